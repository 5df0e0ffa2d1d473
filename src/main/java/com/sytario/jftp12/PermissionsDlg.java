/*
 * Modal dialog that turns nine Read/Write/Execute check boxes for owner, group and public into a
 * three-digit octal mode and queues a SITE CHMOD command for the file selected in the remote
 * explorer. The constructor lays out the panels and shows the dialog, blocking until it is
 * disposed. OK builds the mode, queues the command, refreshes the remote listing and closes, while
 * Cancel only closes.
 */
package com.sytario.jftp12;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PermissionsDlg extends JDialog implements ActionListener, ItemListener, KeyListener {

	protected FTP ftp = null;

	protected JFTPCheckBox cbOwnerRead = null;
	protected JFTPCheckBox cbOwnerWrite = null;
	protected JFTPCheckBox cbOwnerExecute = null;

	protected JFTPCheckBox cbGroupRead = null;
	protected JFTPCheckBox cbGroupWrite = null;
	protected JFTPCheckBox cbGroupExecute = null;

	protected JFTPCheckBox cbPublicRead = null;
	protected JFTPCheckBox cbPublicWrite = null;
	protected JFTPCheckBox cbPublicExecute = null;

	protected JLabel labNote = null;

	protected JFTPButton butOK = null;
	protected JFTPButton butCancel = null;

	public PermissionsDlg(FTP ftp) {

		// The third argument makes the dialog modal, so setVisible(true) at the end of this
		// constructor does not return until the dialog is closed.
		super(ftp, "Change Permissions", true);

		this.ftp = ftp;

		setContentPane(new JPanel() { public Insets getInsets() { return new Insets(10, 10, 10, 10); } } );
		getContentPane().setLayout(new java.awt.BorderLayout(0, 10));

		// Owner;
		JPanel c1 = new JPanel(true);
		// Each permission class gets one row of three equal cells, spaced 20 pixels apart.
		c1.setLayout(new java.awt.GridLayout(1, 3, 20, 0));
		c1.setBorder(new TitledBorder("Owner"));
		cbOwnerRead = new JFTPCheckBox("Read");
		cbOwnerWrite = new JFTPCheckBox("Write");
		cbOwnerExecute = new JFTPCheckBox("Execute");
		c1.add(cbOwnerRead);
		c1.add(cbOwnerWrite);
		c1.add(cbOwnerExecute);

		// Group;
		JPanel c2 = new JPanel(true);
		c2.setLayout(new java.awt.GridLayout(1, 3, 20, 0));
		c2.setBorder(new TitledBorder("Group"));
		cbGroupRead = new JFTPCheckBox("Read");
		cbGroupWrite = new JFTPCheckBox("Write");
		cbGroupExecute = new JFTPCheckBox("Execute");
		c2.add(cbGroupRead);
		c2.add(cbGroupWrite);
		c2.add(cbGroupExecute);

		// Public;
		JPanel c3 = new JPanel(true);
		c3.setLayout(new java.awt.GridLayout(1, 3, 20, 0));
		c3.setBorder(new TitledBorder("Public"));
		cbPublicRead = new JFTPCheckBox("Read");
		cbPublicWrite = new JFTPCheckBox("Write");
		cbPublicExecute = new JFTPCheckBox("Execute");
		c3.add(cbPublicRead);
		c3.add(cbPublicWrite);
		c3.add(cbPublicExecute);

		Container btns = new JPanel(true);
		btns.setLayout(new java.awt.FlowLayout());

		butOK = new JFTPButton("   OK   ");
		butCancel = new JFTPButton("Cancel");

		butOK.addActionListener(this);
		butCancel.addActionListener(this);

		btns.add(butOK);
		btns.add(butCancel);

		labNote = new JLabel("Note: This command may not work with some servers. ");

		Container main = new JPanel(true);
		main.setLayout(new java.awt.GridLayout(3, 1, 0, 15));
		main.add(c1);
		main.add(c2);
		main.add(c3);

		getContentPane().add("North", labNote);
		getContentPane().add("Center", main);
		getContentPane().add("South", btns);

		addKeyListener(this);
		// Enter is handled both by the default button and by keyPressed; either way it goes to OK.
		getRootPane().setDefaultButton(butOK);

		setBounds(getPreferredBounds());
		setResizable(false);
		setVisible(true);

	}

	public void actionPerformed(ActionEvent ae) {

		if(ae.getSource() == butOK) {

			// Read, write and execute add 4, 2 and 1, so each class sums to a digit from 0 to 7.
			int t1 = (cbOwnerRead.isSelected() == true)?4:0;
			t1 += (cbOwnerWrite.isSelected() == true)?2:0;
			t1 += (cbOwnerExecute.isSelected() == true)?1:0;

			int t2 = (cbGroupRead.isSelected() == true)?4:0;
			t2 += (cbGroupWrite.isSelected() == true)?2:0;
			t2 += (cbGroupExecute.isSelected() == true)?1:0;

			int t3 = (cbPublicRead.isSelected() == true)?4:0;
			t3 += (cbPublicWrite.isSelected() == true)?2:0;
			t3 += (cbPublicExecute.isSelected() == true)?1:0;

			// The leading empty string makes + join the digits as text rather than add them: owner
			// 7, group 5, public 5 gives "755", not 17.
			String code = ""+t1 + t2 + t3;

			// Only the selected file's name, not a path, is appended after the mode, giving for
			// example SITE CHMOD 644 notes.txt.
			ftp.controlConnection.addToCommandQueue("SITE CHMOD " + code + " " + ftp.remoteFileExplorer.getSelectedFile().getName());

			ftp.remoteFileExplorer.refresh();
			dispose();
			System.gc();

		} else if(ae.getSource() == butCancel) {

			dispose();
			System.gc();

		}

	}

	public int getDefaultCloseOperation() {
		return DISPOSE_ON_CLOSE;
	}

	public Rectangle getPreferredBounds() {

		Toolkit tk = getToolkit();
		Dimension screenSize = new Dimension(tk.getScreenSize());
		// The dialog has a fixed 350 by 300 size centred on screen; on a 1024 by 768 screen it
		// sits at (337, 234).
		Dimension prefSize = new Dimension(350, 300);
		Rectangle prefBounds = new Rectangle((screenSize.width - prefSize.width) / 2, (screenSize.height - prefSize.height) / 2, prefSize.width, prefSize.height);

		return prefBounds;

	}

	public void itemStateChanged(ItemEvent ie) {

	}

	/**
	 * Escape reaches Cancel only through this listener, which is registered on the dialog itself.
	 */
	public void keyPressed(KeyEvent ke) {
		if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
			butOK.doClick();
		} else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			butCancel.doClick();
		}
	}
	public void keyReleased(KeyEvent ke) { }
	public void keyTyped(KeyEvent ke) { }

}
