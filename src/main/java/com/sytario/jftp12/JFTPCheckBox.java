package com.sytario.jftp12;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
* Represents a <font size="2">JFTP</font> CheckBox.Usage of it ensures the foreground colour of a label gets fed to <font size="2">JFTP</font> CheckBox.
*/
public class JFTPCheckBox extends JCheckBox
{
	/**
	 * A single shared label supplies the look-and-feel label colour that is copied into every
	 * check box foreground.
	 */
	protected static final JLabel label = new JLabel("  ");

	/**
	* Constructor
	*/
	public JFTPCheckBox()
	{
		super();

		setForeground(label.getForeground());
	}

	/**
	* Constructor
	*/
	public JFTPCheckBox(String text)
	{
		super(text);

		setForeground(label.getForeground());
	}

	/**
	* Constructor
	*/
	public JFTPCheckBox(String text, boolean state)
	{
		// state sets whether the box starts checked.
		super(text, state);

		setForeground(label.getForeground());
	}

}
