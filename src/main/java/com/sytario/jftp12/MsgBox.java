/*
 * Shows a message in a modal dialog with a single OK button, centered on the screen, and beeps
 * when it appears. Because the dialog is modal, the constructor's setVisible call does not return
 * until OK, Enter or the window's close hides it. Callers that write new MsgBox(...) therefore
 * wait there.
 */
package com.sytario.jftp12;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <P>
 *	In JFTP, "Message Box" can be described as, a modal dialog having an "OK" button which
 * must be clicked to proceed any further.
 *
 */
  
public class MsgBox extends JDialog implements ActionListener, KeyListener
{					
	protected JFTPButton	but_ok = null;
						
	public MsgBox (Frame parent, String title, String msg)
	{
		super (parent, title, true);
		

		setContentPane (
			new JPanel () { public Insets getInsets () { return new Insets (20, 20, 20, 20); } }
		);
		getContentPane().setLayout (new BorderLayout());
		
		MultiLineLabel label = new MultiLineLabel (msg);
		getContentPane().add ("Center", label);
		// The dialog is 50 pixels wider and 100 taller than the text, so a 400x60 label gives
		// 450x160. This size must be set before getPreferredBounds reads it.
		setSize (label.getPreferredSize().width + 50, label.getPreferredSize().height+100);
		
		JPanel pnlSouth = new JPanel ();
		pnlSouth.setLayout (new FlowLayout ());
		but_ok = new JFTPButton ("   OK   ");
		pnlSouth.add (but_ok);			
		getContentPane().add ("South", pnlSouth);
			
		but_ok.addActionListener (this);
	
		getRootPane().setDefaultButton(but_ok);
		
		but_ok.setMnemonic('O');
		
		// ADD KEY LISTENER
		addKeyListener (this);
		
		setBounds (getPreferredBounds ());
		setResizable (false);
		Toolkit.getDefaultToolkit().beep();
		setVisible (true);
	}

	public void actionPerformed (ActionEvent ae)
	{
		if (ae.getSource()==but_ok)
		{
			this.dispose ();
			System.gc ();
		}
	}

	public Rectangle getPreferredBounds ()
	{
		// CENTER ON SCREEN
		Dimension A = getToolkit().getScreenSize ();
		// Uses the size already set, so only the position changes: a 450x160 dialog on a 1280x1024
		// screen goes to (415, 432).
		Dimension B = new Dimension (getSize ());
		return new Rectangle ((A.width-B.width)/2, (A.height-B.height)/2, B.width, B.height);
	}


	/////////////// LISTENER METHODS //////////////
	
	public void keyPressed (KeyEvent ke)
	{
		if (ke.getKeyCode () == KeyEvent.VK_ENTER) 
		{
			but_ok.doClick ();
		}
	}
	
	public void keyReleased (KeyEvent ke)
	{
	}
	
	public void keyTyped (KeyEvent ke)
	{
	}
} /* end of class */
