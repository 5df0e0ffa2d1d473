/*
 * Holds one help topic: a display name and the URL of its page, with the name also serving as its
 * list label through toString.
 */
package com.sytario.jhelp;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class Content implements Serializable {

	protected String		name					= null;
	protected URL			target					= null;

	public Content() {
	}

	public Content(String name, File target) throws MalformedURLException {

		this(name, new URL("file:" + target.getAbsolutePath()));
	}

	public Content(String name, String target) throws MalformedURLException {

		this(name, new File(target));
	}

	public Content(String name, URL target) {

		this.name = name;
		this.target = target;
	}

	/**
	 * Two topics match only when both name and target are equal. The name is checked first.
	 */
	public boolean equals(Content obj) {

		if (!name.equals(obj.name)) {
			return false;
		}
		else if (!target.equals(obj.target)) {
			return false;
		}

		return true;
	}

	public String getName() {

		return name;
	}

	public URL getTarget() {

		return target;
	}

	public void setName(String name) {

		this.name = name;
	}

	public void setTarget(URL target) {

		this.target = target;
	}

	public String toString() {

		return name;
	}
}
