/*
 * Runs one FTP control session on its own thread. The constructor starts the thread, which
 * connects (directly or through a firewall host), logs in, and then takes command strings off a
 * shared queue one at a time. Other threads feed the queue through addToCommandQueue, which cuts
 * the idle wait short so a queued command runs at once; after 30 seconds with nothing queued, a
 * NOOP is queued. Listings, downloads, uploads and resumes all follow the same order on the
 * control socket: TYPE, a new DataConnection stored in the shared ftp.dataConnection field, PORT,
 * the transfer command, a check for 150, accept, transfer, then the closing reply. An IOException
 * while data moves in a download, upload or size query closes the whole session.
 */
package com.sytario.jftp12;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public class ControlConnection extends Thread {
	/**
	 * Null means no connection yet; run() connects and logs in only in that case.
	 */
	protected Socket controlSocket = null;
	/**
	 * The reader and writer are built in connect() on controlSocket, and close() sets all three to
	 * null.
	 */
	protected ControlReader reader = null;
	protected ControlWriter writer = null;
	protected Site site = null;
	protected FTP ftp = null;
	/**
	 * FIFO of raw command lines: addToCommandQueue appends at the end and run() removes element 0.
	 */
	protected Vector commandQueue = null;
	/**
	 * Local address of the control socket with its dots turned into commas, so it forms the first
	 * four numbers of every PORT argument; set in connect().
	 */
	protected String hostString = null;
	/**
	 * Port of the latest DataConnection, sent as the last two PORT numbers.
	 */
	protected int dataPort = 0;
	/**
	 * True only while waitFor is sleeping; addToCommandQueue and close() interrupt the thread only
	 * when it is set.
	 */
	protected boolean isSleeping = false;
	/**
	 * Starts true, run() sets it false just before connecting, and close() sets it back, which
	 * ends the run loop.
	 */
	protected boolean isClosed = true;
	/**
	 * Directory against which retrieve and store resolve local file names; changed only through
	 * setLocalWorkingDirectory.
	 */
	protected File localWorkingDirectory = null;
	protected String remoteWorkingDirectory = null;

	/**
	 * With no FTP window, messages go to standard output; list, retrieve, store and the resume
	 * methods use ftp directly, so they need a window.
	 */
	public ControlConnection(Site site) {
		this(site, null);
	}

	/**
	 * start() runs last, after site, ftp and commandQueue are set, because the new thread reads
	 * them at once.
	 */
	public ControlConnection(Site site, FTP ftp) {
		this.site = site;
		if (ftp != null)
			this.ftp = ftp;
		this.commandQueue = new Vector();
		start();
	}

	/**
	 * Synchronized with the block at the end of waitFor, so an interrupt sent here lands either
	 * during the sleep or before waitFor clears it.
	 */
	public synchronized void addToCommandQueue(String command) {
		commandQueue.addElement(command);
		if (isSleeping)
			interrupt();
	}

	/**
	 * A reply starting with 5 leaves the listing as it is; any other reply refreshes it with LIST,
	 * which also runs PWD.
	 */
	public void changeToParentDirectory() throws IOException {
		this.writer.sendLine("CDUP");
		if (this.reader.getResponse().startsWith("5"))
			return;
		else
			this.list("LIST");
	}

	/**
	 * command is the whole queued line, e.g. "CWD /pub", sent as is.
	 */
	public void changeWorkingDirectory(String command) throws IOException {
		this.writer.sendLine(command);
		if (this.reader.getResponse().startsWith("5"))
			return;
		else
			this.list("LIST");
	}

	/**
	 * An IOException from one close skips the later closes in the try, but the finally block still
	 * drops every reference, marks the session closed and resets the window.
	 */
	public void close() {
		try {
			if (ftp != null && ftp.dataConnection != null)
				ftp.dataConnection.close();
			if (controlSocket != null)
				controlSocket.close();
			if (reader != null)
				reader.close();
			if (writer != null)
				writer.close();
		} catch (IOException e) {
			print(e.getMessage());
		} finally {
			controlSocket = null;
			reader = null;
			writer = null;
			isClosed = true;
			if (ftp != null) {
				ftp.dataConnection = null;
				ftp.setTitle("JFTP - Disconnected.");
				this.ftp.remoteFileExplorer.clearAll();
				this.ftp.showStatus("Ready.");
			}
			// Wakes a sleeping run loop so it sees isClosed and ends now instead of after the
			// wait.
			if (isSleeping)
				interrupt();
			print("Disconnected.");
		}
	}

	/**
	 * Both branches open the socket, set the timeout, build reader and writer, and read the server
	 * greeting before anything is sent.
	 */
	public void connect() throws IOException {

		// With a firewall the socket goes to the firewall host; login() names the target host
		// later, in the USER line.
		if (site.useFirewall()) {
			Firewall firewall = Firewall.getFirewall();
			String host = firewall.getHost();
			int port = firewall.getPort();
			print("Connecting to Firewall Host " + host + " ...");
			controlSocket = new Socket(host, port);
			print("Connected. Waiting for the response ...");
			int timeout = GeneralProperties.get().getTimeout();
			// The setting is in minutes, e.g. 5 gives 5 * 60 * 1000 = 300000 ms; 0 means reads
			// never time out.
			controlSocket.setSoTimeout(timeout * 60 * 1000);
			reader = new ControlReader(controlSocket, ftp);
			writer = new ControlWriter(controlSocket, ftp);
			reader.getResponse();
		} else {
			print("Connecting to Host " + site.getHost() + " ...");
			controlSocket = new Socket(site.getHost(), site.getPort());
			if (ftp != null)
				ftp.setTitle("JFTP - Connected to " + site.getHost());
			print("Connected. Waiting for the response ...");
			int timeout = GeneralProperties.get().getTimeout();
			controlSocket.setSoTimeout(timeout * 60 * 1000);
			reader = new ControlReader(controlSocket, ftp);
			writer = new ControlWriter(controlSocket, ftp);
			reader.getResponse();
		}

		// The server connects back to this address for every data transfer, so it must be the
		// local side of the control socket.
		hostString = controlSocket.getLocalAddress().getHostAddress();
		hostString = hostString.replace('.', ',');
	}

	
	/**
	 * Finds a remote file's size by listing only that file. It returns 0 when the data connection
	 * cannot be opened, when the server does not answer 150, or when the listing has other than
	 * exactly one entry. A failure after the accept also closes the session, which
	 * resumeBrokenDownloads detects through isClosed.
	 */
	public long getFileSize(String remoteFile) throws IOException {
		long fileSize = 0;

		// Always use ASCII for the LIST command.
		this.writer.sendLine("TYPE A");
		reader.getResponse();

		try {
			ftp.dataConnection = new DataConnection(ftp);
		} catch (IOException e) {
			print(e.getMessage());
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
			}
			return fileSize;
		}

		// The port is sent as two bytes, e.g. port 5001 gives ",19,137" because 19 * 256 + 137 =
		// 5001.
		dataPort = ftp.dataConnection.getDataPort();
		this.writer.sendLine("PORT " + hostString + ","
				+ Converter.intToDecimalString(dataPort));
		reader.getResponse();

		this.writer.sendLine("LIST " + remoteFile);

		// 150 means the server is about to open the data connection; any other reply means no
		// transfer, so the listener is closed.
		if (!this.reader.getResponse().startsWith("150")) {
			ftp.dataConnection.close();
			return fileSize;
		}

		try {

			// The order matters: accept the server's connection, read the listing, then read the
			// transfer-complete reply on the control socket.
			ftp.dataConnection.acceptConnection();
			Vector remoteFiles = ftp.dataConnection.list();

			if (remoteFiles.size() == 1) {
				RemoteFile aRemoteFile = (RemoteFile) remoteFiles.elementAt(0);

				fileSize = aRemoteFile.getSize();
			}

			this.reader.getResponse();

		} catch (IOException e) {
			print(e.getMessage());
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
			}
			this.close();
		} finally {
			// Runs after both the success and the failure path, so ftp.dataConnection is null
			// whenever the method leaves from here.
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
				ftp.dataConnection = null;
			}
		}
		return fileSize;
	}

	public File getLocalWorkingDirectory() {
		return localWorkingDirectory;
	}

	public String getRemoteWorkingDirectory() {
		return remoteWorkingDirectory;
	}

	public Site getSite() {
		return this.site;
	}

	/**
	 * Busy means open and not idling in waitFor; a closed session never reports busy.
	 */
	public boolean isBusy() {

		if (!isClosed)
			return !isSleeping;
		else
			return false;
	}

	public boolean isClosed() {
		return this.isClosed;
	}

	public boolean isSleeping() {
		return isSleeping;
	}

	/**
	 * command is the queued line, e.g. "LIST". The entries go into the remote file table and PWD
	 * then updates the shown path. Unlike transfers, a failure while listing does not close the
	 * session: the closing reply is still read.
	 */
	public void list(String command) throws IOException {

		// Always use 'A'SCII mode for the LIST command.
		this.writer.sendLine("TYPE A");
		reader.getResponse();

		try {
			ftp.dataConnection = new DataConnection(ftp);
		} catch (IOException e) {
			print(e.getMessage());
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
			}
			return;
		}

		dataPort = ftp.dataConnection.getDataPort();
		this.writer.sendLine("PORT " + hostString + ","
				+ Converter.intToDecimalString(dataPort));
		reader.getResponse();

		this.writer.sendLine(command);

		// Returning here also skips the PWD refresh at the end.
		if (!this.reader.getResponse().startsWith("150")) {
			ftp.dataConnection.close();
			return;
		}

		try {

			ftp.dataConnection.acceptConnection();
			Vector remoteFiles = ftp.dataConnection.list();
			ftp.remoteFileExplorer.loadTable(remoteFiles);

			// Here we dont issue the commnad.
			this.reader.getResponse();

		} catch (IOException e) {
			print(e.getMessage());
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
			}

			// Here we dont issue the commnad.
			this.reader.getResponse();

		} finally {
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
				ftp.dataConnection = null;
			}
		}

		this.printWorkingDirectory();
	}

	/**
	 * Only a reply starting with 5 to USER or PASS throws LoginFailedException; run() catches it
	 * and closes the session.
	 */
	public void login() throws IOException, LoginFailedException {
		print("Trying to Login ...");

		if (site.useFirewall()) {
			// Through the firewall the user name carries the target host.

			writer.sendLine("USER " + site.getUser() + "@" + site.getHost());
			String userReply = reader.getResponse();

			if (userReply.startsWith("5")) {
				throw new LoginFailedException(userReply);
			}

			writer.sendLine("PASS " + site.getPassword());
			String passwordReply = reader.getResponse();

			if (passwordReply.startsWith("5")) {
				throw new LoginFailedException(passwordReply);
			}
			// connect() sets the title only on the direct path, so the firewall path sets it here
			// after a successful PASS.
			if (ftp != null)
				ftp.setTitle("JFTP - Connected to " + site.getHost());

		} else {
			// Login.

			writer.sendLine("USER " + site.getUser());
			String userReply = reader.getResponse();

			if (userReply.startsWith("5")) {
				throw new LoginFailedException(userReply);
			}

			writer.sendLine("PASS " + site.getPassword());
			String passwordReply = reader.getResponse();

			if (passwordReply.startsWith("5")) {
				throw new LoginFailedException(passwordReply);
			}
		}
	}

	public void print(String message) {
		if (ftp != null)
			ftp.addMessage(message);
		else
			System.out.println(message);
	}

	/**
	 * The path is the text between the first and the last double quote, e.g. 257 "/pub/docs" gives
	 * /pub/docs; a reply without a quote leaves the shown path unchanged.
	 */
	public void printWorkingDirectory() throws IOException {
		writer.sendLine("PWD");
		String message = reader.getResponse();
		if (message.indexOf("\"") != -1) {
			String absolutePath = message.substring(message.indexOf("\"") + 1,
					message.lastIndexOf("\""));
			ftp.remoteFileExplorer.setWorkingDirectory(absolutePath);
		}
	}

	/**
	 * Runs on the queued RESUME command. It repeats every saved download for this site, then every
	 * saved upload for this site. It ends by closing the session when it succeeds and when no
	 * uploads are saved, so later queued commands do not run.
	 */
	public void resumeBrokenDownloads() throws IOException {
		Vector brokenDownloads = Download.getAll();
		if (brokenDownloads.size() > 0) {
			for (int i = 0; i < brokenDownloads.size(); i++) {
				Download aBrokenDownload = (Download) brokenDownloads
						.elementAt(i);
				// Saved downloads for other sites are skipped.
				if (site.equals(aBrokenDownload.getSite())) {
					// ----------------------------------------------------------
					// Set the transfer type
					// ----------------------------------------------------------
					writer.sendLine("TYPE " + aBrokenDownload.getTransferType());
					reader.getResponse();

					// ----------------------------------------------------------
					// Open the data connection.
					// ----------------------------------------------------------

					try {
						ftp.dataConnection = new DataConnection(ftp);
					} catch (IOException e) {
						print(e.getMessage());
						if (ftp.dataConnection != null) {
							ftp.dataConnection.close();
						}
						ftp.dataConnection = null;
						return;
					}

					dataPort = ftp.dataConnection.getDataPort();
					this.writer.sendLine("PORT " + hostString + ","
							+ Converter.intToDecimalString(dataPort));

					reader.getResponse();

					// Progress is kept only when it equals the local file length, e.g. recorded
					// 4096 with a 4096-byte file resumes at 4096; any mismatch restarts at 0.
					long bytesTransferred = aBrokenDownload.getBytesTransferred();
					
					// this assumes the file's size while downloading at remote
					// and the local file 's size does'nt change meanwhile.
					if (bytesTransferred != aBrokenDownload.getLocalFile()
							.length()) {
						// The file has changed.
						bytesTransferred = 0;
					}

					// REST is sent even with offset 0; a reply starting with 5 sets the offset to
					// 0, so the file is fetched from its start.
					writer.sendLine("REST " + bytesTransferred);
					if (reader.getResponse().startsWith("5")) {
						// The site does not support the REST command.
						bytesTransferred = 0;
					}
					// ----------------------------------------------------------
					// Request the download.
					// ----------------------------------------------------------
					writer.sendLine("RETR " + aBrokenDownload.getRemoteFile());

					// A refused RETR drops the listener and moves on to the next saved download.
					if (!this.reader.getResponse().startsWith("150")) {
						if (ftp.dataConnection != null) {
							ftp.dataConnection.close();
						}
						ftp.dataConnection = null;
						continue;
					}

					// ----------------------------------------------------------
					// Download.
					// ----------------------------------------------------------
					try {

						ftp.dataConnection.acceptConnection();

						// A non-zero offset means the server sends from the REST position.
						boolean isRestOn = bytesTransferred != 0;

						if (aBrokenDownload.getTransferType()
								.equalsIgnoreCase("A"))
							ftp.dataConnection.downloadInAsciiFormat(
									aBrokenDownload, isRestOn);
						else
							ftp.dataConnection.downloadInBinaryFormat(
									aBrokenDownload, isRestOn);

						this.reader.getResponse();

					} catch (IOException e) {
						print(e.getMessage());
						if (ftp.dataConnection != null) {
							ftp.dataConnection.close();
						}
						ftp.dataConnection = null;
						// A failure mid-download closes the session and abandons the rest of the
						// list, uploads included.
						this.close();
						return;
					}

					if (ftp.dataConnection != null)
						ftp.dataConnection.close();
				}
			}
		}

		// With no saved uploads at all, the session closes right after the downloads.
		Vector brokenUploads = Upload.getAll();
		if (brokenUploads.size() <= 0) {
			this.close();
			return;
		}
		for (int i = 0; i < brokenUploads.size(); i++) {
			Upload aBrokenUpload = (Upload) brokenUploads.elementAt(i);
			if (site.equals(aBrokenUpload.getSite())) {
				long bytesTransferred = 0;

				// Only an upload that was resumed before can have bytes on the server already;
				// their count comes from a LIST of the remote file.
				if (aBrokenUpload.getNoOfTimesResumed() > 0) {
					// The file has been uploaded already partially.
					// Let us ask the server for how much the file
					// has been uploaded.

					print("Retrieving the Partially uploaded file size of "
							+ aBrokenUpload.getRemoteFile());

					bytesTransferred = getFileSize(aBrokenUpload
							.getRemoteFile());
					// A failed listing has closed the session.
					if (isClosed)
						return;

				}

				// ----------------------------------------------------------
				// Set the transfer type.
				// ----------------------------------------------------------
				writer.sendLine("TYPE " + aBrokenUpload.getTransferType());
				reader.getResponse();

				// ----------------------------------------------------------
				// Open the data Connection.
				// ----------------------------------------------------------
				try {
					ftp.dataConnection = new DataConnection(ftp);
				} catch (IOException e) {
					print(e.getMessage());
					if (ftp.dataConnection != null) {
						ftp.dataConnection.close();
					}
					ftp.dataConnection = null;
					return;
				}
				dataPort = ftp.dataConnection.getDataPort();
				this.writer.sendLine("PORT " + hostString + ","
						+ Converter.intToDecimalString(dataPort));
				reader.getResponse();

				// A remote part larger than the local file cannot be a prefix of it, e.g. 8000
				// remote bytes against a 5000-byte file gives 0 and a fresh STOR.
				if (bytesTransferred > aBrokenUpload.getLocalFile().length()) {
					// This probably means that the file has changed in size
					// since the last upload.
					bytesTransferred = 0;
				}

				// STOR writes the remote file from the start; APPE adds to it, and the same
				// bytesTransferred is passed to the upload method below.
				String uploadCommand;
				if (bytesTransferred == 0) {
					uploadCommand = "STOR";
				} else {
					// Here we want to recover the file after an upload.
					uploadCommand = "APPE";
				}

				writer.sendLine(uploadCommand + " "
						+ aBrokenUpload.getRemoteFile());

				// A refused upload command drops the listener and moves on to the next saved
				// upload.
				if (!this.reader.getResponse().startsWith("150")) {
					if (ftp.dataConnection != null) {
						ftp.dataConnection.close();
					}
					ftp.dataConnection = null;
					continue;
				}

				// ----------------------------------------------------------
				// Upload the file.
				// ----------------------------------------------------------
				try {

					ftp.dataConnection.acceptConnection();

					if (aBrokenUpload.getTransferType().equalsIgnoreCase("A"))
						ftp.dataConnection.uploadInAsciiFormat(aBrokenUpload,
								bytesTransferred);
					else
						ftp.dataConnection.uploadInBinaryFormat(aBrokenUpload,
								bytesTransferred);

					this.reader.getResponse();

				} catch (IOException e) {
					print(e.getMessage());
					if (ftp.dataConnection != null) {
						ftp.dataConnection.close();
					}
					ftp.dataConnection = null;
					this.close();
					return;
				}

				if (ftp.dataConnection != null)
					ftp.dataConnection.close();

			}
		}
		this.close();
	}

	/**
	 * The text after the first space is the remote path, and its last segment names the local
	 * file, e.g. "RETR /pub/README" writes README into localWorkingDirectory. ftp picks the
	 * transfer type from that local name.
	 */
	public void retrieve(String command) throws IOException {
		// RETR /pub/README
		String remoteFile = command.substring(command.indexOf(" ") + 1);

		ftp.showStatus("Trying to download the file " + remoteFile + " ...");

		File localFile = null;
		if (remoteFile.indexOf("/") != -1) {
			String fileName = remoteFile.substring(remoteFile
					.lastIndexOf("/") + 1);
			localFile = new File(localWorkingDirectory, fileName);
		} else {
			localFile = new File(localWorkingDirectory, remoteFile);
		}

		String transferType = ftp.getTransferType(localFile.getName());

		// ----------------------------------------------------------
		// Set the transfer type
		// ----------------------------------------------------------
		writer.sendLine("TYPE " + transferType);
		reader.getResponse();

		// ----------------------------------------------------------
		// Open the data connection.
		// ----------------------------------------------------------
		try {
			ftp.dataConnection = new DataConnection(ftp);
		} catch (IOException e) {
			print(e.getMessage());
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
			}
			ftp.showStatus("Ready");
			return;
		}

		dataPort = ftp.dataConnection.getDataPort();
		this.writer.sendLine("PORT " + hostString + ","
				+ Converter.intToDecimalString(dataPort));
		this.reader.getResponse();

		// ----------------------------------------------------------
		// Request the download.
		// ----------------------------------------------------------
		this.writer.sendLine(command);
		// Any reply other than 150 closes the listener and ends the download.
		if (!this.reader.getResponse().startsWith("150")) {
			ftp.dataConnection.close();
			return;
		}

		// ----------------------------------------------------------
		// Download.
		// ----------------------------------------------------------
		try {

			ftp.dataConnection.acceptConnection();
			// A new download always starts at byte 0, so no REST offset applies.
			Download download = new Download(site, remoteFile, localFile,
					transferType);
			if (transferType.equalsIgnoreCase("A"))
				ftp.dataConnection.downloadInAsciiFormat(download, false);
			else
				ftp.dataConnection.downloadInBinaryFormat(download, false);

			this.reader.getResponse();

		} catch (IOException e) {
			print(e.getMessage());
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
			}
			ftp.showStatus("Ready");
			this.close();
			return;
		}

		if (ftp.dataConnection != null) {
			ftp.dataConnection.close();
		}
		ftp.showStatus("Ready");
	}

	/**
	 * Thread body: connects and logs in only when there is no socket yet; any failure there is
	 * printed and closes the session.
	 */
	public void run() {
		if (controlSocket == null) {
			try {
				isClosed = false;
				connect();
				login();
			} catch (Exception e) {
				print(e.getMessage());
				close();
				return;
			}
		}

		// The loop also stops when ftp.controlConnection is replaced, so a connection that has
		// been superseded ends on its own. A session without an FTP window runs until it closes.
		while (!isClosed
				&& (ftp == null || Thread.currentThread() == ftp.controlConnection)) {

			// One command per pass, oldest first. Dispatch is by prefix, ignoring case, e.g. "cwd
			// /pub" goes to changeWorkingDirectory. Any other line, including the NOOP queued by
			// waitFor, is sent as it is and one reply is read.
			if (commandQueue.size() > 0) {
				String command = (String) commandQueue.elementAt(0);

				commandQueue.removeElementAt(0);

				try {
					if (command.toUpperCase().startsWith("LIST")) {
						list(command);
					} else if (command.toUpperCase().startsWith("CWD")) {
						changeWorkingDirectory(command);
					} else if (command.toUpperCase().startsWith("CDUP")) {
						changeToParentDirectory();
					} else if (command.toUpperCase().startsWith("RETR")) {
						retrieve(command);
					} else if (command.toUpperCase().startsWith("STOR")) {
						store(command);
					} else if (command.toUpperCase().startsWith("RESUME")) {
						resumeBrokenDownloads();
					} else {
						this.writer.sendLine(command);
						this.reader.getResponse();
					}
				} catch (Exception e) {
					// Any exception from a command closes the session and ends the thread,
					// dropping whatever is still queued.
					print(e.getMessage());
					close();
					return;
				}
			} else {
				// Nothing queued: idle for up to 30 seconds; addToCommandQueue and close() cut the
				// wait short.
				waitFor(30000);
			}
		}
	}

	public void setLocalWorkingDirectory(File file) {
		this.localWorkingDirectory = file;
	}

	public void setRemoteWorkingDirectory(String workingDirectory) {
		this.remoteWorkingDirectory = workingDirectory;
	}

	/**
	 * Same order as retrieve, in the other direction: the local file with the same last path
	 * segment is read from localWorkingDirectory and sent from offset 0.
	 */
	public void store(String command) throws IOException {
		String remoteFile = command.substring(command.indexOf(" ") + 1);

		ftp.showStatus("Trying to upload the file " + remoteFile);

		File localFile = null;
		if (remoteFile.indexOf("/") != -1) {
			String fileName = remoteFile.substring(remoteFile
					.lastIndexOf("/") + 1);
			localFile = new File(localWorkingDirectory, fileName);
		} else {
			localFile = new File(localWorkingDirectory, remoteFile);
		}

		String transferType = ftp.getTransferType(localFile.getName());

		// ----------------------------------------------------------
		// Set the transfer type
		// ----------------------------------------------------------
		this.writer.sendLine("TYPE " + transferType);
		reader.getResponse();

		// ----------------------------------------------------------
		// Open the data connection.
		// ----------------------------------------------------------
		try {
			ftp.dataConnection = new DataConnection(ftp);
		} catch (IOException e) {
			print(e.getMessage());
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
			}
			ftp.dataConnection = null;
			return;
		}

		dataPort = ftp.dataConnection.getDataPort();
		this.writer.sendLine("PORT " + hostString + ","
				+ Converter.intToDecimalString(dataPort));
		reader.getResponse();

		// ----------------------------------------------------------
		// Send the upload command.
		// ----------------------------------------------------------
		this.writer.sendLine(command);

		if (!this.reader.getResponse().startsWith("150")) {
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
			}
			ftp.dataConnection = null;
			return;
		}

		// ----------------------------------------------------------
		// Upload the file
		// ----------------------------------------------------------
		try {

			ftp.dataConnection.acceptConnection();
			Upload upload = new Upload(site, remoteFile, localFile,
					transferType);
			if (transferType.equalsIgnoreCase("A"))
				ftp.dataConnection.uploadInAsciiFormat(upload, 0);
			else
				ftp.dataConnection.uploadInBinaryFormat(upload, 0);

			this.reader.getResponse();

		} catch (IOException e) {
			print(e.getMessage());
			if (ftp.dataConnection != null) {
				ftp.dataConnection.close();
			}
			ftp.dataConnection = null;
			this.close();
			return;
		}

		if (ftp.dataConnection != null) {
			ftp.dataConnection.close();
		}
		ftp.showStatus("Ready.");
	}

	/**
	 * An interrupt ends the wait early, and then no NOOP is queued. isSleeping is cleared in both
	 * cases, together with any interrupt that came after the wait ended, so it cannot break the
	 * next command.
	 */
	public void waitFor(long milliseconds) {
		// Set before the sleep so addToCommandQueue knows an interrupt is needed to wake this
		// thread.
		isSleeping = true;

		// -------------------------------------------------------------
		// We send a NOOP command when we are idle (sleeping), because
		// most of the server shutdown the connection if they do not
		// receive any command for some period.
		// --------------------------------------------------------------
		try {

			// Wait for some time and send the "NOOP".
			Thread.sleep(milliseconds);

			// Make a request to wake up.
			addToCommandQueue("NOOP");

		} catch (InterruptedException e) {
			// If we need to wake up for some reason, then we can use this
			// interrupt() method.
		}

		synchronized (this) {
			isSleeping = false;
			Thread.interrupted();
		}
	}
}
