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
* This dialog box shows all the broken and pending downloads.
*
**/

public class PendingDownloadsDlg extends JFrame implements ActionListener, KeyListener {
	
	protected PendingDownloadsTableModel tableModel = null;
	protected JTable table = null;
	
	protected JFTPButton butDelete = null;
	protected JFTPButton butRefresh = null;
	protected JFTPButton butClose = null;
	
	protected JLabel labStatusBar = null;
	
	protected FTP ftp = null;
	
	/**
	 * The window is shown from inside the constructor. Building one is enough to display it.
	 */
	public PendingDownloadsDlg(FTP ftp) {
		
		super("JFTP - Pending/Broken Downloads");
		
		this.ftp = ftp;
		
		setContentPane(new JPanel() { public Insets getInsets() { return new Insets(15 , 15, 15, 15); } } );
		getContentPane().setLayout(new java.awt.BorderLayout(0, 20));
		setIconImage(ftp.getIconImage());
		
		tableModel = new PendingDownloadsTableModel();		
		table = new JTable(tableModel);  // Make a new JTable object and pass the tableModel;
		table.setShowGrid(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// These header strings must match the column names in PendingDownloadsTableModel, or
		// getColumn throws IllegalArgumentException.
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
		
		// The table is filled before the window is sized and shown, so it opens with current data.
		loadTable();
		
		table.addKeyListener(this);		
		
		butDelete.setMnemonic('D');
		butRefresh.setMnemonic('R');
		
		getRootPane().setDefaultButton(butClose);
		
		getContentPane().add("Center", scp);
		getContentPane().add("South", main);
		
		// The title bar's close reads this setting, not getDefaultCloseOperation().
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(getPreferredBounds()); // Get the preferred size;
		setVisible(true);
				
	}
	
	/**
	 * Close is checked separately from the if/else above, so only the Delete and Refresh sources
	 * are exclusive.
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
	
	/**
	 * Deletes every selected download after confirmation, then reloads from storage. The table
	 * only changes once the reload runs.
	 */
	public void delete() {
		
		int rows = table.getSelectedRowCount();
				
		if(rows <= 0) { // No row selected;			
			new MsgBox(this, "Error", "Please select the item(s) that you want to Delete.");
			return;			
		}
		
		// A result of 2 aborts. Any other result goes on to delete.
		if(ConfirmDlg.getConfirmDialog(this, "Confirm Delete", "Are you sure you want to delete the Pending/Broken Downloads permananly ? If you delete these, they will not be downloaded.") == 2)
			return;
				
		int[] selected = table.getSelectedRows(); // Get the rows selected in the table;
	
		// The model is not touched inside this loop, so the selected row indices stay valid for
		// each item. A failed delete is reported and the loop moves on to the next row.
		for(int i = 0; i < selected.length; i++) { // For each row selected;
			Download download = tableModel.getItemAt(selected[i]); // Delete it;
			try { Download.delete(download); } catch (IOException ioe) { new MsgBox(this, "Error", ioe.getMessage()); }
		}	
		
		loadTable();
	
	}
	
	public int getDefaultCloseOperation() {
		return DISPOSE_ON_CLOSE;
	}
	
	/**
	 * The window is centred with a 50 pixel margin on every side. For example, a 1024x768 screen
	 * gives 924x668 at (50, 50).
	 */
	public Rectangle getPreferredBounds() {
		
		Toolkit tk = getToolkit();
		Dimension screenSize = new Dimension(tk.getScreenSize());
		Dimension prefSize = new Dimension(screenSize.width - 100, screenSize.height - 100);
		Rectangle prefBounds = new Rectangle((screenSize.width - prefSize.width) / 2, (screenSize.height - prefSize.height) / 2, prefSize.width, prefSize.height);
		
		return prefBounds;
		
	}
	
	public void keyPressed(KeyEvent ke) { }
	/**
	 * Keys are handled on release and only while the table has focus. Enter and Escape both close
	 * the window.
	 */
	public void keyReleased(KeyEvent ke) {
		if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
			butClose.doClick();
			return;
		}
		if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			butClose.doClick();
			return;
		}
		if(ke.getKeyCode() == KeyEvent.VK_DELETE) {
			butDelete.doClick();
			return;
		}
	}
	public void keyTyped(KeyEvent ke) { }

	/**
	 * If loading fails, the error is shown and the table shows no rows. setData fires no model
	 * event by itself.
	 */
	public void loadTable() {

		Vector v = new Vector();
		
		try { v = Download.getAll(); } catch(IOException ioe) { new MsgBox(this, "Error", ioe.getMessage()); }

		tableModel.setData(v);
		table.setModel(tableModel);
		table.clearSelection();
		table.revalidate();
		table.repaint();
		
	}

}
