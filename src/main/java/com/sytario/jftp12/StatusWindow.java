/*
 * Read-only scrolling text area for status lines; addMessage appends one line and scrolls to the
 * end, and the pane asks for a fixed 300 by 75 size.
 */
package com.sytario.jftp12;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StatusWindow extends JScrollPane {
  protected JTextArea statusPane = null;

  public StatusWindow() {
    statusPane = new JTextArea( 
                   "JFTP - Version 1.2 \n" + 
                   "Author: J. Doe\n" +
                   "E-Mail: jdoe@mail.example\n" + 
                   "You may download my other useful products from - " +
                   "http://products.example/\n\n\n");
    statusPane.setEditable(false);
    statusPane.setWrapStyleWord(true);
    setViewportView(statusPane);
  }

  public void addMessage(String message) {
    statusPane.append(message + "\n");
    // Setting the view position to the text area's height scrolls as far down as the viewport
    // allows.
    getViewport().setViewPosition(new Point (0, statusPane.getHeight()));
  }

  public Dimension getPreferredSize() {
    return new Dimension(300,75);
  }
}
