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
 * This class maintains a log of completed download and uploads.
 * Each time a download or upload is completed, the entry is added
 * to the files 'uploads.log' and 'downloads.log'. Repeated entries 
 * are allowed which means you save the same download item twice.
 *<BR><BR>
 * Note that almost all the methods in this class are not fail-safe.
 * Most of the IOExceptions raised by the JVM is passed as it is to
 * the caller of these methods. So, it's up to the caller to gracefully
 * recover from runtime errors. Whenever the methods throw IOException,
 * the file operation <B>was not sucessful</B>.
 *
 */

public class Log implements Serializable
{

	/** The path where the logs are saved */
	protected static final File PATH = new File ("./logs/");
	/** The file where the downloads logs are saved */
	protected static final File DOWNLOADS_FILE = new File (PATH, "downloads.log");
	/** The file where the uploads logs are saved */
	protected static final File UPLOADS_FILE = new File (PATH, "uploads.log");


	/**
	 *	This method removes the download specified from the downloads
	 *	log. If there are multiple  (duplicate) entries in the log,
	 *	only the first entry is deleted. 
	 *	@param download the download whose entry is to be deleted.
	 *	@exception IOException if an I/O error occurs.
	 *	
	 */
		
	public synchronized static void delete (Download download) throws IOException
	{
		// The whole log is read, the first matching entry removed in memory, and the full Vector
		// written back. If reading throws, the file is left untouched.
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		Vector vect = getAllDownloads();

		for (int i = 0; i < vect.size(); ++ i)
		{
			// Matching uses Download.equals. Any entry that is not a Download makes this cast
			// throw ClassCastException.
			if (((Download)vect.elementAt(i)).equals(download))
			{
				vect.removeElementAt(i);
				// Stopping here leaves later duplicates in place. It also avoids skipping the
				// element that shifts into index i.
				break;
			}
		}

		try
		{
			// Opening truncates the file, and the log is then replaced by the whole Vector. This
			// happens even when no entry matched.
			fos = new FileOutputStream (DOWNLOADS_FILE);
			oos = new ObjectOutputStream (fos);
			oos.writeObject(vect);
		}
		finally
		{
			// Closing the object stream flushes its buffer and also closes fos, so the second
			// close has no further effect.
			if (oos != null)
				oos.close();
			if (fos != null)
				fos.close();
			fos = null;
			oos = null;
		}
	}


	
	/**
	 *	This method removes the upload specified from the upload
	 *	log. If there are multiple  (duplicate) entries in the log,
	 *	only the first entry is deleted. 
	 *	@param upload the upload item which is to be deleted.
	 *	@exception IOException if an I/O error occurs.
	 *	
	 */
		
	public synchronized static void delete (Upload upload) throws IOException
	{
		// Same steps as the download version, applied to the uploads log. Entries are matched with
		// Upload.equals.
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		Vector vect = getAllUploads();

		for (int i = 0; i < vect.size(); ++ i)
		{
			if (((Upload)vect.elementAt(i)).equals(upload))
			{
				vect.removeElementAt(i);
				break;
			}
		}

		try
		{
			fos = new FileOutputStream (UPLOADS_FILE);
			oos = new ObjectOutputStream (fos);
			oos.writeObject(vect);
		}
		finally
		{
			if (oos != null)
				oos.close();
			if (fos != null)
				fos.close();
				
			fos = null;
			oos = null;
		}
	}


	
	/**
	 *	This method retrieves all the saved downloads stored in the log
	 *	file. If there are no downloads saved, then this method returns
	 *	an empty Vector object (As against some other valid Collection
	 *	Object). In case of error, this method throws an IOException.
	 *	@return a Vector object full of Download objects that were saved.
	 *	@exception IOException if an I/O error occurs.
	 */
	
