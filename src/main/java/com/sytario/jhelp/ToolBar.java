/*
 * Lays out three fixed 50-pixel icon buttons side by side and maps them, by index, to Back,
 * Forward and hiding the help frame.
 */
package com.sytario.jhelp;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 
 * Toolbar for displaying the buttons
 */
@SuppressWarnings("serial")
public class ToolBar extends JPanel implements ActionListener {

	protected JHelp		help		= null;
	/**
	 * Used as the number of buttons; toolTips and icons are read by the same index, so each must
	 * have at least this many entries.
	 */
	protected static int	count		= 3;
	protected JButton[]	tools		= null;
	protected String[]	toolTips	= {
	"Back", "Forward", "Hide" };
	protected String[]	icons		= {
	"./images/back.gif", "./images/forward.gif", "./images/hide.gif" };

	public ToolBar(JHelp frame) {

		help = frame;
		// No layout manager is used, so each button is placed by its setBounds call.
		setLayout(null);
		tools = new JButton[count];
		int x = 0;
		int y = 0;
		for (int i = 0; i < count; i++) {
			tools[i] = new JButton(new ImageIcon(icons[i]));
			tools[i].setToolTipText(toolTips[i]);
			tools[i].addActionListener(this);
			add(tools[i]);
			tools[i].setBounds(x, y, 50, 50);
			// A 55-pixel step leaves a 5-pixel gap, putting the buttons at x 0, 55 and 110.
			x += 55;
		}
	}

	public void actionPerformed(ActionEvent ae) {

		if (ae.getSource() == tools[0]) {
			help.displayPane.goBack();
		}
		else if (ae.getSource() == tools[1]) {
			help.displayPane.goForward();
		}
		else if (ae.getSource() == tools[2]) {
			// Hiding keeps the frame and its history, so setVisible(true) shows it again as it
			// was.
			help.setVisible(false);
		}
	}

	public Dimension getPreferredSize() {

		return new Dimension(100, 50);
	}
}
