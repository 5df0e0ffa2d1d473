/*
 * Sends FTP commands on the control socket, one CRLF-terminated line each, and flushes at once so
 * the server has the command before the caller waits for the reply. Every sent line is echoed to
 * the log with a <COMMAND> prefix.
 */
package com.sytario.jftp12;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class ControlWriter {

	protected BufferedWriter writer = null;
	protected FTP ftp = null;

	public ControlWriter(Socket socket) throws IOException {
		this(socket, null);
	}

	public ControlWriter(Socket socket, FTP ftp) throws IOException {
		if (ftp != null)
			this.ftp = ftp;
		writer = new BufferedWriter(new OutputStreamWriter(socket
				.getOutputStream()));
	}

	public void close() {
		try {
			if (writer != null)
				writer.close();
		} catch (IOException e) {
			print(e.getMessage());
		} finally {
			writer = null;
		}
	}

	public void print(String message) {
		if (ftp != null)
			ftp.addMessage(message);
		else
			System.out.println(message);
	}

	/**
	 * Once close() has dropped the writer, every call throws an IOException, which the caller's
	 * error handling then receives.
	 */
	public void sendLine(String commandLine) throws IOException {
		if (writer == null)
			throw new IOException("Could not send the command. The Writer Object is NULL.");
				
		writer.write(commandLine + "\r\n");
		writer.flush();

		// The password is echoed masked.
		if (commandLine.toUpperCase().startsWith("PASS")) {
			// The argument is masked with one asterisk per character, e.g. "PASS secret" is logged
			// as six asterisks.
			int passwordLength = commandLine
					.substring(commandLine.indexOf(" ") + 1).length();
			String passwordString = "";
			while (passwordLength != 0) {
				passwordString += "*";
				passwordLength--;
			}

			print("<COMMAND> PASS " + passwordString);
		}

		else
			print("<COMMAND> " + commandLine);
	}
}
