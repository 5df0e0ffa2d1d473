package com.sytario.jftp12;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Help window holding an HtmlPane; closing it or pressing Escape disposes only this frame and
 * leaves the application running.
 */
public class FTPHelp extends JFrame implements KeyListener{
  protected FTP ftp = null;
  public FTPHelp(FTP ftp){
    super("JFTP 1.2 - [Help]");
    this.ftp = ftp;
    this.setIconImage( ftp.getIconImage() );
    setBounds(200,25,400,400);
    this.setContentPane( new HtmlPane() );
    // Needed so that processWindowEvent below receives WINDOW_CLOSING.
    enableEvents( AWTEvent.WINDOW_EVENT_MASK );
    // Key events reach this listener only while the frame itself has keyboard focus.
    this.addKeyListener(this);

    this.setVisible(true);
  }

  /**
   * This method captures the key pressed notification events. It mainly concentrates
   * on the escape key and disposes the help window if escape key is pressed.
   * @param ke A KeyEvent instance that describes the pressed key.
   */
  public void keyPressed(KeyEvent ke){
    if( ke.getKeyCode() == KeyEvent.VK_ESCAPE ){
      this.dispose();
      System.gc();
    }
  }
  /**
   * This method captures the key release notification events. THis code is added as a
   * place holder and at present, it does nothing.
   * @param ke A KeyEvent instance that describes the pressed key.
   */
  public void keyReleased(KeyEvent ke){}
  /**
   * This method captures the key type notification event. THis code is added as a place
   * holder for future enhancements. At present, it does nothing.
   * @param ke A KeyEvent instance that describes the pressed key.
   */
  public void keyTyped(KeyEvent ke){}

  /**
   * This method captures the closing event of the window. It disposes the help
   * window and invokes the garbage collector.
   * @param we A WindowEvent instance describing the window close event.
   */
  public void processWindowEvent(WindowEvent we){
    // super is not called, so only closing is handled and WindowListeners get no events.
    if(we.getID() == WindowEvent.WINDOW_CLOSING){
      this.dispose();
      System.gc();
    }
  }
}
