package com.sytario.jftp12;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
* Represents the general options.
*/
public class GeneralProperties implements Serializable
{
	/**
	* The data file's directory
	*/
	protected final static File DIR = new File("./data/");

	/**
	* The data file
	*/
	protected final static File FILE = new File(DIR, "general.properties");

	/**
	* The email address
	*/
	protected String email = "";

	/**
	* The time out(inactivity)
	*/
	protected int timeout = 0;

	/**
	* The default download directory
	*/
	protected File defaultDir = null;

	/**
	* The default download directory
	*/
	public static final File DEFAULT_DOWNLOAD_DIRECTORY = new File("/");

	/**
	* The default time out(inactivity)
	*/
	public static final int DEFAULT_TIMEOUT = 2;


	/**
	* Construct a General Propertie object with default properties.
	*/
	public GeneralProperties()
	{
		// Defaults: an empty email, a timeout of 2 and the root directory "/" as download
		// directory.
		this("", DEFAULT_TIMEOUT, DEFAULT_DOWNLOAD_DIRECTORY);
	}

	/**
	* Construct a General Propertie object with default properties and the specified time out.
	*/
	public GeneralProperties(int timeout)
	{
		this("", timeout, DEFAULT_DOWNLOAD_DIRECTORY);
	}

	/**
	* Construct a General Propertie object with the specified email address and default download directory.
	*/
	public GeneralProperties(String email)
	{
		this(email, DEFAULT_TIMEOUT, DEFAULT_DOWNLOAD_DIRECTORY);
	}

	/**
	* Construct a General Propertie object with default download directory and the specified email address and time out.
	*/
	public GeneralProperties(String email, int timeout)
	{
		this(email, timeout, DEFAULT_DOWNLOAD_DIRECTORY);
	}

	/**
	* Construct a General Propertie object with the specified email, time out and default download directory.
	*/
	public GeneralProperties(String email, int timeout, File dir)
	{
		// No argument is checked; a null email or directory is stored as given.
		this.email = email;
		this.timeout = timeout;
		defaultDir = dir;
	}

	/**
	* Retrieves a GeneralProperties object.
	*/
	public static synchronized GeneralProperties get() throws IOException
	{
		// Starting from the defaults means every path that reads nothing returns them, including a
		// new, empty or unreadable file.
		GeneralProperties general = new GeneralProperties();

		FileInputStream fis = null;
		ObjectInputStream ois = null;

		// If the directory doesn't exist, create it and the file also
		if((!DIR.exists()) || (!DIR.isDirectory())) DIR.mkdirs();
		// A missing data file is created empty, and the defaults are returned without trying to
		// read it.
		if((!FILE.exists()) || (!FILE.isFile()))
		{
			FILE.createNewFile();
			return general;
		}

		try
		{
			fis = new FileInputStream(FILE);
			ois = new ObjectInputStream(fis);

			// As the file just created, there is no object to read. So check it.
			if(fis.available() != 0)
			{
				try
				{
					// The stored object replaces the defaults as a whole, so every saved field
					// wins over its default.
					general = (GeneralProperties)ois.readObject();
				}
				catch(ClassNotFoundException e)
				{
					System.out.println("The Siftware is corrupted. Please reinstall the software. ");
				}
			}
		}
		catch(Throwable e){}

		// The streams are closed after the try, so this also runs when reading failed. The object
		// stream is closed first because it wraps the file stream.
		if(ois != null) ois.close();
		if(fis != null) fis.close();

		return general;
	}

	/**
	* Returns the default download directory
	*/
	public File getDefaultDirectory()
	{
		return defaultDir;
	}

	/**
	* Returns the email address of the general settings
	*/
	public String getEmail()
	{
		return email;
	}

	/**
	* Returns the time out of the general settings
	*/
	public int getTimeout()
	{
		return timeout;
	}

	/**
	* saves the specified GeneralProperties object data. If needed, it also creates the data directory.
	*/
	public static synchronized void save(GeneralProperties general) throws IOException
	{
		// If the directory doesn't exist, create it and the file also
		if((!DIR.exists()) || (!DIR.isDirectory())) DIR.mkdirs();
		if((!FILE.exists()) || (!FILE.isFile())) FILE.createNewFile();

		// Both get and save synchronize on the class, so a read and a save in the same JVM never
		// interleave.
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		try
		{
			// Opening for output truncates the file, so each save replaces the stored object
			// instead of appending to it.
			fos = new FileOutputStream(FILE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(general);
		}
		finally
		{
			if(oos != null) oos.close();
			if(fos != null) fos.close();
		}
	}

	/**
	* Sets the default download directory
	*/
	public void setDefaultDirectory(File dir)
	{
		defaultDir = dir;
	}

	/**
	* Sets the email address
	*/
	public void setEmail(String email)
	{
		this.email = email;
	}

	/**
	* Sets the time out
	*/
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

}
