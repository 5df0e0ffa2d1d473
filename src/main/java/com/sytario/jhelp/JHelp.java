/*
 * Builds the help window, with the topic list and the page viewer side by side in a split pane. A
 * Back/Forward/Hide toolbar sits above them and a status line below. The File and String
 * constructors turn a path into a file URL and hand it to the URL constructor, which does all the
 * building. contentPane and displayPane are package-visible so the list and the toolbar can drive
 * the viewer. setStatus lets the viewer report reaching either end of its history. main builds a
 * sample topic list and shows the window.
 */
package com.sytario.jhelp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;

@SuppressWarnings("serial")
public class JHelp extends JFrame {

	/**
	 * Read directly by ContentPane and ToolBar, so it must be set before the user can act.
	 */
	ContentPane		contentPane	= null;
	DisplayPane		displayPane	= null;
	protected JLabel	labStatusBar	= null;

	/**
	 * JHelp Constructor
	 * 
	 * @param	title		Title
	 * @param	contents	Contents
	 * @param	homepage	Homepage Html File
	 */
	public JHelp(String title, Vector contents, File homepage) throws MalformedURLException {

		// For example, a File for docs/index.htm run from /app becomes file:/app/docs/index.htm.
		this(title, contents, new URL("file:" + homepage.getAbsolutePath()));
	}

	/**
	 * JHelp Constructor
	 * 
	 * @param	title		Title
	 * @param	contents	Contents
	 * @param	homepage	Homepage Html File path
	 */
	public JHelp(String title, Vector contents, String homepage) throws MalformedURLException {

		this(title, contents, new File(homepage));
	}

	/**
	 * JHelp Constructor
	 * 
	 * @param	title		Title
	 * @param	contents	Contents
	 * @param	homepage	Homepage Url
	 */
	public JHelp(String title, Vector contents, URL homepage) {

		super(title);
		// Closing disposes only this frame and does not exit the program; the toolbar's Hide only
		// hides it.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
				System.gc();
			}
		});
		// Gives a fixed 10-pixel margin on every side of the window's content.
		JPanel pan = new JPanel() {
			public Insets getInsets() {
				return new Insets(10, 10, 10, 10);
			}
		};
		setContentPane(pan);
		labStatusBar = new JLabel("Ready");
		labStatusBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
		getContentPane().setLayout(new BorderLayout(5, 5));
		// The content pane is created before the display pane. It only uses displayPane later, on
		// a click.
		contentPane = new ContentPane(contents, this);
		// Loads the homepage at once and makes it the first history entry, so Back stops there.
		displayPane = new DisplayPane(homepage, this);
		JSplitPane splitpan = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, contentPane, displayPane);
		splitpan.setDividerSize(2);
		getContentPane().add("Center", splitpan);
		getContentPane().add("North", new ToolBar(this));
		getContentPane().add("South", labStatusBar);
		setBounds(getPreferredBounds());
	}

	public Rectangle getPreferredBounds() {

		// Worked example: on a 1920x1080 screen the window is 550 by 1030 and sits at x = 1920 -
		// 550 - 10 = 1360, y = 10. This keeps it 10 pixels from the right and top edges.
		Dimension screenDim = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
		Dimension helpDim = new Dimension(550, screenDim.height - 50);
		return new Rectangle(screenDim.width - helpDim.width - 10, 10, helpDim.width, helpDim.height);
	}

	public static void main(String[] args) throws Exception {

		Vector contents = new Vector();
		contents.addElement(new Content("Introduction", "./docs/index.htm"));
		contents.addElement(new Content("Main Interface", "./docs/main_interface.htm"));
		contents.addElement(new Content("Connecting to a Remote System", "./docs/connect.htm"));
		contents.addElement(new Content("Browsing the remote directories", "./docs/browse_remote.htm"));
		contents.addElement(new Content("Downloading file(s) from remote system", "./docs/download.htm"));
		contents.addElement(new Content("Creating a new directory in the remote system", "./docs/new_remote.htm"));
		contents.addElement(new Content("Renaming a file/directory in the remote system", "./docs/rename_remote.htm"));
		contents.addElement(new Content("Deleting file(s)/directory(ies) from the remote system", "./docs/delete_remote.htm"));
		contents.addElement(new Content("Changing the File permissions", "./docs/change_permissions.htm"));
		contents.addElement(new Content("Browsing the local directories", "./docs/browse_local.htm"));
		contents.addElement(new Content("Uploading file(s) to remote system", "./docs/upload.htm"));
		contents.addElement(new Content("Creating a new directory/file in the local system", "./docs/new_local.htm"));
		contents.addElement(new Content("Renaming a file/directory in the local system", "./docs/rename_local.htm"));
		contents.addElement(new Content("Deleting file(s)/directory(ies) from the local system", "./docs/delete_local.htm"));
		contents.addElement(new Content("Setting up the general options ", "./docs/general_options.htm"));
		contents.addElement(new Content("Bookmarking your Favourite FTP sites  ", "./docs/favourites.htm"));
		contents.addElement(new Content("Configuring the proxy server settings", "./docs/proxyserver.htm"));
		contents.addElement(new Content("Transfer Types in FTP", "./docs/transfer_types.htm"));
		contents.addElement(new Content("Disconnecting from the remote system", "./docs/disconnect.htm"));
		contents.addElement(new Content("Resuming file transfers", "./docs/resuming.htm"));
		// The homepage is the same page as the first topic, so it opens already shown.
		new JHelp("JFTP Help", contents, "./docs/index.htm").setVisible(true);

	}

	public void setStatus(String status) {

		// A null status is ignored and the last message stays.
		if (status != null) {
			labStatusBar.setText(status);
		}
	}
}
