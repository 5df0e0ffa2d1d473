/*
 * Runs one HTTP download described by an HTTPDownload on its own thread, started from the
 * constructor. It connects either straight to the host or to the proxy saved by HTTPProxy, sends
 * one GET line naming the full URL, and copies every received byte into the local file in
 * 4096-byte chunks until the stream ends. Any failure is reported in a message box.
 */
package com.sytario.jftp12;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class HttpDownloadThread extends Thread
{
	protected HTTPDownload download = null;

	public HttpDownloadThread(HTTPDownload download)
	{
		this.download = download;
		// Starting here means callers only construct the thread; run executes on the new thread.
		start();
	}

	public void run()
	{
		Socket http = null;
		BufferedWriter writer = null;
		BufferedInputStream reader = null;
		BufferedOutputStream file = null;

		try
		{
			if(download.useProxy())
			{
				HTTPProxy proxy = HTTPProxy.getProxy();
				// Through a proxy the socket goes to the proxy, while the request line below still
				// names the target host and port.
				http = new Socket(proxy.getHost(), proxy.getPort());
			}
			else
			{
				http = new Socket(download.getHost(), download.getPort());
			}

			writer = new BufferedWriter(new OutputStreamWriter(http.getOutputStream()));
			reader = new BufferedInputStream(http.getInputStream(), 4096);

			writer.write(new StringBuffer("GET ").append("http://").append(download.getHost()).append(":").append(download.getPort()).append(download.getRemoteFile()).append("\r\n").toString());
			writer.flush();

			byte buffer[] = new byte[4096];
			int bytes = 0;

			file = new BufferedOutputStream(new FileOutputStream(download.getLocalFile()), 4096);
			// Stops only when read returns -1 at end of stream, so everything the server sends
			// lands in the file.
			while( (bytes = reader.read(buffer)) != -1)
			{
				file.write(buffer, 0, bytes);
			}

			if(file != null) file.close();
			if(http != null) http.close();
			if(reader != null) reader.close();
			if(writer != null) writer.close();
		}
		catch(Exception e)
		{
			// This thread has no caller to hand the error to, so it is shown to the user.
			new MsgBox(null, "Error", e.toString());
		}
		finally
		{
			// After a failure the file and the socket are still open here.
			try
			{
				if(file != null) file.close();
				// Closing the socket also closes the reader and writer built on its streams.
				if(http != null) http.close();
			}
			catch(Exception e){}
			file = null;
			reader = null;
			writer = null;
			http = null;
		}
	}

}
