/*
 * Lists saved unfinished uploads in a table and lets the user delete the selected ones or reload
 * the list, in a frame sized to the screen. The constructor builds the table and buttons, fills
 * the table through loadTable and shows the window. Delete and Refresh both end in loadTable,
 * which replaces the model's Vector with the result of Upload.getAll and clears the selection.
 * Keys on the frame or the table are turned into button clicks, so keyboard and mouse follow the
 * same path.
 */
package com.sytario.jftp12;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
*
* This dialog box shows all the broken and pending uploads.
*
**/

public class PendingUploadsDlg extends JFrame implements ActionListener, KeyListener {

	protected PendingUploadsTableModel tableModel = null;
	protected JTable table = null;

	protected JFTPButton butDelete = null;
	protected JFTPButton butRefresh = null;
	protected JFTPButton butClose = null;

	protected JLabel labStatusBar = null;

	protected FTP ftp = null;

	/**
	 * The frame is not modal, so the constructor returns as soon as the window is shown.
	 */
	public PendingUploadsDlg(FTP ftp) {

		super("JFTP - Pending/Broken Uploads");

		this.ftp = ftp;

		// An anonymous panel overrides getInsets to keep a 15-pixel margin on every side of the
		// content.
		setContentPane(new JPanel() { public Insets getInsets() { return new Insets(15 , 15, 15, 15); } } );
		getContentPane().setLayout(new java.awt.BorderLayout(0, 20));
		setIconImage(ftp.getIconImage());

		tableModel = new PendingUploadsTableModel();
		table = new JTable(tableModel);
		table.setShowGrid(false);
		// With auto-resize off, columns keep their preferred widths and the scroll pane scrolls
		// sideways when they are wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Columns are found by header text, which must match the model's column names exactly or
		// JTable throws IllegalArgumentException.
		table.getColumn("Host").setPreferredWidth(125);
		table.getColumn("Remote File").setPreferredWidth(200);
		table.getColumn("Local File").setPreferredWidth(150);

		table.setSelectionBackground(java.awt.Color.blue);
		table.setSelectionForeground(java.awt.Color.white);

		JScrollPane scp = new JScrollPane(table);

		Container main = new JPanel(true);
		main.setLayout(new java.awt.FlowLayout());

		butDelete = new JFTPButton("Delete");
		butRefresh = new JFTPButton("Refresh");
		butClose = new JFTPButton("Close");

		butDelete.addActionListener(this);
		butRefresh.addActionListener(this);
		butClose.addActionListener(this);

		main.add(butDelete);
		main.add(butRefresh);
		main.add(butClose);

		loadTable();

		// Both the frame and the table get the listener, so keys reach it whichever of the two has
		// focus.
		addKeyListener(this);
		table.addKeyListener(this);

		getRootPane().setDefaultButton(butClose);

		butDelete.setMnemonic('D');
		butRefresh.setMnemonic('R');

		getContentPane().add("Center", scp);
		getContentPane().add("South", main);

		// The title bar's close reads this setting, not getDefaultCloseOperation().
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(getPreferredBounds()); // Get the preferred size;
		setVisible(true);

	}

	/**
	 * Close is tested outside the else-if chain, but each source matches at most one branch.
	 */
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == butDelete) {
			delete();
		} else if(ae.getSource() == butRefresh) {
			loadTable();
		}
		if(ae.getSource() == butClose) {
			dispose();
			System.gc();
		}
	}

	public void delete() {

		int rows = table.getSelectedRowCount();

		if(rows <= 0) { // No row selected;			
			new MsgBox(this, "Error", "Please select the item(s) that you want to Delete.");
			return;
		}

		// A result of 2 from the confirm dialog aborts without deleting anything.
		if(ConfirmDlg.getConfirmDialog(this, "Confirm Delete", "Are you sure you want to delete the Pending/Broken Downloads permananly ? If you delete these, they will not be downloaded.") == 2)
			return;

		int[] selected = table.getSelectedRows(); // Get the rows selected in the table;

		// Indices stay valid through the loop because the model is reloaded only afterwards. Each
		// failure is shown and the loop goes on.
		for(int i = 0; i < selected.length; i++) { // For each row selected;
			Upload upload = tableModel.getItemAt(selected[i]); // Delete it;
			try { Upload.delete(upload); } catch(IOException ioe) { new MsgBox(this, "Error", ioe.getMessage()); }			
		}

		loadTable();

	}

	public int getDefaultCloseOperation() {
		return DISPOSE_ON_CLOSE;
	}

	/**
	 * Leaves a 50-pixel band on each side: on a 1280 by 1024 screen the frame is 1180 by 924 at
	 * (50, 50).
	 */
	public Rectangle getPreferredBounds() {

		Toolkit tk = getToolkit();
		Dimension screenSize = new Dimension(tk.getScreenSize());
		Dimension prefSize = new Dimension(screenSize.width - 100, screenSize.height - 100);
		Rectangle prefBounds = new Rectangle((screenSize.width - prefSize.width) / 2, (screenSize.height - prefSize.height) / 2, prefSize.width, prefSize.height);

		return prefBounds;

	}

	public void keyPressed(KeyEvent ke) {
		if(ke.getKeyCode() == KeyEvent.VK_ENTER) butClose.doClick();
		else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE)  butClose.doClick();
		else if(ke.getKeyCode() == KeyEvent.VK_DELETE) butDelete.doClick();
	}
	
	public void keyReleased(KeyEvent ke) { }
	public void keyTyped(KeyEvent ke) { }

	/**
	 * If loading fails, the message is shown and the table shows no rows. setData fires no model
	 * event by itself.
	 */
	public void loadTable() {

		Vector v = new Vector();

		try { v = Upload.getAll(); } catch(IOException ioe) { new MsgBox(this, "Error", ioe.getMessage()); }

		tableModel.setData(v);
		table.setModel(tableModel);
		// Clearing the selection stops old row indices from pointing at different uploads after
		// the reload.
		table.clearSelection();
		table.revalidate();
		table.repaint();

	}

}
