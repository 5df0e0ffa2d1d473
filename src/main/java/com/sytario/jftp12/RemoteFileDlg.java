package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Container;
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
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * RemoteFileDlg.java is a non-resizable dialog, which contains a JTextField and two JButtons, OK and Cancel. 
 */

public class RemoteFileDlg extends JDialog implements ActionListener, KeyListener {
	
	/**
	 * These values index TITLES and must stay contiguous from 0 to 3, because the constructor's
	 * range check assumes that order.
	 */
	public static final int CHANGE_DIR = 0, RENAME = 1, NEW_DIR = 2, DOWNLOAD_FILE = 3;
	
	protected JFTPTextField tfInput = null;
	protected JFTPButton butOK = null, butCancel = null;
	protected int dlgType = CHANGE_DIR;
	
	/** Reference to FTP */
	protected FTP ftp = null;
	
	protected static final String TITLES[] = {"Change Remote Directory", "Rename Remote File/Directory", "Create a New Remote Directory", "Download a specific file"};
	
	/**
	 * Constructs a RemoteFileDlg instance with given reference to FTP and type.
	 * @param ftp Reference to FTP.
	 * @param type Type of RemoteFileDlg.
	 * @exception IllegalArgumentException if the argument type is not a valid type. 
	 */
	public RemoteFileDlg(FTP ftp, int type) throws IllegalArgumentException {
		// The dialog is modal and is shown at the end of this constructor, so the constructor
		// returns only after the dialog has been closed.
		super(ftp, "", true);
		this.ftp = ftp;
		
		// Any type outside 0 to 3 is rejected before any component is built.
		if(type < CHANGE_DIR || type > DOWNLOAD_FILE) {
			dispose();
			System.gc();
			throw new IllegalArgumentException("Invalid type");
		}
		
		dlgType = type;
		
		// Create a JPanel with fixed insets.
		setContentPane(
			new JPanel() {
				// This gives fixed margins of 10 at the top, 20 on the left, 20 at the bottom and
				// 10 on the right.
				public Insets getInsets() {
					return new Insets(10, 20, 20, 10);
				}
			}
		);
		
		// Create a BorderLayout for this panel.
		getContentPane().setLayout(new BorderLayout(0, 20));
		
		// Set the title of this dialog.
		setTitle(TITLES[dlgType]);
		
		// Create a JLabel and a JTextField.
		JLabel label = new JLabel(getAppropriateLabel());
		tfInput = new JFTPTextField();
		
		// Pack the above two components into a JPanel.
		// Create a GridLayout to accommodate the above components.
		JPanel northPanel = new JPanel(true);
		northPanel.setLayout(new GridLayout(2, 1, 5, 5));
		northPanel.add(label);
		northPanel.add(tfInput);
		
		// Create the OK and Cancel buttons & add to a panel.
		JPanel southPanel = new JPanel(true);
		southPanel.setLayout(new FlowLayout());
		butOK = new JFTPButton("  OK  ");
		butCancel = new JFTPButton("Cancel");
		butOK.addActionListener(this);
		butCancel.addActionListener(this);
		southPanel.add(butOK);
		southPanel.add(butCancel);
		
		// Add the above two panels to this dialog.
		getContentPane().add("Center", northPanel);
		getContentPane().add("South", southPanel);
		
		setBounds(getPreferredBounds());
		tfInput.addKeyListener(this);
		addKeyListener(this);
		// Enter triggers OK both through the default button and through keyPressed, so it always
		// goes through the same empty-input check.
		getRootPane().setDefaultButton(butOK);
		setResizable(false);
		// This must stay the last step, because a modal dialog blocks here until it is disposed.
		setVisible(true);
	}
	
	/**
	 * Perform some action when called.
	 * @param event The reference to the ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		if(event.getSource() == butOK) {
			// Input that is empty or only whitespace is refused and the dialog stays open.
			if(tfInput.getText().trim().length() == 0) {
				new MsgBox(ftp, "Error", "Please fill the value.");
				return;
			}
			
			okPressed();
		}
		else if(event.getSource() == butCancel) {
			dispose();
			System.gc();
		}
	}
	
	/**
	 * Gets the appropriate label that will be placed in this dialog, 
	 * depending on the type of dialog at a particular instance.
	 */
	public String getAppropriateLabel() {
		if(dlgType == CHANGE_DIR) {
			return "Change Remote Directory to: ";
		}
		else if(dlgType == RENAME) {
			// RENAME needs exactly one selected row, because getSelectedFile returns null when
			// nothing is selected; the menu checks this before it opens the dialog.
			RemoteFile selectedFile = ftp.remoteFileExplorer.getSelectedFile();
			return new StringBuffer("Rename ").append(selectedFile.getName()).append(" to: ").toString();
		}
		else if(dlgType == NEW_DIR) {
			return "Specify the Directory name: ";
		}
		else if(dlgType == DOWNLOAD_FILE) {
			return "Specify the full path of the file: ";
		}
		
		return "";
	}
	
