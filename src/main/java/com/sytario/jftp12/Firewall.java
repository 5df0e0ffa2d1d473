/*
 * Holds the proxy settings (host, port, user, password, authentication flag and type) and stores
 * one instance as a serialized object in ./data/firewall.dat. getFirewall and save are static and
 * synchronized on the class, so a read and a write from different threads do not overlap. Both
 * create the directory and the file first when they are missing.
 */
package com.sytario.jftp12;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Firewall implements Serializable
{

   public final static File DIR = new File ("./data/");
   public final static File FILE = new File (DIR, "firewall.dat");
   
	// types of firewalls supported by JFTP
   public final static int USER_AT_SITE = 1;
   public final static int OPEN_SITE = 2;
   
	// the default firewall type
   public final static int DEFAULT_TYPE = USER_AT_SITE;
   
   protected String host = null;
   protected int port = 0;
   protected String user = null;
   protected String password = null;
   protected boolean requiresAuthentication = false;
	
	// firewall type
   protected int type = 0;
   
   /**
    * The defaults are an empty host, user and password, port 21, no authentication and the
    * USER_AT_SITE type.
    */
   public Firewall()
   {
      this ("", 21, "", "", false, USER_AT_SITE);
   }
   
   public Firewall (String host, int port, String user, String password, boolean requiresAuthentication, int type)
   {
      this.host = host;
      this.port = port;
      this.user = user;
      this.password = password;
      this.requiresAuthentication = requiresAuthentication;
      this.type = type;
   }
   
   /**
    * Compares host, port, user, password and the authentication flag, but not type; host, user and
    * password must be non-null.
    */
   public boolean equals (Firewall fw)
   {
      if (host.equals (fw.host) && (port == fw.port) && user.equals(fw.user) &&
         password.equals(fw.password) && (requiresAuthentication == fw.requiresAuthentication))
      {
         return true;
      }
      return false;
   }
   
   public synchronized static Firewall getFirewall() throws IOException
   {
      Firewall firewall = new Firewall ();
      FileInputStream fis = null;
      ObjectInputStream ois = null;

	// make sure the data directory and the firewall file exist
      if (!DIR.exists() || !DIR.isDirectory())
         DIR.mkdirs();

      if (!FILE.exists() || !FILE.isFile())
         FILE.createNewFile();

   		// Any failure is swallowed and the default instance is returned. For a freshly created
   		// empty file the ObjectInputStream constructor already fails while reading the stream
   		// header, so the default comes back.
   		try
      	{
			 fis = new FileInputStream (FILE);
			 ois = new ObjectInputStream (fis);
          // A read is attempted only when bytes are available; a ClassNotFoundException also
          // leaves the default.
          if (fis.available() != 0)
          {
          	try
           	{
              firewall = (Firewall) ois.readObject();
            }catch (ClassNotFoundException cnfe) {}
          }
      }catch (Throwable ex) {}

      // ois is null when its constructor failed, but fis is still closed on the next line.
      if (ois != null) ois.close(); ois = null;
      if (fis != null) fis.close(); fis = null;

      return firewall;
   }
   
   public String getHost() { return host; }
   public String getPassword() { return password; }
   public int getPort() { return port; }
   public int getType() { return type; }
   public String getUser() { return user; }
   public boolean requiresAuthentication() { return requiresAuthentication; }
   
   public synchronized static void save(Firewall fw) throws IOException
   {
      if (!DIR.exists() || !DIR.isDirectory())
         DIR.mkdirs();

      if (!FILE.exists() || !FILE.isFile())
         FILE.createNewFile();

      FileOutputStream fos = null;
      ObjectOutputStream oos = null;

		try
      	{
   		// Opening the output stream truncates the file, so the new object replaces the earlier
   		// one; the finally block closes the streams even when writeObject throws.
   		fos = new FileOutputStream (FILE);
   		oos = new ObjectOutputStream (fos);
   		oos.writeObject (fw);
   	} finally
      	{
         if (oos != null) oos.close(); oos = null;
         if (fos != null) fos.close(); fos = null;
      }
   }
   
   public String toString()
   {
      return (
         "Firewall["
         + "Host="						+ host + ", "
         + "Port="						+ port + ", "
         + "User="						+ user + ", "
         + "Password="					+ password + ", "
         + "Requires Authentication="	+ requiresAuthentication + ", "
         + "Type=" + type + "]");
   }

}
