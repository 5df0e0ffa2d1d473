package com.sytario.jftp12;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * The Download class represents a single file that will download.
 */
public class Download implements Serializable {
	/**
	 * This is relative to the process working directory, so the queue file depends on where the
	 * program is started.
	 */
	protected static final File PATH = new File("./data/");
	protected static final File FILE = new File(PATH, "downloads.ftp");
		
	protected File localFile = null;
	protected String remoteFile = null;
	protected Site site = null;
	/**
	 * Defaults to binary ("I").
	 */
	protected String transferType = "I";
	protected long bytesTransferred = 0;
	protected int noOfTimesResumed = 0;

	/**
	 * Creates a Download object.
	 */
	public Download() {
	}

	/**
	 * Creates a Download object.
	 * 
	 * @param site
	 *            the Site at which the remoteFile exists.
	 * @param remoteFile
	 *            the absolute name of the file on the FTP server.
	 * @param localFile
	 *            the file on the local file system.
	 * @param transferType
	 *            the type of data transfer; either "A" for ASCII or "I" for
	 *            Image (binary).
	 */
	public Download(Site site, String remoteFile, File localFile,
			String transferType) {
		this.site = site;
		this.remoteFile = remoteFile;
		this.localFile = localFile;
		this.transferType = transferType;
	}

	/**
	 * Deletes a Download from the hard disk.
	 */
	public synchronized static void delete(Download download)
			throws IOException {
		// Reads the whole queue, removes the first entry equal by site, remote and local path,
		// then rewrites the file. With no match the file is rewritten unchanged.
		Vector v = getAll();
		for (int i = 0; i < v.size(); i++) {
			Download temp = (Download) v.elementAt(i);
			// This calls the equals(Download) overload, not Object.equals. Vector.removeElement
			// would match by identity instead.
			if (temp.equals(download)) {
				v.removeElementAt(i);
				break;
			}
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// Opening truncates the file first, so an error while writing leaves it empty or
			// partial.
			fos = new FileOutputStream(FILE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(v);
		} finally {
			if (oos != null)
				oos.close();
			if (fos != null)
				fos.close();
			fos = null;
			oos = null;
		}
	}

	/**
	 * Compares two Download objects.
	 * 
	 * @param download
	 *            the Download object to compare.
	 * @return true if and only if both Download objects represent the same
	 *         association (between site, remoteFile and localFile) ; false
	 *         otherwise.
	 */
	public boolean equals(Download download) {
		// This overloads rather than overrides Object.equals, so hashCode and collection lookups
		// still use identity. Transfer type and progress are ignored, and a null site, remote file
		// or local file throws NullPointerException.
		if (site.equals(download.site)
				&& remoteFile.equals(download.remoteFile)
				&& localFile.getAbsolutePath().equals(
						download.localFile.getAbsolutePath())) {
			return true;
		} else
			return false;
	}

	/**
	 * Gets all the Download objects from the hard disk.
	 * 
	 * @return a Vector containing the Download objects.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	public synchronized static Vector getAll() throws IOException {
		Vector v = new Vector();
		if (!PATH.exists() || !PATH.isDirectory()) {
			PATH.mkdirs();
		}
		if (!FILE.exists() || !FILE.isFile()) {
			FILE.createNewFile();
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		boolean unreadable = false;
		try {
			fis = new FileInputStream(FILE);
			// An empty file has no stream header, so this throws EOFException. That and any other
			// read error is swallowed and an empty Vector returned.
			ois = new ObjectInputStream(fis);
			if (fis.available() != 0)
				v = (Vector) ois.readObject();
		} catch (Throwable e) {
			unreadable = FILE.length() != 0;
		}
		if (ois != null)
			ois.close();
		if (fis != null)
			fis.close();
		// A file that holds data but cannot be read is moved aside, so the next save does not
		// write over it.
		if (unreadable)
			FILE.renameTo(new File(FILE.getPath() + ".bad"));
		fis = null;
		ois = null;
		return v;
	}

	/**
	 * Gets the number of bytes that have been downloaded so far.
	 * 
	 * @return the number of bytes that have been downloaded so far.
	 */
	public long getBytesTransferred() {
		return bytesTransferred;
	}

	/**
	 * Gets the file on the local file system.
	 * 
	 * @return the local file.
	 */
	public File getLocalFile() {
		return localFile;
	}

	/**
	 * Gets the number of times that this download was resumed.
	 * 
	 * @return the number of times that this download was resumed.
	 */
	public int getNoOfTimesResumed() {
		return noOfTimesResumed;
	}

	/**
	 * Gets the absolute name of the file on the FTP server.
	 * 
	 * @return the remote file that will be downloaded.
	 */
	public String getRemoteFile() {
		return remoteFile;
	}

	/**
	 * Gets the Site at which the remoteFile exists.
	 * 
	 * @return the site.
	 */
	public Site getSite() {
		return site;
	}

	/**
	 * Gets the type of data transfer.
	 */
	public String getTransferType() {
		return transferType;
	}

	/**
	 * Adds a Download to the hard disk at the specified index.
	 * 
	 * @param download
	 *            the Download to add.
	 * @param index
	 *            the index number at which the download is to be added.
	 * @throws IOException
	 *             if I/O error occurs.
	 */
	public synchronized static void save(Download download, int index)
			throws IOException {
		Vector v = getAll();
		// An out-of-range index appends, and an index equal to size also lands at the end.
		if ((index < 0) || (index > v.size())) {
			v.addElement(download);
		} else {
			v.insertElementAt(download, index);
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(FILE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(v);
		} finally {
			if (oos != null)
				oos.close();
			if (fos != null)
				fos.close();
			fos = null;
			oos = null;
		}
	}

	/**
	 * Adds all the Download objects in specified Vector 'v' to the hard disk.
	 * 
	 * @param v
	 *            the Vector containing Download objects to save.
	 * @throws IOException
	 *             if I/O errror occurs.
	 */
	public synchronized static void save(Vector v) throws IOException {
		Vector temp = getAll();
		// Appends without a duplicate check. A non-Download element throws ClassCastException
		// before anything is written.
		for (int i = 0; i < v.size(); i++) {
			Download d = (Download) v.elementAt(i);
			temp.addElement(d);
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(FILE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(temp);
		} finally {
			if (oos != null)
				oos.close();
			if (fos != null)
				fos.close();
			fos = null;
			oos = null;
		}
	}

	/**
	 * Converts an object to string.
	 * 
	 * @return the String representation of this Download object.
	 */
	public String toString() {
		StringBuffer b = new StringBuffer("Download[");
		b.append("Site=").append(site).append(", ");
		b.append("RemoteFile=").append(remoteFile).append(", ");
		b.append("LocalFile=").append(localFile).append("]");
		return b.toString();
	}

	/**
	 * Updates the number of bytes transferred in this download.
	 * 
	 * @param bytesTransferred
	 *            the number of bytes that has been downloaded so far.
	 * @param resumed
	 *            true to count this update as a resume.
	 */
	public void update(long bytesTransferred, boolean resumed)
			throws IOException {
		Vector v = getAll();
		// Keeps the entry's queue position by deleting it and reinserting it at the same index. If
		// no stored entry matches, nothing is written and this object's fields stay unchanged.
		for (int i = 0; i < v.size(); i++) {
			Download download = (Download) v.elementAt(i);
			if (download.equals(this)) {
				Download.delete(download);
				this.bytesTransferred = bytesTransferred;
				if (resumed) {
					noOfTimesResumed++;
				}
				Download.save(this, i);
				break;
			}
		}
	}
}
