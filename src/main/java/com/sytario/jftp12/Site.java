/*
 * Keeps the favourite sites as one serialized Vector of Site objects in data/sites.ser. Each
 * static operation reads the whole list with getAll(), changes it in memory and writes all of it
 * back with save(). The static methods are synchronized on the class, so one read-modify-write
 * cycle finishes before another starts within this process. Two sites count as duplicates when
 * their names match ignoring case, or when host, user and firewall flag all match; add() and
 * modify() reject duplicates before anything is saved.
 */
package com.sytario.jftp12;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Represents the saved Site details in a Favourites list.
 * 
 */

public class Site implements Serializable {
  /**
   * The path is relative to the directory the program is started from.
   */
  protected static final File DIR = new File("./data/");
  protected static final File FILE = new File(DIR,"sites.ser");
  protected String name = null;
  protected String host = null;
  protected int port = 0;
  protected String user = null;
  protected String password = null;
  protected boolean useFirewall = false;
  protected boolean anonymous = false;

  public Site() {
    // A blank site with the usual FTP control port 21, every string empty and both flags off.
    this("","",21,"","",false, false);
  }

  public Site(String name,int port,String user,String password,boolean useFirewall) {
    // The name also serves as the host, and anonymous is off.
    this(name, name, port, user, password, useFirewall, false);
  }

  public Site(String name,String host,int port,String user,String password,boolean useFirewall, boolean anonymous) {
    this.name = name;
    this.host = host;
    this.port = port;
    this.user = user;
    this.password = password;
    this.useFirewall = useFirewall;
    this.anonymous = anonymous;
  }

  public static synchronized void add(Site site) throws IOException,DuplicateSiteException {
    Vector v = getAll();
    Site s = null;
    for(int i=0; i<v.size(); i++) {
      s = (Site)v.elementAt(i);
      if(s.isDuplicate(site))
        throw new DuplicateSiteException();
    }
    v.addElement(site);
    save(v);
  }

  /**
   * Compares name, host, user and password ignoring case, plus the port; the firewall and
   * anonymous flags play no part. Being a Site overload, it is chosen only when the argument's
   * static type is Site.
   */
  public boolean equals(Site s2) {
    if(s2.name.equalsIgnoreCase(name) &&
        s2.host.equalsIgnoreCase(host) &&
        s2.port == port &&
        s2.user.equalsIgnoreCase(user) &&
        s2.password.equalsIgnoreCase(password))
      return true;
    return false;
  }

  /**
   * Creates the directory and an empty file on first use. The ObjectInputStream constructor reads
   * a stream header, so a zero-length file throws there and ends up as an empty list. A file that
   * holds data but cannot be read also gives an empty list, and is moved aside as sites.ser.bad so
   * that the next save does not write over it.
   */
  public static synchronized Vector getAll() throws IOException {
    Vector v = new Vector();
    if(!DIR.exists() || !DIR.isDirectory())
      DIR.mkdirs();
    if(!FILE.exists() || !FILE.isFile())
      FILE.createNewFile();
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    boolean unreadable = false;
    try {
      fis = new FileInputStream(FILE);
      ois = new ObjectInputStream(fis);
      // The Vector is read only when bytes remain after the stream header that the constructor has
      // already consumed.
      if(fis.available() != 0)
        v = (Vector)ois.readObject();
    } catch(ClassNotFoundException cnfe) {
      System.out.println("The Software is corrupted. Please reinstall the software. ");
      unreadable = true;
    } catch(Throwable e) {
      // An empty or unreadable file yields an empty list.
      unreadable = FILE.length() != 0;
    }
    if(fis != null)
      fis.close();
    if(ois != null)
      ois.close();
    // The rename runs after both streams are closed.
    if(unreadable)
      FILE.renameTo(new File(FILE.getPath() + ".bad"));
    return v;
  }

  public String getHost() {
    return host;
  }

  public String getName() {
    return name;
  }

  public String getPassword() {
    return password;
  }

  public int getPort() {
    return port;
  }

  /**
   * Returns the first site whose name matches ignoring case, or null when none does.
   */
  public static synchronized Site getSite(String siteName) throws IOException {
    Vector v = Site.getAll();
    for(int i=0; i<v.size(); i++) {
      Site s = (Site)v.elementAt(i);
      if(s.name.equalsIgnoreCase(siteName))
        return s;
    }
    return null;
  }

  public String getUser() {
    return user;
  }
  
  public boolean isAnonymous() {
    return this.anonymous;
  }

  /**
   * A name match alone is enough; otherwise host, user and firewall flag must all match, with the
   * strings compared ignoring case. Port and password are not compared, so the same host and user
   * on another port still counts as a duplicate.
   */
  public boolean isDuplicate(Site s2) {
    if(s2.name.equalsIgnoreCase(name))
      return true;
    else if(s2.host.equalsIgnoreCase(host) &&
        s2.user.equalsIgnoreCase(user) &&
        s2.useFirewall == useFirewall)
      return true;
    return false;
  }

  public static synchronized void modify(Site old,Site newSite) throws IOException,DuplicateSiteException {
    Vector v = getAll();

    // First Check whether it is duplicate or not.
    for(int i=0; i<v.size(); i++) {
      Site s = (Site)v.elementAt(i);
      // Skipping entries equal to old lets a site be saved again under its own name, e.g. changing
      // only the password of "work" does not clash with the stored "work".
      if(newSite.isDuplicate(s) && !old.equals(s))
        throw new DuplicateSiteException();
    }

    // Now that is not duplicate, so update the Vector.
    for(int i=0; i<v.size(); i++) {
      Site s = (Site)v.elementAt(i);
      // Only the first entry equal to old is replaced, at the same position; if none matches, the
      // list is saved unchanged.
      if(s.equals(old)) {
        v.removeElementAt(i);
        v.insertElementAt(newSite,i);
        break;
      }
    }

    // Now save it onto the File.
    save(v);
  }

  /**
   * Removes the first site whose name matches ignoring case, and rewrites the file even when
   * nothing matched.
   */
  public static synchronized void remove(String name) throws IOException {
    Vector v = getAll();
    for(int i=0; i<v.size(); i++) {
      Site s = (Site)v.elementAt(i);
      if(s.name.equalsIgnoreCase(name)) {
        v.removeElementAt(i);
        break;
      }
    }
    save(v);
  }

  /**
   * Overwrites the file with the given list as a whole, so callers must pass the complete list,
   * normally one obtained from getAll().
   */
  public static synchronized void save(Vector v) throws IOException {
    if(!DIR.exists() || !DIR.isDirectory())
      DIR.mkdirs();
    if(!FILE.exists() || !FILE.isFile())
      FILE.createNewFile();
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;
    try {
      fos = new FileOutputStream(FILE);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(v);
    } finally {
      if(fos != null)
        fos.close();
      if(oos != null)
        oos.close();
    }
  }

  /**
   * Every field except anonymous is included.
   */
  public String toString() {
    return "Site[" + "Name=" + name + ", " +
                     "Host=" + host + ", " +
                     "Port=" + port + ", " +
                     "User=" + user + ", " +
                     "Password=" + password + ", " +
                     "Use Firewall=" + useFirewall + "]";
  }

  public boolean useFirewall() {
    return this.useFirewall;
  }
}
