package com.sytario.jftp12;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * This class is similar to the <b>JTextField</b> class but this one selects
 * all the text when the focus is gained.
 */

public class JFTPTextField extends JTextField implements FocusListener {
	/**
	 * Default Constructor.
	 */

	public JFTPTextField() {
		super();
		// Both constructors register the field as its own focus listener; a new constructor must
		// do the same, or text is not selected on focus.
		addFocusListener(this);
	}

	/**
	 * Constructor.
	 * @param text The text to put in this text field.
	 */

	public JFTPTextField(String text) {
		super(text);
		addFocusListener(this);
	}

	/**
	 * Invoked when a component gains the keyboard focus.
	 * Selects the text in this text field.
	 */

	public void focusGained(FocusEvent e) {
		selectAll();
	}

	/**
	 * Invoked when a component loses the keyboard focus.
	 * Clears the selection.
	 */

	public void focusLost(FocusEvent e) {
		// An empty selection at offset 0, so the whole text is not left highlighted after the
		// field loses focus.
		select(0,0);
	}
}
