package com.sytario.jftp12;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * The DataConnection class is used to download a directory listing from an FTP
 * server, to upload or download a file, to abort an already running
 * upload/download.
 * 
 * @see    Download
 * @see    Upload
 */
public class DataConnection {
	protected ServerSocket serverSocket = null;
	protected Socket dataSocket = null;
	protected FTP ftp = null;
	protected static final int BUF_SIZE = 4 * 1024; // 4kb

	/**
	 * Creates a DataConnection object.
	 * 
	 * @param ftp
	 *            the FTP object associated with this object.
	 */
	public DataConnection(FTP ftp) throws IOException {
		this.ftp = ftp;
		// Port 0 lets the OS pick any free local port. getDataPort reports which one, so the
		// server must learn it before acceptConnection is called.
		serverSocket = new ServerSocket(0);
	}

	/**
	 * Accepts a connection from a server. Call this method after a
	 * client-server connection. A ServerSocket should be created on the
	 * client's host to listen on a port that the server will connect on.
	 * 
	 * @throws IOException
	 *             if an I/O error occurs when waiting for a connection
	 */
	public void acceptConnection() throws IOException {
		// Blocks until the server connects to the listening port. There is no accept timeout, only
		// the read timeout set below.
		dataSocket = serverSocket.accept();
		int timeout = GeneralProperties.get().getTimeout();
		// The property is in minutes and setSoTimeout takes milliseconds, so 5 becomes 300000. A
		// read idle that long throws SocketTimeoutException, and 0 means wait forever.
		dataSocket.setSoTimeout(timeout * 60 * 1000); // idle connection would
														// time out in
														// 'property' minutes
	}

	/**
	 * Closes both this object and the Socket object associated with this object
	 * so that its resources are released.
	 */
	public void close() {
		try {
			if (dataSocket != null)
				dataSocket.close();
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
			print(e.getMessage());
		} finally {
			// Nulling both fields makes a second close a no-op. After this, getDataPort and
			// acceptConnection throw NullPointerException, so each transfer needs a new
			// DataConnection.
			dataSocket = null;
			serverSocket = null;
		}
	}

	/**
	 * Downloads a file from an FTP server in ASCII mode. All the text strings
	 * available in the dataSocket are converted into the OS's text format while
	 * downloading and written into a local file. This method is called to
	 * download plain text files.
	 * 
	 * @param download
	 *            the Download to download.
	 * @param resume
	 *            true to resume the download; false to replace the existing
	 *            file.
	 */
	public void downloadInAsciiFormat(Download download, boolean resume)
			throws IOException {
		BufferedReader br = null;
		BufferedWriter bw = null;
		File parent = download.getLocalFile().getParentFile();

		if (!parent.exists() || !parent.isDirectory()) {
			parent.mkdirs();
		}
		String localFile = download.getLocalFile().getAbsolutePath();
		long noOfBytesTransferred = 0;
		long bytesTransferred = 0;

		// On resume the existing local length is the starting point. It only offsets the reported
		// totals; the data itself is whatever the server sends from here on.
		if (resume) {
			noOfBytesTransferred = download.getLocalFile().length();
		}
		String fileName = download.getLocalFile().getName();
		long startTime = new java.util.Date().getTime();

		try {
			br = new BufferedReader(new InputStreamReader(
					dataSocket.getInputStream()), BUF_SIZE);
			// The second argument appends when resuming and truncates otherwise. Text is decoded
			// and re-encoded with the platform default charset, and index below counts characters.
			bw = new BufferedWriter(new FileWriter(localFile, resume), BUF_SIZE);
			char arr[] = new char[BUF_SIZE];
			int index = 0;

			while ((index = br.read(arr)) != -1) {
				bw.write(arr, 0, index);
				// Flushing every chunk keeps the local file length in step with the recorded
				// progress, since a later resume reads that length.
				bw.flush();
				bytesTransferred += index;
				ftp.showStatus(new StringBuffer("Downloading file ").append(
						fileName).append(" ...").append("(").append(
						(bytesTransferred + noOfBytesTransferred)).append(
						" Bytes saved.)").toString());
				long currentTime = (new java.util.Date()).getTime();
				// Rate in bytes per second: 8192 bytes after 2000 ms gives 4096. If no millisecond
				// has passed, the double division yields Infinity, which longValue turns into
				// Long.MAX_VALUE.
				Double d = new Double((bytesTransferred * 1000.0)
						/ (currentTime - startTime));
				ftp.showSpeedStatus(d.longValue());
				// Passing false keeps progress ticks from counting as resumes.
				download.update((bytesTransferred + noOfBytesTransferred),
						false); // bytes transferred
			}
			ftp.localFileExplorer.refresh();
		} finally {
			// Runs on success and failure alike. Passing true raises the resume count once per
			// call of this method.
			download.update((bytesTransferred + noOfBytesTransferred), true); // update
																				// download
																				// to
																				// bytesTransferred
																				// if
																				// some
																				// exception
																				// occurs
			if (br != null)
				br.close();
			if (bw != null)
				bw.close();
			close();
			ftp.showSpeedStatus(0);
		}
		// Reached only when the copy finished without exception. On failure the entry stays queued
		// with its last byte count so it can be resumed.
		Download.delete(download);
		Log.save(download);
	}

