/*
 * Parses one line of an FTP directory listing into name, size, modification text, permissions and
 * a directory flag. It tries a UNIX ls layout first and a Windows NT layout second, and compares
 * entries by name ignoring case.
 */
package com.sytario.jftp12;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

public class RemoteFile implements Serializable, Comparable {
	protected String name = null;
	protected long size = 0;
	protected String lastModified = null;
	protected String permissions = null;
	protected boolean isDirectory = false;
	public RemoteFile(String fileInfo) throws IllegalArgumentException {
		// Convert the directory listing line into RemoteFile
		// Object;
		Vector fileInfoV = new Vector();
		// Runs of spaces collapse, so a name with several spaces in a row comes back with single
		// spaces.
		StringTokenizer st = new StringTokenizer(fileInfo, " ");
		while(st.hasMoreTokens()) {
			String fi = st.nextToken();
			if(fi.trim().length() != 0)
				fileInfoV.addElement(fi.trim());
		}
		// The UNIX layout needs at least nine tokens and a leading type character; "-rw-r--r-- 1 u
		// g 1024 x y z my file" gives size 1024, lastModified "x y z" and name "my file".
		if((fileInfoV.size() >= 9) && (fileInfo.startsWith("-") || fileInfo.startsWith("d") || fileInfo.startsWith("c") || fileInfo.startsWith("l") || fileInfo.startsWith("p") || fileInfo.startsWith("b"))) {
			// UNIX Server Format;
			permissions = (String) fileInfoV.elementAt(0);
			if(permissions.toUpperCase().startsWith("D"))
				isDirectory = true;
			// A non-numeric size token throws NumberFormatException, which is an
			// IllegalArgumentException, the same type thrown for an unparseable line.
			size = new Long((String) fileInfoV.elementAt(4)).longValue();
			lastModified = fileInfoV.elementAt(5) + " " + fileInfoV.elementAt(6) + " " + fileInfoV.elementAt(7);
			name = "";
			for(int i = 8; i < fileInfoV.size(); i++) {
				name = name + fileInfoV.elementAt(i);
				if(i + 1 < fileInfoV.size())
					name = name + " ";
			}
		} else if(fileInfoV.size() >= 4) {
			// Windows NT Server Format;
			permissions = " ";
			// In the NT layout, tokens 0 and 1 are date and time, token 2 is <DIR> or the size,
			// and the remaining tokens form the name.
			if(((String) fileInfoV.elementAt(2)).toUpperCase().equals("<DIR>")) {
				isDirectory = true;
				size = 0;
			} else {
				size = new Long((String) fileInfoV.elementAt(2)).longValue();
			}
			lastModified = fileInfoV.elementAt(0) + " " + fileInfoV.elementAt(1);
			name = "";
			for(int i = 3; i < fileInfoV.size(); i++) {
				name = name + fileInfoV.elementAt(i);
				if(i + 1 < fileInfoV.size())
					name = name + " ";
			}
		} else {
			throw new IllegalArgumentException("Could not convert the String into RemoteFile Object.");
		}
	}
	public int compareTo(Object obj) {
		return (name.toUpperCase().compareTo(((RemoteFile) obj).getName().toUpperCase()));
	}
	public boolean equals(Object obj) {
		return (name.toUpperCase().equals(((RemoteFile) obj).getName().toUpperCase()));
	}
	public String getLastModified() {
		return lastModified;
	}
	public String getName() {
		return name;
	}
	public String getPermissions() {
		return permissions;
	}
	public long getSize() {
		return size;
	}
	public boolean isDirectory() {
		return isDirectory;
	}
	public boolean isFile() {
		return !isDirectory;
	}
}
