package com.sytario.jftp12;

import java.io.File;
import java.io.Serializable;

/**
* Creates the HTTP object used to store Http downflad properties
*/
public class HTTPDownload implements Serializable
{
	/**
	* The remote host name
	*/
	protected String host = null;

	/**
	* The port
	*/
	protected int port = 0;

	/**
	* The remote file's name
	*/
	protected String remoteFile = null;

	/**
	* Weather to use proxy or NO
	*/
	protected boolean useProxy;

	/**
	* The local file object
	*/
	protected File localFile = null;

	/**
	* Constuct the HTTPDownload object with default properties
	*/
	public HTTPDownload()
	{
		// Defaults: an empty host and remote file, port 80, no local file and a direct connection.
		this("", 80, "", null, false);
	}

	/**
	* Constructs the HTTPDownload object with the specified properties
	*/
	public HTTPDownload(String host, int port, String remoteFile, File localFile, boolean useProxy)
	{
		// Values are stored as given. The remote file is appended right after the port in the
		// request line, so it should begin with "/".
		this.host = host;
		this.port = port;

		this.remoteFile = remoteFile;
		this.localFile = localFile;

		this.useProxy = useProxy;
	}

	/**
	* Returns the host information
	*/
	public String getHost()
	{
		return host;
	}

	/**
	* Returns the local file object
	*/
	public File getLocalFile()
	{
		return localFile;
	}

	/**
	* Returns the port information
	*/
	public int getPort()
	{
		return port;
	}

	/**
	* Returns the remote file's name
	*/
	public String getRemoteFile()
	{
		return remoteFile;
	}

	/**
	* Returns weather proxy is used or not
	*/
	public boolean useProxy()
	{
		return useProxy;
	}

}
