package com.sytario.jftp12;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * The list is stored as one serialized Vector in ./data/ascii.dat, relative to the working
 * directory. Every method is static synchronized on this class, so each read-modify-write finishes
 * before another starts within this JVM.
 */
public class AsciiExtensions implements Serializable {

  // class contains extensions of files that we should transfer as ASCII
  // rather than BINARY.

  protected final static File DIR = new File("./data/");
  protected final static File FILE = new File(DIR, "ascii.dat");

  protected AsciiExtensions() { }

  /**
   * Appends without a duplicate check and rewrites the whole file. Since it starts from getAll(),
   * the first save also stores the defaults.
   */
  public synchronized static void add(String ext) throws IOException {
    Vector v = getAll();
    v.addElement(ext);
    java.io.FileOutputStream fout = null;
    java.io.ObjectOutputStream out = null;
    try {
      fout = new java.io.FileOutputStream(FILE);
      out = new java.io.ObjectOutputStream(fout);
      out.writeObject(v);
    }
    finally {
      if (out != null)
        out.close();
      if (fout != null)
        fout.close();
      fout = null;  // for gc
      out = null;   // for gc
    }
  } // end add

  public synchronized static boolean contains(String ext) throws IOException {
    Vector v = getAll();
    boolean b = false;
    for (int i = 0; i < v.size(); i++) {
      // Case-insensitive match, unlike remove(), which needs the exact case.
      if (ext.equalsIgnoreCase((String)v.elementAt(i))) {
        b = true;
        break;
      }
    } // end for
    return b;
  } // end contains

  /**
   * Returns the built-in defaults until a list has been saved. After that the stored list replaces
   * them completely.
   */
  public synchronized static Vector getAll() throws IOException {
    // the default ASCII extensions
    Vector v = new Vector();
    v.addElement("TXT");
    v.addElement("BAT");
    v.addElement("C");
    v.addElement("CPP");
    v.addElement("CGI");
    v.addElement("PL");
    v.addElement("HTML");
    v.addElement("HTM");
    // -------------------------------------------------------------------------

    if (!DIR.exists() || !DIR.isDirectory())
      DIR.mkdirs();
    // On first use the file is empty. The ObjectInputStream constructor then throws while reading
    // the stream header, and the catch keeps the defaults in v.
    if (!FILE.exists() || !FILE.isFile())
      FILE.createNewFile();

    java.io.FileInputStream fis = null;
    java.io.ObjectInputStream in = null;
    boolean unreadable = false;
    // Any failure while opening or reading, including a bad cast, is swallowed and leaves the
    // defaults.
    try {
      fis = new java.io.FileInputStream(FILE);
      in = new java.io.ObjectInputStream(fis);
      if (fis.available() != 0) {
        try {
          v = (Vector) in.readObject();
        }
        catch (ClassNotFoundException nce) {
          unreadable = true;
        }
      }
    }
    catch (Throwable t) {
      unreadable = FILE.length() != 0;
    }
    if (in != null)
      in.close();
    if (fis != null)
      fis.close();
    // A file that holds data but cannot be read is moved aside, so the next save does not write
    // over it.
    if (unreadable)
      FILE.renameTo(new File(FILE.getPath() + ".bad"));
    fis = null;  // for gc
    in = null;   // for gc
    return v;
  } // end getAll

  public synchronized static void remove(String ext) throws IOException {
    Vector v = getAll();
    for (int i = 0; i < v.size(); i++) {
      // Exact, case-sensitive match that removes only the first occurrence. If nothing matches,
      // the file is still rewritten unchanged.
      if (ext.equals((String)v.elementAt(i))) {
        v.removeElementAt(i);
        break;
      }
    }
    java.io.FileOutputStream fout = null;
    java.io.ObjectOutputStream out = null;
    try {
      fout = new java.io.FileOutputStream(FILE);
      out = new java.io.ObjectOutputStream(fout);
      out.writeObject(v);
    }
    finally {
      if (out != null)
        out.close();
      if (fout != null)
        fout.close();
      fout = null; // for gc
      out = null;  // for gc
    }
  } // end remove

} // end class
