/*
 * Modal dialog that loads the stored Firewall and shows its values on three tabs: host and port,
 * user and password, and proxy type. On OK it validates the fields and saves a new Firewall built
 * from them. Enter and Escape, in the dialog or in the host and port fields, act as OK and Cancel
 * through keyPressed. Only the user@site type can be kept, because itemStateChanged undoes any
 * choice of the other radio button at once.
 */
package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class FirewallDlg extends JDialog implements ActionListener, ItemListener, KeyListener
{

   protected JTabbedPane tabbedPane = null;
   protected JFTPTextField tfHost = null;
   protected JFTPTextField tfPort = null;
   protected JFTPTextField tfUser = null;
   protected JFTPPasswordField tfPassword = null;
   protected JFTPCheckBox requiresAuthentication = null;
   protected JRadioButton userAtSite = null;
   protected JRadioButton openSite = null;
	protected ButtonGroup bg
		= null;
	
   protected JFTPButton butOK = null;
   protected JFTPButton butCancel = null;

   protected FTP ftp = null;

	public FirewallDlg (FTP ftp)
   	{
		super (ftp, "Firewall Sttings", true);
		this.ftp = ftp;

		getContentPane().setLayout (new BorderLayout (0, 10));

		tabbedPane = new JTabbedPane (JTabbedPane.TOP);

		/** host panel start */
        Firewall fw = null;
      
        // If loading fails, an error box is shown and the constructor returns before building or
        // showing anything, so the dialog never appears.
        try
        	{
            fw = Firewall.getFirewall();
        } catch (IOException ioe) {new MsgBox (ftp, "Error", ioe.getMessage()); return;}
      
        JPanel hostPanel = new JPanel()
        	{
          	public Insets getInsets()
			{
            	return new Insets (20, 10, 20, 10);
            }
        };
        hostPanel.setLayout (new BorderLayout (10, 0));
   
		Component hostLabel = new JLabel ("Host: ");
		// The label's foreground colour is reused for the check box and the radio buttons so their
		// text matches the labels.
		Color c = hostLabel.getForeground();
   
      	JPanel labelPanel = new JPanel();
		labelPanel.setLayout (new GridLayout (2, 1, 0, 10));
		labelPanel.add (hostLabel);
		labelPanel.add (new JLabel ("Port: "));

		JPanel fieldPanel = new JPanel();
		fieldPanel.setLayout (new GridLayout (2, 1, 0, 10));
		tfHost = new JFTPTextField (fw.getHost());
		tfPort = new JFTPTextField (String.valueOf (fw.getPort()));
		fieldPanel.add (tfHost);
		fieldPanel.add (tfPort);

		hostPanel.add ("West", labelPanel);
		hostPanel.add ("Center", fieldPanel);

		/** user panel start */
		JPanel userPanel = new JPanel()
			{
        	 	public Insets getInsets()
				{
           		return new Insets (10, 10, 10, 10);
           		}
       		};
		userPanel.setLayout (new BorderLayout (10, 0));

		requiresAuthentication = new JFTPCheckBox ("Requires Authentication");
		// The listener is registered before the saved flag is applied below, so a stored true flag
		// passes through itemStateChanged.
		requiresAuthentication.addItemListener (this);
		requiresAuthentication.setForeground (c);

      	labelPanel = new JPanel();
		labelPanel.setLayout (new GridLayout (2, 1, 0, 10));
		labelPanel.add (new JLabel ("User Name: "));
		labelPanel.add (new JLabel ("Password: "));

		fieldPanel = new JPanel();
		fieldPanel.setLayout (new GridLayout (2, 1, 0, 10));

		tfUser = new JFTPTextField (fw.getUser());
		tfPassword = new JFTPPasswordField (fw.getPassword());

		fieldPanel.add (tfUser);
		fieldPanel.add (tfPassword);

		requiresAuthentication.setSelected (fw.requiresAuthentication());

		userPanel.add ("North", requiresAuthentication);
		userPanel.add ("West", labelPanel);
		userPanel.add ("Center", fieldPanel);

		/** type panel */
		JPanel typePanel = new JPanel()
			{
        	 	public Insets getInsets()
				{
           		return new Insets (20, 10, 20, 10);
           		}
       		};
		typePanel.setLayout (new GridLayout (2, 1, 0, 10));

		bg = new ButtonGroup();
		userAtSite = new JRadioButton ("USER user@site");
		openSite = new JRadioButton ("OPEN site");
		openSite.addItemListener (this);
		bg.add (userAtSite);
		bg.add (openSite);

		// A stored type that is neither constant leaves both radio buttons unselected; OK then
		// saves OPEN_SITE, since userAtSite is not selected.
		if (fw.getType() == Firewall.USER_AT_SITE) 
			userAtSite.setSelected (true);
		else
			if (fw.getType() == Firewall.OPEN_SITE)
				openSite.setSelected (true);

		userAtSite.setForeground (c);
		openSite.setForeground (c);

		typePanel.add (userAtSite);
		typePanel.add (openSite);

		/** button panel */
		JPanel buttonPanel = new JPanel (true);
        buttonPanel.setLayout (new FlowLayout());
        butOK = new JFTPButton ("  OK  ");
        butCancel = new JFTPButton ("Cancel");
        butOK.addActionListener (this);
        butCancel.addActionListener (this);
        buttonPanel.add (butOK);
        buttonPanel.add (butCancel);

		tabbedPane.add ("Firewall Host", hostPanel);
		tabbedPane.add ("Firewall User", userPanel);
		tabbedPane.add ("Firewall Type", typePanel);

		getContentPane().add ("Center", tabbedPane);
		getContentPane().add ("South", buttonPanel);
		
		tfHost.addKeyListener (this);
		tfPort.addKeyListener (this);

		addKeyListener (this);

		getRootPane().setDefaultButton (butOK);

		setBounds (getPreferredBounds());
      setResizable (false);
      setVisible (true);
	}

	public void actionPerformed (ActionEvent event)
		{
		if (event.getSource() == butOK)
			{
			// parseInt below cannot throw, because checkAll has already rejected ports that are
			// not numeric.
			if (!checkAll())
				return;

			int type;

			if (userAtSite.isSelected())
				type = Firewall.USER_AT_SITE;
			else
				type = Firewall.OPEN_SITE;

			// The password char array is turned into a String to match the Firewall constructor.
			Firewall firewall = new Firewall (
				tfHost.getText(), Integer.parseInt (tfPort.getText()),
				tfUser.getText(), new String (tfPassword.getPassword()),
     			requiresAuthentication.isSelected(), type);
			
			// On a save failure the dialog stays open, so the values are not lost.
			try {Firewall.save (firewall);} catch (IOException ioe) {new MsgBox (ftp, "Error", ioe.getMessage()); return;}
			dispose();
			// Asks the JVM to collect garbage after the dialog is released; the call does not
			// guarantee a collection.
			System.gc();
			}
		else if (event.getSource() == butCancel)
			{
			dispose();
			System.gc();
			}
		}

	/**
	 * Checks in order and stops at the first failure with a message: a blank host, then a port
	 * that is not a positive integer ("0" gets the fill message, "abc" the positive-integer one),
	 * then a blank user name, but only when authentication is required. The password is never
	 * checked.
	 */
	public boolean checkAll()
		{
		if (tfHost.getText().trim().length() == 0)
			{
			new MsgBox (ftp, "Error", "Please fill the host name.");
			return false;
			}
		try
			{
			if (Integer.parseInt (tfPort.getText()) <= 0)
				{
				new MsgBox (ftp, "Error", "Please fill the port no.");
				return false;
				}
			}
		catch (NumberFormatException forgive)
			{
			new MsgBox (ftp, "Error", "Please fill a Positive Integer in the \"Port\" field.");
			return false;
			}

		if (requiresAuthentication.isSelected())
			{
			if (tfUser.getText().trim().length() == 0)
				{
				new MsgBox (ftp, "Error", "Please fill the User.");
				return false;
				}
			}

		return true;
		}

	/**
	 * Centres a fixed 350x210 box: on a 1024x768 screen the origin is ((1024-350)/2, (768-210)/2)
	 * = (337, 279).
	 */
	public Rectangle getPreferredBounds()
		{
        Dimension d = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
        Dimension d1 = new Dimension (350, 210);
        return new Rectangle ((d.width - d1.width) / 2, (d.height - d1.height) / 2, d1.width, d1.height);
		}

	public void itemStateChanged (ItemEvent event)
		{
		// The user and password fields are enabled only while authentication is required.
		if (event.getSource() == requiresAuthentication)
			{
			tfUser.setEnabled (requiresAuthentication.isSelected());
			tfPassword.setEnabled (requiresAuthentication.isSelected());
			}
		else if (event.getSource() == openSite)
			if (openSite.isSelected())
				{
				// The listener is detached while the selection is forced back to user@site, so the
				// resulting deselection of openSite does not re-enter this handler; it is attached
				// again afterwards.
				openSite.removeItemListener (this);
				new MsgBox (ftp, "Not Supported.",
					"JFTP currently supports only \"user user@site\" type which is supported by " +
					"WinGate FTP proxy.");
				userAtSite.setSelected (true);
				openSite.addItemListener (this);
				return;
				}
		}

	public void keyPressed (KeyEvent event)
		{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			{
			butOK.doClick();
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
