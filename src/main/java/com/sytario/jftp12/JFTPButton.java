package com.sytario.jftp12;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
* Represents a <font size="2">JFTP</font> Button.Usage of it ensures the foreground colour of a label gets fed to component.
*/
public class JFTPButton extends JButton
{
	/**
	 * A shared label whose foreground, the look-and-feel label colour, is copied to each text
	 * button.
	 */
	protected static final JLabel label = new JLabel("  ");

	/**
	* Constructor
	*/
	public JFTPButton()
	{
		super();

		setForeground(label.getForeground());
	}

	/**
	* Constructor
	*/
	public JFTPButton(String text)
	{
		super(text);

		setForeground(label.getForeground());
	}

	/**
	* Constructor
	*/
	public JFTPButton(Icon icon)
	{
		// The icon-only button keeps the default button foreground.
		super(icon);
	}

}
