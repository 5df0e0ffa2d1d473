/*
 * Modal dialog that collects a host, port, remote file name, local path and a proxy flag for one
 * HTTP download. On OK it builds an HTTPDownload and passes it to a new HttpDownloadThread, which
 * starts itself, then closes. Browse opens a chooser limited to directories, and an approved
 * choice is written into the local path field. Because the dialog is modal, the constructor's
 * setVisible call blocks until OK or Cancel disposes it.
 */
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* Used to prompt user for information regarding the HTTP download.
*/
public class HTTPDownloadDlg extends JDialog implements ActionListener, ItemListener
{
	/**
	 * Text fields read only when OK is pressed; each value is trimmed before use.
	 */
	protected JFTPTextField tfHost = null;
	protected JFTPTextField tfPort = null;
	protected JFTPTextField tfRemoteFile = null;
	protected JFTPTextField tfLocalFilePath = null;

	/**
	 * Its selected state becomes the HTTPDownload's proxy flag when OK is pressed.
	 */
	protected JFTPCheckBox useProxy = null;

	protected JFTPButton butBrowse = null;
	protected JFTPButton butOK = null;
	protected JFTPButton butCancel = null;

	/**
	 * Owner frame of this modal dialog and of its error message boxes.
	 */
	protected FTP ftp = null;

	/**
	 * Built once in the constructor and reused on every Browse press.
	 */
	protected JFileChooser fileChooser = null;

	public HTTPDownloadDlg(FTP ftp)
	{
		super(ftp, "Download using HTTP", true);

		this.ftp = ftp;

		// The anonymous panel overrides getInsets to leave a 20-pixel margin on every side of the
		// content.
		setContentPane(new JPanel(){ public Insets getInsets(){return new Insets(20, 20, 20, 20);}});

		getContentPane().setLayout(new BorderLayout(5, 10));

		Container labelPanel = new JPanel(true);
		// Five rows match the four text fields plus the checkbox in fieldPanel; the blank fifth
		// label sits beside the checkbox.
		labelPanel.setLayout(new GridLayout(5, 1, 0, 5));
		labelPanel.add(new JLabel("Host: "));
		labelPanel.add(new JLabel("Port: "));
		labelPanel.add(new JLabel("Remote File Name: "));
		labelPanel.add(new JLabel("Local File Path: "));
		labelPanel.add(new JLabel(" ")); // just to make a gap

		tfHost = new JFTPTextField();
		tfPort = new JFTPTextField();
		tfRemoteFile = new JFTPTextField();
		tfLocalFilePath = new JFTPTextField();

		useProxy = new JFTPCheckBox("Use Proxy", false);
		useProxy.addItemListener(this);

		Container fieldPanel = new JPanel(true);
		// Same 5x1 grid and 5-pixel gap as labelPanel, so row n of each column lines up.
		fieldPanel.setLayout(new GridLayout(5, 1, 0, 5));
		fieldPanel.add(tfHost);
		fieldPanel.add(tfPort);
		fieldPanel.add(tfRemoteFile);
		fieldPanel.add(tfLocalFilePath);
		fieldPanel.add(useProxy);

		butOK = new JFTPButton("  OK  ");
		butCancel = new JFTPButton("Cancel");
		butOK.addActionListener(this);
		butCancel.addActionListener(this);

		Container buttonPanel = new JPanel(true);
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(butOK);
		buttonPanel.add(butCancel);

		getContentPane().add("West", labelPanel);
		// Browse sits on the fourth row, beside Local File Path.
		Container browsePanel = new JPanel(true);
		// A third grid with the same geometry; three blank labels push the button down to row
		// four.
		browsePanel.setLayout(new GridLayout(5, 1, 0, 5));
		butBrowse = new JFTPButton("Browse");
		butBrowse.addActionListener(this);
		browsePanel.add(new JLabel(" "));
		browsePanel.add(new JLabel(" "));
		browsePanel.add(new JLabel(" "));
		browsePanel.add(butBrowse);

		getContentPane().add("Center", fieldPanel);
		getContentPane().add("East", browsePanel);
		getContentPane().add("South", buttonPanel);

		fileChooser = new JFileChooser();
		fileChooser.setFileHidingEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The chooser's own action events come back to actionPerformed, where the approve command
		// is checked.
		fileChooser.addActionListener(this);

		setResizable(false);
		// Bounds must be set before setVisible, because on this modal dialog setVisible does not
		// return until the dialog is disposed.
		setBounds(getPreferredBounds());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource() == butOK)
		{
			String remoteFile = tfRemoteFile.getText().trim();
			// An existing directory as Local File Path gets the remote file's own name inside it.
			File localFile = new File(tfLocalFilePath.getText().trim());
			// Example: remote "/pub/a.zip" with local path "/tmp", an existing directory, gives
			// "/tmp/a.zip"; a remote name without "/" makes lastIndexOf return -1, so the whole
			// name is used.
			if(localFile.isDirectory())
				localFile = new File(localFile, remoteFile.substring(remoteFile.lastIndexOf("/") + 1));

			int port;
			try
			{
				// Any integer parses, zero and negatives included; non-numeric text shows the
				// message and returns, leaving the dialog open for correction.
				port = Integer.parseInt(tfPort.getText().trim());
			}
			catch(NumberFormatException e)
			{
				new MsgBox(ftp, "Error", "Please fill a positive integer in the \"Port\" field.");
				return;
			}
			// The thread starts in its own constructor, so the download is already running when
			// the dialog closes, and the dialog does not wait for its outcome.
			new HttpDownloadThread(new HTTPDownload(tfHost.getText().trim(), port, remoteFile, localFile, useProxy.isSelected()));
			dispose();
			System.gc();
		}
		else if(evt.getSource() == butBrowse)
		{
			// The returned option is ignored; the choice arrives through the fileChooser branch
			// below.
			fileChooser.showDialog(this, "Select");
		}
		else if(evt.getSource() == fileChooser)
		{
			// The chooser reports both Select and Cancel here; only Select fills the path.
			if(JFileChooser.APPROVE_SELECTION.equals(evt.getActionCommand()))
				tfLocalFilePath.setText(fileChooser.getSelectedFile().getAbsolutePath());
		}
		else if(evt.getSource() == butCancel)
		{
			dispose();
			System.gc();
		}
	}

	/** Returns the preferred Bounds for this Dialog. */
	public Rectangle getPreferredBounds()
	{
		final Dimension screenSize = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
		final Dimension prefSize = new Dimension(450, 250);

		// Centres the dialog. On a 1024x768 screen the 450x250 box starts at (287, 259).
		return new Rectangle((screenSize.width - prefSize.width)/2, (screenSize.height - prefSize.height)/2, prefSize.width, prefSize.height);
	}

	/**
	 * Required by ItemListener; the checkbox state is read when OK is pressed instead.
	 */
	public void itemStateChanged(ItemEvent evt)
	{
	}

}
