/*
 * Modal dialog for editing the stored HTTP proxy host and port. The constructor loads the current
 * values through HTTPProxy.getProxy and shows them in two fields; OK parses the port and writes a
 * new HTTPProxy through HTTPProxy.save, which HttpDownloadThread later reads when a download uses
 * a proxy. Cancel closes without saving.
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
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HTTPProxyDlg extends JDialog implements ActionListener
{
	protected JFTPTextField tfHost = null;
	protected JFTPTextField tfPort = null;

	protected JFTPButton butOK = null;
	protected JFTPButton butCancel = null;

	protected FTP ftp = null;

	public HTTPProxyDlg(FTP ftp)
	{
		super(ftp, "Http Proxy Settings", true);

		this.ftp = ftp;

		setContentPane(new JPanel(){ public Insets getInsets(){return new Insets(20, 20, 20, 20);}});

		getContentPane().setLayout(new BorderLayout(10, 20));

		// getProxy itself falls back to a default HTTPProxy ("", 80) when the file holds nothing
		// readable, so these defaults are what an empty store shows.
		HTTPProxy proxy = new HTTPProxy();
		try
		{
			proxy = HTTPProxy.getProxy();
		}
		catch(IOException e)
		{
			// Returning here happens before any component is added or setVisible is called, so
			// after a load failure the dialog is never shown.
			new MsgBox(ftp, "Error", e.toString());
			return;
		}

		Container labelPanel = new JPanel(true);
		labelPanel.setLayout(new GridLayout(2, 1, 0, 10));
		labelPanel.add(new JLabel("Host: "));
		labelPanel.add(new JLabel("Port: "));

		tfHost = new JFTPTextField(proxy.getHost());
		// The port is shown as text; with nothing saved this is "80".
		tfPort = new JFTPTextField(String.valueOf(proxy.getPort()));

		Container fieldPanel = new JPanel(true);
		fieldPanel.setLayout(new GridLayout(2, 1, 0, 10));
		fieldPanel.add(tfHost);
		fieldPanel.add(tfPort);

		butOK = new JFTPButton("  OK  ");
		butCancel = new JFTPButton("Cancel");
		butOK.addActionListener(this);
		butCancel.addActionListener(this);

		Container buttonPanel = new JPanel(true);
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(butOK);
		buttonPanel.add(butCancel);

		getContentPane().add("West", labelPanel);
		getContentPane().add("Center", fieldPanel);
		getContentPane().add("South", buttonPanel);

		setBounds(getPreferredBounds());

		setResizable(false);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource() == butOK)
		{
			String host = tfHost.getText().trim();
			// A port that is not a number is refused with a message before anything is saved.
			int port;
			try
			{
				port = Integer.parseInt(tfPort.getText().trim());
			}
			catch(NumberFormatException e)
			{
				new MsgBox(ftp, "Error", "Please fill a positive integer in the \"Port\" field.");
				return;
			}

			try
			{
				// save replaces the whole file with this one serialized object.
				HTTPProxy.save(new HTTPProxy(host, port));
			}
			catch(IOException e)
			{
				// On a save failure the dialog stays open with the entered values still in place.
				new MsgBox(ftp, "Error", e.toString());
				return;
			}

			dispose();
			System.gc();
		}
		else if (evt.getSource() == butCancel)
		{
			dispose();
			System.gc();
		}
	}

	/** Returns the preferred Bounds for this Dialog. */
	public Rectangle getPreferredBounds()
	{
		final Dimension screenSize = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
		final Dimension prefSize = new Dimension(300, 180);

		// Centres the dialog; on a 1024x768 screen the 300x180 box starts at (362, 294).
		return new Rectangle((screenSize.width - prefSize.width)/2, (screenSize.height - prefSize.height)/2, prefSize.width, prefSize.height);
	}

}
