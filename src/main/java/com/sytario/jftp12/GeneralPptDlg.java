/*
 * Modal dialog for editing the general options, which are the e-mail address, the timeout and the
 * default download directory. They are loaded through GeneralProperties.get and written back with
 * GeneralProperties.save. Three 3-row grids sit side by side so each label lines up with its
 * field, and the Browse button lines up with the directory row. Save validates through checkAll
 * and closes the dialog only after a successful write; Cancel, Escape or the window's close button
 * just dispose it.
 */
package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GeneralPptDlg extends JDialog implements ActionListener, KeyListener
{

	protected FTP ftp = null;

	protected JFTPTextField tfEmail = null;
	protected JFTPTextField tfTimeout = null;
	protected JFTPTextField tfDefaultDir = null;

	protected JFTPButton butSave = null;
	protected JFTPButton butCancel = null;
	protected JFTPButton butBrowse = null;

	public GeneralPptDlg (FTP ftp)
	{
		super (ftp, "General Options", true);
		this.ftp = ftp;

		// The content pane is replaced so its insets give a 10-pixel border around all four
		// regions.
		setContentPane (new JPanel()
			{
        	 	public Insets getInsets()
				{
           		return new Insets (10, 10, 10, 10);
           		}
       		});
		getContentPane().setLayout (new BorderLayout (10, 10));

		/** 
		 * left panel start 
		 */
		GeneralProperties properties = null;

		// A null result is treated like an IOException. Either way an error box is shown and the
		// constructor returns before the dialog is built or shown.
		try
			{
			properties = GeneralProperties.get();
			if (properties == null)
				throw new IOException();
			}
		catch (IOException ioe)
			{
			new MsgBox (ftp, "Error", "An unexpected error occured "
				+ "while retrieving the general properties. Please try again. The error is: "
					+ ioe.getMessage());
			return;
			}

		JPanel leftPanel = new JPanel (true);
		leftPanel.setLayout (new GridLayout (3, 1, 0, 15));

		JLabel labEmail = new JLabel ("Enter your E-Mail: ");
		JLabel labTimeout = new JLabel ("Enter the Timeout: ");
		JLabel labDefaultDir = new JLabel ("Default Download Directory: ");

		leftPanel.add (labEmail);
		leftPanel.add (labTimeout);
		leftPanel.add (labDefaultDir);


		/** centre panel start */
		JPanel centerPanel = new JPanel (true);
		centerPanel.setLayout (new GridLayout (3, 1, 0, 15));

		tfEmail = new JFTPTextField (properties.getEmail());
		tfTimeout = new JFTPTextField (String.valueOf (properties.getTimeout()));
		// getDefaultDirectory must not return null here, since its absolute path fills the field.
		tfDefaultDir = new JFTPTextField (properties.getDefaultDirectory().getAbsolutePath());

		centerPanel.add (tfEmail);
		centerPanel.add (tfTimeout);
		centerPanel.add (tfDefaultDir);

		/**  
		 * button panel that contains the browse button
		 */
		JPanel rightPanel = new JPanel (true);
		rightPanel.setLayout (new GridLayout (3, 1, 0, 15));

		butBrowse = new JFTPButton ("Browse");
		butBrowse.addActionListener (this);

		// Two blank labels fill the first two grid rows so Browse lands in the third, beside the
		// directory field.
		JLabel filler1 = new JLabel (" ");
		JLabel filler2 = new JLabel (" ");

		rightPanel.add (filler1);
		rightPanel.add (filler2);
		rightPanel.add (butBrowse);

		/** save and cancel buttons */

		JPanel buttonPanel = new JPanel (true);
		buttonPanel.setLayout (new FlowLayout());
		butSave = new JFTPButton ("  Save  ");
		butCancel = new JFTPButton ("Cancel");
		butSave.addActionListener (this);
		butCancel.addActionListener (this);
		buttonPanel.add (butSave);
		buttonPanel.add (butCancel);

		getContentPane().add ("West", leftPanel);
		getContentPane().add ("Center", centerPanel);
		getContentPane().add ("East", rightPanel);
		getContentPane().add ("South", buttonPanel);

		// Enter and Escape are caught both on the dialog and in each text field, because key
		// events go to the focused field.
		addKeyListener (this);
		tfEmail.addKeyListener (this);
		tfTimeout.addKeyListener (this);
		tfDefaultDir.addKeyListener (this);

		butSave.setMnemonic ('S');
		butBrowse.setMnemonic ('B');

		getRootPane().setDefaultButton (butSave);
		setBounds (getPreferredBounds());
      	setResizable (false);
      	setVisible (true);
	}

	public void actionPerformed (ActionEvent event)
	{
		if (event.getSource() == butSave)
		{
			if (checkAll())
			{
				String email = tfEmail.getText();
				// parseInt cannot throw here, because checkAll has already accepted the timeout as
				// an integer.
				int timeout = Integer.parseInt (tfTimeout.getText());
				File defaultDir = new File (tfDefaultDir.getText());
		
				GeneralProperties properties = 
					new GeneralProperties (email, timeout, defaultDir);
				// Any exception from save keeps the dialog open with the entered values; dispose
				// runs only after save returns.
				try
					{
					GeneralProperties.save (properties);
					dispose();
					System.gc();
					}
				catch (Exception ioe)
					{
					new MsgBox (ftp, "Error", "An unexpected error occured "
					+ "while trying to save the General Properties. Please "
						+ "try again. The error is : " + ioe.getMessage());
					return;
					}
			}
		}
		else if (event.getSource() == butBrowse)
		{
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogTitle ("Select a Directory");
			fileChooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setMultiSelectionEnabled (false);
			// Cancel leaves the field as it is. When no existing directory comes back, the field
			// is set to "/".
			if (fileChooser.showDialog (this, "Select") != JFileChooser.APPROVE_OPTION)
				return;
			File dir = fileChooser.getSelectedFile();
			if (dir != null && dir.isDirectory())
				tfDefaultDir.setText (dir.getAbsolutePath());
			else
				tfDefaultDir.setText ("/");
		}
		else if (event.getSource() == butCancel)
		{
			dispose();
			System.gc();
		}
	}

	/**
	 * Validates in order and stops at the first failure with a message: a non-blank e-mail, then a
	 * timeout that parses as an integer from 1 to 15, then a directory that exists. For example
	 * "20" parses but fails the range check, while "abc" fails parsing.
	 */
	public boolean checkAll()
	{
		String email = tfEmail.getText();

		if (email == null || email.trim().length() == 0)
		{
			new MsgBox (ftp, "Error", "Please fill your E-Mail address. This " +
				"address will be used when you are connecting to a remote server " +
					"anonymously. ");
			return false;
		}

		String timeoutString = tfTimeout.getText();
		int timeout = 0;
		try {timeout = Integer.parseInt (timeoutString);}
		catch (NumberFormatException nfe)
		{
			new MsgBox (ftp, "Error", "Please fill the Timeout. This is " +
				"the maximum time in minutes that JFTP will wait for a server's " +
					"response. Also make sure that the time out is between 1 and 15. ");
			return false;
		}

		// The range is inclusive: 1 and 15 pass, 0 and 16 fail. The messages describe the value in
		// minutes.
		if (timeout < 1 || timeout > 15)
		{
			new MsgBox (ftp, "Error", "Please make sure that the time out " +
				"is between 1 and 15. This is the maximum time in minutes that " +
					"JFTP will wait for a server's response. ");
			return false;
		}

		String defaultDirectory = tfDefaultDir.getText();
		File dir = new File (defaultDirectory);
		// The directory is not created here; a path that does not exist or names a file is
		// rejected.
		if (!dir.exists() || !dir.isDirectory())
		{
			new MsgBox (ftp, "Error", "Please Enter the Default Download " +
				"Directory. Also make sure that the Directory exists. ");
			return false;
		}
		return true;
	}

	/**
	 * Returning a constant overrides whatever setDefaultCloseOperation sets, so closing the window
	 * always disposes the dialog.
	 */
	public int getDefaultCloseOperation()
		{
		return JDialog.DISPOSE_ON_CLOSE;
		}

	/**
	 * Centres a fixed 500x200 box: on a 1024x768 screen the origin is ((1024-500)/2, (768-200)/2)
	 * = (262, 284).
	 */
	public Rectangle getPreferredBounds()
		{
        Dimension d = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
        Dimension d1 = new Dimension (500, 200);
        return new Rectangle ((d.width - d1.width) / 2, (d.height - d1.height) / 2, d1.width, d1.height);
		}

	public void keyPressed (KeyEvent event)
		{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			{
			butSave.doClick();
			// Consumed, so the default button does not act on the same key a second time.
			event.consume();
			}
		else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			butCancel.doClick();
		}

	public void keyReleased (KeyEvent event)
		{
		}

	public void keyTyped (KeyEvent event)
		{
		}

}
