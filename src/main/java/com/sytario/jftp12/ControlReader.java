/*
 * Reads FTP server replies from the control socket, logs each line, and returns the whole reply as
 * one string. A reply whose first line has '-' after the three-digit code is read on until a line
 * starts with the same code and a space, e.g. "220-Welcome" up to "220 Ready".
 */
package com.sytario.jftp12;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class ControlReader {

	protected BufferedReader reader = null;
	protected FTP ftp = null;

	public ControlReader(Socket socket) throws IOException {
		this(socket, null);
	}

	public ControlReader(Socket socket, FTP ftp) throws IOException {
		if (ftp != null)
			this.ftp = ftp;
		reader = new BufferedReader(new InputStreamReader(socket
				.getInputStream()));
	}

	public void close() {
		try {
			if (reader != null)
				reader.close();
		} catch (IOException e) {
			print(e.getMessage());
		} finally {
			reader = null;
		}
	}

	/**
	 * Every line is kept with CRLF appended, so a caller's startsWith on the result tests the code
	 * of the first line.
	 */
	public String getResponse() throws IOException {
		if (ftp != null)
			ftp.showStatus("Waiting for reply ...");

		String response = "";
		String line = reader.readLine();
		response += line + "\r\n";
		
		print(line);
		
		String status = line.substring(0, 3);
		boolean lastResponseReceived = false;
		
		// A multi-line reply ends with a line starting with the status code and a space.
		if (line.charAt(3) == '-') {
			while (lastResponseReceived == false) {
				line = reader.readLine();
				response += line + "\r\n";
				print(line);
				if (line.startsWith(status + " ")) {
					lastResponseReceived = true;
				}
			}
		}
		
		if (ftp != null)
			ftp.showStatus("Ready.");
		
		return response;
	}

	public void print(String message) {
		if (ftp != null)
			ftp.addMessage(message);
		else
			System.out.println(message);
	}
}