	/**
	 * Downloads a file from an FTP server in Binary mode. The original
	 * byte-to-byte structure of the file will be present in the local file.
	 * This method is called to download text files containing characters other
	 * than text strings, such as a zipped folder.
	 * 
	 * @param download
	 *            the Download to download.
	 * @param resume
	 *            true to resume the download; false to replace the existing
	 *            file.
	 */
	public void downloadInBinaryFormat(Download download, boolean resume)
			throws IOException {
		File parent = download.getLocalFile().getParentFile();

		if (!parent.exists() || !parent.isDirectory()) {
			parent.mkdirs();
		}
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		String localFile = download.getLocalFile().getAbsolutePath();
		long noOfBytesTransferred = 0;
		long bytesTransferred = 0;

		if (resume) {
			noOfBytesTransferred = download.getLocalFile().length();
		}
		String fileName = download.getLocalFile().getName();
		long startTime = new java.util.Date().getTime();

		try {
			bis = new BufferedInputStream(dataSocket.getInputStream(), BUF_SIZE);
			bos = new BufferedOutputStream(new FileOutputStream(localFile,
					resume), BUF_SIZE);
			// Bytes are copied unchanged, so the running count matches what is appended to the
			// local file.
			byte arr[] = new byte[BUF_SIZE];
			int index = 0;

			while ((index = bis.read(arr)) != -1) {
				bos.write(arr, 0, index);
				bos.flush();
				bytesTransferred += index;
				ftp.showStatus(new StringBuffer("Downloading file ").append(
						fileName).append(" ...").append("(").append(
						(bytesTransferred + noOfBytesTransferred)).append(
						" Bytes saved.)").toString());
				long currentTime = (new java.util.Date()).getTime();
				Double d = new Double((bytesTransferred * 1000.0)
						/ (currentTime - startTime));
				ftp.showSpeedStatus(d.longValue());
				download.update((bytesTransferred + noOfBytesTransferred),
						false); // bytes transferred
			}
			ftp.localFileExplorer.refresh();
		} finally {
			download.update((bytesTransferred + noOfBytesTransferred), true); // update
																				// download
																				// to
																				// bytesTransferred
																				// if
																				// some
																				// exception
																				// occurs
			if (bis != null)
				bis.close();
			if (bos != null)
				bos.close();
			close();
			ftp.showSpeedStatus(0);
		}
		// As in the ASCII path, the queue entry is removed only after a complete transfer.
		Download.delete(download);
		Log.save(download);
	}

	/**
	 * Gets the port number to use for transfering data.
	 * 
	 * @return the port number to use for transfer data with.
	 */
	public int getDataPort() {
		return serverSocket.getLocalPort();
	}

	/**
	 * Downloads a list of RemoteFile objects from an FTP server.
	 * 
	 * @return a Vector of RemoteFile objects.
	 */
	public Vector list() throws IOException {
		ftp.showStatus("Retrieving the directory listing...");
		BufferedReader br = null;
		Vector v = new Vector();
		String line = "";

		// Any error other than a rejected line ends the listing quietly and returns the entries
		// parsed so far, possibly none. A failed listing looks the same as an empty directory.
		try {
			br = new BufferedReader(new InputStreamReader(dataSocket
					.getInputStream()));
			while ((line = br.readLine()) != null) {
				try {
					// Lines that RemoteFile rejects with IllegalArgumentException are dropped and
					// reading continues.
					v.addElement(new RemoteFile(line));
				} catch (IllegalArgumentException _ae) {
				}
			}
		} catch (Throwable e) {
		}

		if (br != null)
			br.close();
		close();
		return v;
	}

