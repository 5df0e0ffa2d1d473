/*
 * Opens a socket to a host, port 80 unless one is given, logging progress to standard output, and
 * wraps the socket's output in a character writer. Connecting happens in the constructor. The
 * shorter download overloads delegate to the five-argument form with offset 0 where none is given
 * and length -1.
 */
package com.sytario.jftp12;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class HttpClient
{
	protected static int DEFAULT_PORT = 80;

	protected String host = null;
	protected int port = 0;

	protected Socket httpSocket = null;
	protected BufferedReader asciiReader = null;
	protected BufferedInputStream binaryReader = null;
	protected BufferedWriter writer = null; // Always ASCII

	public HttpClient(String host) throws IOException
	{
		this(host, DEFAULT_PORT);
	}

	public HttpClient(String host, int port) throws IOException
	{
		this.host = host;
		this.port = port;

		print(new StringBuffer("Connecting to host ").append(host).append(" At port ").append(port).append("...").toString());

		// Connecting in the constructor means a failed connection surfaces as an IOException from
		// new HttpClient.
		httpSocket = new Socket(host, port);

		print(new StringBuffer("Connected to ").append(httpSocket.toString()).toString());

		writer = new BufferedWriter(new OutputStreamWriter(httpSocket.getOutputStream()));
	}
	
	public void download(String remote, String local, int offset, int length, boolean binary) throws IOException
	{
		return;
	}

	public void download(String remote, String local, int offset, boolean binary) throws IOException
	{
		// Length -1 is passed where the caller gives none.
		download(remote, local, offset, -1, binary);
	}

	public void download(String remote, String local, boolean binary) throws IOException
	{
		download(remote, local, 0, -1, binary);
	}

	public void print(String s)
	{
		System.out.println(s);
	}

}