	public synchronized static Vector getAllDownloads() throws IOException
	{
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Vector vect = new Vector();
		boolean unreadable = false;
		
		// The directory and an empty file are created on first use, so a missing log reads as an
		// empty list. If mkdirs fails, createNewFile throws IOException to the caller.
		if (!PATH.exists() || !PATH.isDirectory())
			PATH.mkdirs();
		
		if (!DOWNLOADS_FILE.exists() || !DOWNLOADS_FILE.isFile()) 
			DOWNLOADS_FILE.createNewFile();
			
		try
		{
			fis = new FileInputStream (DOWNLOADS_FILE);
			// For a zero-length file this constructor throws EOFException. The catch below
			// swallows it, so an empty Vector is returned.
			ois = new ObjectInputStream (fis);
			if (fis.available() != 0)
				vect = (Vector)ois.readObject();
				
		}
		catch (Throwable e)
		{
			// an empty or unreadable log yields an empty Vector
			unreadable = DOWNLOADS_FILE.length() != 0;
		}

		// Read errors never reach the caller. Only createNewFile and these closes can throw
		// IOException.
		if (ois != null)
			ois.close();				
		if (fis != null)
			fis.close();
		// A log that holds data but cannot be read is moved aside, so the next save does not
		// write over it.
		if (unreadable)
			DOWNLOADS_FILE.renameTo (new File (DOWNLOADS_FILE.getPath() + ".bad"));
			
		fis = null;
		ois = null;
		
		return vect;
	}


	/**
	 *	This method retrieves all the saved uploads stored in the log
	 *	file. If there are no uploads saved, then this method returns
	 *	an empty Vector object (As against some other valid Collection
	 *	Object). In case of error, this method throws an IOException.
	 *	@return a Vector object full of Upload objects that were saved.
	 *	@exception IOException if an I/O error occurs.
	 */
	
	public synchronized static Vector getAllUploads() throws IOException
	{
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Vector vect = new Vector();
		boolean unreadable = false;
		
		// Same steps as getAllDownloads, applied to the uploads file.
		if (!PATH.exists() || !PATH.isDirectory())
			PATH.mkdirs();
		
		if (!UPLOADS_FILE.exists() || !UPLOADS_FILE.isFile())
			UPLOADS_FILE.createNewFile ();
			
		try
		{
			fis = new FileInputStream (UPLOADS_FILE);
			ois = new ObjectInputStream (fis);
			if (fis.available () != 0)
				vect = (Vector)ois.readObject();
		}
		catch (Throwable e)	
		{
			// an empty or unreadable log yields an empty Vector
			unreadable = UPLOADS_FILE.length() != 0;
		}			
		
		if (ois != null)
			ois.close();
		if (fis != null)
			fis.close();
		if (unreadable)
			UPLOADS_FILE.renameTo (new File (UPLOADS_FILE.getPath() + ".bad"));
		
		fis = null;
		ois = null;
		
		return vect;
	}


	/**
	 *	This method saves the download into the downloads log file.
	 *	If this entry already exists in the file, it is not overwritten.
	 *	Instead, it is kept as a duplicate entry. If an error occurs,
	 *	an IOException is thrown.
	 *	@param download the download to be saved in the log file.
	 *	@exception IOException if an I/O error occurs.
	 */
	
	public synchronized static void save (Download download) throws IOException
	{
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		
		// If the existing log cannot be read, it has been moved aside and this starts from an
		// empty Vector.
		Vector vect = getAllDownloads();
		// No duplicate check is made, so saving the same item twice stores it twice.
		vect.addElement(download);
		
		try
		{
			fos = new FileOutputStream (DOWNLOADS_FILE);
			oos = new ObjectOutputStream (fos);
			oos.writeObject(vect);
		}
		finally
		{
			if (oos != null)
				oos.close();
			if (fos != null)
				fos.close();
			fos = null;
			oos = null;
		}
	}


	/**
	 *	This method saves the upload into the uploads log file.
	 *	If this entry already exists in the file, it is not overwritten.
	 *	Instead, it is kept as a duplicate entry. If an error occurs,
	 *	an IOException is thrown.
	 *	@param upload the upload to be saved in the log file.
	 *	@exception IOException if an I/O error occurs.
	 */
	
	public synchronized static void save (Upload upload) throws IOException
	{
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		
		// Read, append, then rewrite the whole file, as in the download version.
		Vector vect = getAllUploads();
		vect.addElement(upload);

		try
		{
			fos = new FileOutputStream (UPLOADS_FILE);
			oos = new ObjectOutputStream (fos);
			oos.writeObject(vect);
		}
		finally
		{			
			if (oos != null)
				oos.close();
			if (fos != null)
				fos.close();
			fos = null;
			oos = null;
		}
	}


}
