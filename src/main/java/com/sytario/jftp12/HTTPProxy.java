package com.sytario.jftp12;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
* Stores and Retrieves the Http proxy properties
*/
public class HTTPProxy implements Serializable
{
	/**
	 * This shares the ./data directory with the general properties; the path is relative to the
	 * working directory.
	 */
	public static final File DIR = new File("./data/");
	public static final File FILE = new File(DIR, "http_proxy.dat");

	protected String host = null;
	protected int port = 0;

	/**
	* Constructs an HTTPProxy object with default parameters
	*/
	public HTTPProxy()
	{
		// Defaults: an empty host and port 80.
		this("", 80);
	}

	/**
	* Constructs an HTTPProxy object with the specified parameters
	*/
	public HTTPProxy(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	/**
	* Returns the host information
	*/
	public String getHost()
	{
		return host;
	}

	/**
	* Returns the port information
	*/
	public int getPort()
	{
		return port;
	}

	/**
	* Gets the http proxy stored in the Proxy file
	*/
	public synchronized static HTTPProxy getProxy() throws IOException
	{
		// The defaults are returned when the file is new, empty or cannot be read back as an
		// HTTPProxy.
		HTTPProxy proxy = new HTTPProxy();

		FileInputStream fis = null;
		ObjectInputStream ois = null;

		if((!DIR.exists()) || (!DIR.isDirectory())) DIR.mkdirs();
		// The file is created up front, so later reads and saves always find it.
		if((!FILE.exists()) || (!FILE.isFile())) FILE.createNewFile();

		try
		{
			fis = new FileInputStream(FILE);
			ois = new ObjectInputStream(fis);

			// As the file just created, there is no object to read. So check it.
			if(fis.available() != 0) 
			{
				try
				{
					proxy = (HTTPProxy)ois.readObject();
				}
				catch(ClassNotFoundException e){}
			}
		}
		catch(Throwable t){}

		if(ois != null) ois.close();
		if(fis != null) fis.close();

		fis = null;
		ois = null;

		return proxy;
	}

	/**
	* Stores the specified HTTPProxy object's data in the Proxy file
	*/
	public synchronized static void save(HTTPProxy proxy) throws IOException
	{
		// Both static methods lock on the class, so reads and writes of the file never overlap
		// within this JVM.
		if((!DIR.exists()) || (!DIR.isDirectory())) DIR.mkdirs();
		if((!FILE.exists()) || (!FILE.isFile())) FILE.createNewFile();

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		try
		{
			// Opening for output truncates the file, so each save replaces the stored proxy.
			fos = new FileOutputStream(FILE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(proxy);
		}
		finally
		{
			if(oos != null) oos.close();
			if(fos != null) fos.close();

			fos = null;
			oos = null;
		}
	}

}
