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
 * A Dialog box used for these purposes -
 * <li>To change directory to the local repository.
 * <li>To rename an existing file/directory in the local repository.
 * <li>To create a new file in the local repository.
 * <li>To create a new directory in the local repository.
 */

public class LocalFileDlg extends JDialog implements ActionListener, KeyListener {
	/**
	 * These values index TITLES, and the constructor accepts only CHANGE_DIR through NEW_DIR, so
	 * they must stay contiguous from 0.
	 */
	public static final int CHANGE_DIR = 0;
	public static final int RENAME = 1;
	public static final int NEW_FILE = 2;
	public static final int NEW_DIR = 3;

	protected JFTPTextField tfInput = null;
	protected JFTPButton butOK = null;
	protected JFTPButton butCancel = null;
	protected int dlgType = CHANGE_DIR;
	protected FTP ftp = null;
	protected static final String[] TITLES = {"Change Local Directory", "Rename File/Directory", 
		"Create a New File", "Create a New Directory"};

	/**
	 * Constructor.
	 */

	public LocalFileDlg(FTP parent, int dlgType) throws IllegalArgumentException {
		// The dialog is modal, so the setVisible(true) call at the end of this constructor blocks
		// until the dialog is disposed.
		super(parent, "", true);
		ftp = parent;
		if ((dlgType < CHANGE_DIR) || (dlgType > NEW_DIR)) {
			dispose();
			System.gc();
			throw new IllegalArgumentException("Invalid type");
		}
		this.dlgType = dlgType;
		// The padding is 10 at the top, 20 on the left, 20 at the bottom and 10 on the right.
		setContentPane(new JPanel() {
			public Insets getInsets() {return new Insets(10, 20, 20, 10);}
		});
		getContentPane().setLayout(new BorderLayout(0, 20));
		setTitle(TITLES[this.dlgType]);
		// For RENAME the label reads the selected file, so a file must already be selected;
		// LocalSystemMenu checks this before opening the dialog.
		JLabel mainLabel = new JLabel(getAppropriateLabel());
		tfInput = new JFTPTextField();
		Container p1 = new JPanel(true);
		p1.setLayout(new GridLayout(2, 1, 5, 5));
		p1.add(mainLabel);
		p1.add(tfInput);
		Container p2 = new JPanel(true);
		p2.setLayout(new FlowLayout());
		butOK = new JFTPButton("  OK  ");
		butCancel = new JFTPButton("Cancel");
		butOK.addActionListener(this);
		butCancel.addActionListener(this);
		p2.add(butOK);
		p2.add(butCancel);
		getContentPane().add("Center", p1);
		getContentPane().add("South", p2);
		setBounds(getPreferredBounds());
		tfInput.addKeyListener(this);
		// Enter and Escape click OK and Cancel whether the text field or the dialog itself has
		// focus.
		addKeyListener(this);
		getRootPane().setDefaultButton(butOK);
		setResizable(false);
		// This must stay last, because the modal dialog blocks here and no later setup would run
		// until it closes.
		setVisible(true);
	}

	/**
	 * Implemented to ActionListener interface.
	 * @param e The ActionEvent triggered by the component.
	 */

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == butOK)
			okPressed();
		else if (e.getSource() == butCancel) {
			dispose();
			System.gc();
		}
	}

	/**
	 * Returns the perfect label for the situation.
	 */

	public String getAppropriateLabel() {
		if (dlgType == CHANGE_DIR)
			return "Change Local Directory to: ";
		else if (dlgType == RENAME) {
			File file = ftp.localFileExplorer.getSelectedFile();
			return new StringBuffer().append("Rename ").append(file.getName())
				.append(" to: ").toString();
		}
		else if (dlgType == NEW_FILE)
			return "Specify the file name: ";
		else if (dlgType == NEW_DIR)
			return "Specify the Directory name: ";
		else
			return "";
	}

	/**
	 * Returns the perfect bounds of this dialog box.
	 */

	public Rectangle getPreferredBounds() {
		Dimension screenSize = new Dimension(Toolkit.getDefaultToolkit().
			getScreenSize());
		Dimension size = new Dimension(300, 175);
		// The dialog is centred on screen; on a 1024x768 screen it is placed at (362, 296).
		Rectangle bounds = new Rectangle((screenSize.width - size.width) / 2, 
			(screenSize.height - size.height) / 2, size.width, size.height);
		return bounds;
	}

	/**
	 * Implemented to <b>KeyListener</b> interface. 
	 * @param e The KeyEvent triggered by the component.
	 */

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			butOK.doClick();
			// Consumed, so the default button does not act on the same key a second time.
			e.consume();
		}
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) 
			butCancel.doClick();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Invoked when the user hits the <b>OK</b> button.
	 */

	public void okPressed() {
		// Surrounding spaces are ignored. An empty name shows an error and leaves the dialog open.
		String name = tfInput.getText().trim();
		if (name.length() == 0) {
			new MsgBox(ftp, "Error", "Please fill the value.");
			return;
		}
		if (dlgType == CHANGE_DIR) {
			// The name is first taken as an existing directory path; otherwise it is resolved
			// against the current working directory. loadTable reports a path that still does not
			// exist.
			File file = new File(name);
			if ((!file.exists()) || (!file.isDirectory()))
				file = new File(ftp.localFileExplorer.getWorkingDirectory(), name);
			ftp.localFileExplorer.loadTable(file);
		}
		else if (dlgType == RENAME) {
			// The new name is placed in the working directory. On failure the dialog stays open so
			// the name can be corrected.
			boolean done = ftp.localFileExplorer.getSelectedFile().
				renameTo(new File(ftp.localFileExplorer.getWorkingDirectory(), name));
			if (!done) {
				new MsgBox(ftp, "Error", "Could not Rename the specified file.");
				return;
			}
			ftp.localFileExplorer.refresh();
		}
		else if (dlgType == NEW_FILE) {
			// createNewFile returns false if the file already exists; an IOException is treated
			// the same way.
			boolean done = true;
			try {
				done = new File(ftp.localFileExplorer.getWorkingDirectory(), 
					name).createNewFile();
			} catch (IOException e) {done = false;}
			if (!done) {
				new MsgBox(ftp, "Error", "Could not Create the specified file.");
				return;
			}
			ftp.localFileExplorer.refresh();
		}
		else if (dlgType == NEW_DIR) {
			// mkdirs also creates missing parents, so "a/b" makes both levels. It returns false if
			// the directory already exists.
			boolean done = new File(ftp.localFileExplorer.getWorkingDirectory(), 
				name).mkdirs();
			if (!done) {
				new MsgBox(ftp, "Error", "Could not Create the specified Directory.");
				return;
			}
			ftp.localFileExplorer.refresh();
		}
		// The dialog is closed only on the success path; every error path above returns and keeps
		// it open.
		dispose();
		System.gc();
	}
}