	/**
	 * Gets the bounds of this dialog.
	 */
	public Rectangle getPreferredBounds() {
		Dimension dim = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
		Dimension pref = new Dimension(300, 175);
		// This centres the dialog on the screen. On a 1024x768 screen it gives x = (1024-300)/2 =
		// 362 and y = (768-175)/2 = 296.
		Rectangle bounds = new Rectangle((dim.width - pref.width) / 2, (dim.height - pref.height) / 2, pref.width, pref.height);
		
		return bounds;
	}
	
	/**
	 * Perform some action when a key is pressed.
	 * @param event The reference to the KeyEvent.
	 */
	public void keyPressed(KeyEvent event) {
		// Both keys go through doClick, so they follow exactly the same path as a mouse click on
		// the button.
		if(event.getKeyCode() == KeyEvent.VK_ENTER) {
			butOK.doClick();
			// Consumed, so the default button does not act on the same key a second time.
			event.consume();
		}
		else if(event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			butCancel.doClick();
		}
	}
	
	/**
	 * Perform some action when a key is released.
	 * @param event The reference to the KeyEvent.
	 */
	public void keyReleased(KeyEvent event) {
	}
	
	/**
	 * Perform some action when a key is typed.
	 * @param event The reference to the KeyEvent.
	 */
	public void keyTyped(KeyEvent event) {
	}
	
	/**
	 * Actually, What is to be done when the OK button is clicked on this dialog, is programmed here. 
	 */
	public void okPressed() {
		if(dlgType == CHANGE_DIR) {
			String path = tfInput.getText().trim();
			// Backslashes are turned into forward slashes before the path is sent to the server.
			path = path.replace('\\', '/');
			
			ftp.controlConnection.addToCommandQueue(new StringBuffer("CWD ").append(path).toString());
		}
		else if(dlgType == RENAME) {
			String toRename = tfInput.getText().trim();
			toRename = toRename.replace('\\', '/');
			
			// RNFR uses the selected name relative to the current remote directory, and RNTO must
			// be queued right after it. The LIST that follows reloads the table.
			ftp.controlConnection.addToCommandQueue(new StringBuffer("RNFR ").append(ftp.remoteFileExplorer.getSelectedFile().getName()).toString());
			ftp.controlConnection.addToCommandQueue(new StringBuffer("RNTO ").append(toRename).toString());
			ftp.controlConnection.addToCommandQueue("LIST");
		}
		else if(dlgType == NEW_DIR) {
			String newDirectory = tfInput.getText().trim();
			newDirectory = newDirectory.replace('\\', '/');
			
			ftp.controlConnection.addToCommandQueue(new StringBuffer("MKD ").append(newDirectory).toString());
			ftp.controlConnection.addToCommandQueue("LIST");
		}
		else if(dlgType == DOWNLOAD_FILE) {
			String filePath = tfInput.getText().trim();
			filePath = filePath.replace('\\', '/');
			
			// A relative path is resolved against the remote working directory, which must already
			// be set. For example, "/pub" plus "a.txt" gives "/pub/a.txt", and "/" plus "a.txt"
			// gives "/a.txt".
			if(!filePath.startsWith("/")) {
				String workingDirectory = ftp.remoteFileExplorer.getWorkingDirectory();
				
				if(!workingDirectory.endsWith("/"))
					filePath = new StringBuffer(workingDirectory).append("/").append(filePath).toString();
				else
					filePath = new StringBuffer(workingDirectory).append(filePath).toString();
			}
			
			// The local name is the text after the last slash, so "/pub/a.txt" is saved as "a.txt"
			// in the local working directory.
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
			File localFile = new File(ftp.localFileExplorer.getWorkingDirectory(), fileName);
			
			ftp.controlConnection.setLocalWorkingDirectory(ftp.localFileExplorer.getWorkingDirectory());
			ftp.controlConnection.addToCommandQueue(new StringBuffer("RETR ").append(filePath).toString());				
			
			try {
				Download.save(new Download(ftp.controlConnection.getSite(), filePath, localFile, ftp.getTransferType(localFile.getName())), -1);
			}
			catch(IOException ioEx) {
				new MsgBox(ftp, "Error", ioEx.getMessage());
			}
		}
		
		// Every OK path ends here, which closes the modal dialog.
		dispose();		
		System.gc();
	}
}
