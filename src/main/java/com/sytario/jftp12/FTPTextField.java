package com.sytario.jftp12;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Handy little textfield at your service
 */
public class FTPTextField extends JTextField implements FocusListener{
  /**
   * Creates a new Text field, and adds itself as a focus listener.
   */
  public FTPTextField(){ addFocusListener(this); }
  /**
   * Creates a new TextField, and adds itself as a focus listener.
   * @param text The text to use as the initial text for the text field.
   */
  public FTPTextField(String text){
    // Registers itself as focus listener here too, so both constructors behave alike.
    super(text);
    addFocusListener(this);
  }
  /**
   * Selects all the text in the TextField once focus is received.
   * @param fe The focus event.
   */
  public void focusGained(FocusEvent fe){ this.selectAll(); }
  /**
   * Deselects all of the selected text.
   * @param fe The focus event.
   */
  public void focusLost(FocusEvent fe){ this.select(0,0); }
}
