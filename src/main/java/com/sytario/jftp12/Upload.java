/*
 * Keeps pending uploads in data/uploads.ftp as one serialized Vector of Upload objects, each
 * holding the site, remote path, local file, transfer type, bytes sent and resume count. Every
 * static method reads the whole list through getAll(), changes it and writes it back, and they
 * synchronize on the class so these cycles do not interleave within the process. update() combines
 * delete() and save(Upload,int) to refresh one record in place.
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
 * Class for persistant uploads.<br>
 * Files to be uploaded should be added and deleted dynamically.<br>
 */
public class Upload implements Serializable {
    protected static final File PATH = new File("./data/"); 
    protected static final File FILE = new File(PATH,"uploads.ftp"); 
    protected File localFile = null; 
    protected String remoteFile = null; 
    protected Site site = null; 
    protected String transferType = "I"; 
    protected long bytesTransferred = 0l; 
    protected int noOfTimesResumed = 0; 

    public Upload() {}
    public Upload(Site site,String remoteFile,File localFile,String transferType) {
        this.site = site; 
        this.remoteFile = remoteFile; 
        this.localFile  = localFile; 
        this.transferType = transferType; 
    }
    /**
     * Removes only the first entry equal to up, then rewrites the file; when nothing matches, the
     * list is written back unchanged.
     */
    public static synchronized void delete(Upload up) throws IOException {
        Vector v = Upload.getAll(); 
        for(int i=0; i<v.size(); i++) {
            Upload u = (Upload)v.elementAt(i); 
            if(u.equals(up)) {
                v.removeElementAt(i); 
                break; 
            }
        }
        FileOutputStream fos = null; 
        ObjectOutputStream oos = null; 
        try {
            fos = new FileOutputStream(FILE); 
            oos = new ObjectOutputStream(fos); 
            oos.writeObject(v); 
        } finally {
            if(oos != null)
                oos.close(); 
            if(fos != null)
                fos.close(); 
            oos = null; 
            fos = null; 
        }
    }
    /**
     * Two uploads are the same when their sites are equal by Site.equals, the remote paths match
     * exactly and the local files resolve to the same absolute path. Bytes transferred, resume
     * count and transfer type are not compared.
     */
    public boolean equals(Upload up) {
        if(this.site.equals(up.site) &&
           this.remoteFile.equals(up.remoteFile) &&
           this.localFile.getAbsolutePath().equals(up.localFile.getAbsolutePath()))
          return true; 
        return false; 
    }
    /**
     * Same read pattern as Site.getAll(): a missing, empty or unreadable file yields an empty
     * list, and an unreadable one is moved aside as uploads.ftp.bad.
     */
    public static synchronized Vector getAll() throws IOException {
        Vector v = new Vector(); 
        if(!PATH.exists() || !PATH.isDirectory())
          PATH.mkdirs(); 
        if(!FILE.exists() || !FILE.isFile())
          FILE.createNewFile(); 
        FileInputStream fis = null; 
        ObjectInputStream ois = null; 
        boolean unreadable = false; 
        try {
            fis = new FileInputStream(FILE); 
            ois = new ObjectInputStream(fis); 
            // The Vector is read only when bytes remain after the stream header.
            if(fis.available() != 0)
                v = (Vector)ois.readObject(); 
        } catch(Throwable e) {
            // We have tried, we could'nt.
            unreadable = FILE.length() != 0; 
        }
        if(ois != null)
            ois.close(); 
        if(fis != null)
            fis.close(); 
        if(unreadable)
            FILE.renameTo(new File(FILE.getPath() + ".bad")); 
        ois = null; 
        fis = null; 
        return v; 
    }
    public long getBytesTransferred() {
        return this.bytesTransferred; 
    }
    public File getLocalFile() {
        return this.localFile; 
    }
    public int getNoOfTimesResumed() {
        return this.noOfTimesResumed; 
    }
    public String getRemoteFile() {
        return this.remoteFile; 
    }
    public Site getSite() {
        return this.site; 
    }
    public String getTransferType() {
        return this.transferType; 
    }
    public static synchronized void save(Upload up,int index) throws IOException {
        Vector v = Upload.getAll(); 
        // An index outside 0..size appends; e.g. with 3 stored uploads, index 3, 7 or -1 all put
        // up at the end, while index 1 puts it second.
        if(index < 0 || index > v.size())
            v.addElement(up); 
        else
            v.insertElementAt(up,index); 
        FileOutputStream fos = null; 
        ObjectOutputStream oos = null; 
        try {
            fos = new FileOutputStream(FILE); 
            oos = new ObjectOutputStream(fos); 
            oos.writeObject(v); 
        } finally {
            if(oos != null)
                oos.close(); 
            if(fos != null)
                fos.close(); 
            oos = null; 
            fos = null; 
        }
    }
    /**
     * Appends v to what is stored rather than replacing it, so passing the stored list itself
     * would store every entry twice.
     */
    public static synchronized void save(Vector v) throws IOException {
        Vector v2 = Upload.getAll(); 
        for(int i=0; i<v.size(); i++)
          v2.addElement((Upload)v.elementAt(i)); 
        FileOutputStream fos = null; 
        ObjectOutputStream oos = null; 
        try {
            fos = new FileOutputStream(FILE); 
            oos = new ObjectOutputStream(fos); 
            oos.writeObject(v2); 
        } finally {
            if(oos != null)
                oos.close(); 
            if(fos != null)
                fos.close(); 
            oos = null; 
            fos = null; 
        }
    }
    public String toString() {
      return "Upload[" + "Site=" + site + ", " +
                         "RemoteFile=" + remoteFile + ", " +
                         "LocalFile=" + localFile + "]"; 
    }
    /**
     * Replaces the stored copy at its old position. delete() drops it at index i and save(this, i)
     * puts it back at i. With resumed set it also counts one more resume.
     */
    public void update(long bytesTransferred,boolean resumed) throws IOException  {
        // This Vector is used only to find the position, because delete() and save() each read the
        // file again. When no stored upload equals this one, nothing is written and the fields
        // stay as they were.
        Vector v = Upload.getAll(); 
        for(int i=0; i<v.size(); i++) {
            Upload up = (Upload)v.elementAt(i); 
            if(up.equals(this)) {
                delete(up); 
                this.bytesTransferred = bytesTransferred; 
                if(resumed) 
                  noOfTimesResumed++;
                // Reinserting at i keeps the order: a record at index 2 of 5 is removed, leaving
                // 4, and 2 is in range, so it goes back to position 2.
                save(this,i); 
                break; 
            }
        }
    }
}