	/**
	 * Prints a message.
	 * 
	 * @param message
	 *            the message to be printed.
	 */
	public void print(String message) {
		// Without an FTP object, messages go to standard output.
		if (ftp == null) {
			System.out.println(message);
		} else {
			ftp.addMessage(message);
		}
	}

	/**
	 * Uploads a file in ASCII mode. All the characters available in the local
	 * file are converted into strings while storing into the remote file. This
	 * method is called to upload plain text files.
	 * 
	 * @param upload
	 *            the Upload to upload.
	 * @param offset
	 *            the number of Bytes to skip while uploading.
	 */
	public void uploadInAsciiFormat(Upload upload, long offset)
			throws IOException {
		BufferedReader br = null;
		BufferedWriter bw = null;
		long noOfBytesTransferred = 0;
		// The offset counts as already sent, so reported totals are the offset plus this session's
		// count.
		long bytesTransferred = offset;
		String fileName = upload.getLocalFile().getName();
		long startTime = new java.util.Date().getTime();

		try {
			br = new BufferedReader(new FileReader(upload.getLocalFile()),
					BUF_SIZE);
			bw = new BufferedWriter(new OutputStreamWriter(dataSocket
					.getOutputStream()), BUF_SIZE);
			char arr[] = new char[BUF_SIZE];
			int index = 0;
			// For this reader the offset is counted in characters, not bytes.
			br.skip(offset);
			while ((index = br.read(arr)) != -1) {
				bw.write(arr, 0, index);
				bw.flush();
				noOfBytesTransferred += index;
				ftp.showStatus(new StringBuffer("Uploading file ").append(
						fileName).append(" ...").append("(").append(
						(noOfBytesTransferred + bytesTransferred)).append(
						" Bytes saved.)").toString());
				long currentTime = (new java.util.Date()).getTime();
				Double d = new Double((noOfBytesTransferred * 1000.0)
						/ (currentTime - startTime));
				ftp.showSpeedStatus(d.longValue());
				upload.update((noOfBytesTransferred + bytesTransferred), false); // bytes
																					// transferred
			}
		} finally {
			upload
					.update((noOfBytesTransferred + bytesTransferred), true); // update
																				// upload
																				// to
																				// bytesTransferred
																				// if
																				// some
																				// exception
																				// occurs
			if (br != null)
				br.close();
			if (bw != null)
				bw.close();
			close();
			ftp.showSpeedStatus(0);
		}
		// Removed from the upload queue only when every chunk was written without exception.
		Upload.delete(upload);
		Log.save(upload);
	}

	/**
	 * Uploads a file in Binary mode. The original byte-to-byte structure of the
	 * file will be present in the remote file. This method is called to upload
	 * text files containing characters other than text strings, such as a
	 * zipped folder.
	 * 
	 * @param upload
	 *            the Upload to upload.
	 * @param offset
	 *            the number of Bytes to skip while uploading.
	 */
	public void uploadInBinaryFormat(Upload upload, long offset)
			throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		long noOfBytesTransferred = 0;
		long bytesTransferred = offset;
		String fileName = upload.getLocalFile().getName();
		long startTime = new java.util.Date().getTime();

		try {
			bis = new BufferedInputStream(new FileInputStream(upload
					.getLocalFile()), BUF_SIZE);
			bos = new BufferedOutputStream(dataSocket.getOutputStream(),
					BUF_SIZE);
			byte arr[] = new byte[BUF_SIZE];
			int index = 0;
			// Here the offset is counted in bytes.
			bis.skip(offset);
			while ((index = bis.read(arr)) != -1) {
				bos.write(arr, 0, index);
				bos.flush();
				noOfBytesTransferred += index;
				ftp.showStatus(new StringBuffer("Uploading file ").append(
						fileName).append(" ...").append("(").append(
						(noOfBytesTransferred + bytesTransferred)).append(
						" Bytes saved.)").toString());
				long currentTime = (new java.util.Date()).getTime();
				Double d = new Double((noOfBytesTransferred * 1000.0)
						/ (currentTime - startTime));
				ftp.showSpeedStatus(d.longValue());
				upload.update((noOfBytesTransferred + bytesTransferred), false); // bytes
																					// transferred
			}
		} finally {
			upload
					.update((noOfBytesTransferred + bytesTransferred), true); // update
																				// upload
																				// to
																				// bytesTransferred
																				// if
																				// some
																				// exception
																				// occurs
			if (bis != null)
				bis.close();
			if (bos != null)
				bos.close();
			close();
			ftp.showSpeedStatus(0);
		}
		Upload.delete(upload);
		Log.save(upload);
	}
}
