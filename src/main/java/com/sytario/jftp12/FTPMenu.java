/*
 * Builds the "FTP" menu and routes its actions to the FTP controller passed to the constructor.
 * Connection items open the connect dialog, disconnect or reconnect; option items open a new
 * settings dialog each time; transfer-type items call setTransferType; look & feel items install a
 * look & feel by class name. One listener serves every item by comparing the event source. A new
 * item must be registered with addActionListener and given its own branch before the final else.
 * Otherwise it reaches the look & feel branch, where its action command (its label, by Swing's
 * default) is tried as a class name.
 */
package com.sytario.jftp12;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class FTPMenu extends JMenu implements ActionListener{
  protected JMenu menuOptions = null, menuTransferType = null;
  protected JMenuItem miConnect = null, miDisconnect = null, miReconnect = null,
      miSiteManager = null, miGeneral = null, miFirewall = null, miFileExtensions = null,
      miExit = null;
  /**
   * These three items share one ButtonGroup, so only one is checked at a time. Auto-Detect starts
   * selected to match the controller's default transferType of AUTO_DETECT_TYPE.
   */
  protected JRadioButtonMenuItem miAutoDetect = null, miAscii = null, miBinary = null;

  protected FTP ftp = null;
  protected JMenu menuLNF = null;
  protected JRadioButtonMenuItem miJavaLNF = null, miMotifLNF = null, miWindowsLNF = null;
  /**
   * Used as the action commands of the look & feel items; actionPerformed passes them unchanged to
   * UIManager.setLookAndFeel.
   */
  public static String metalClassName = "javax.swing.plaf.metal.MetalLookAndFeel";
  public static String motifClassName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
  public static String windowsClassName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

  public FTPMenu(FTP ftp){
    super("FTP");
    this.ftp = ftp;

    miConnect = new JMenuItem("Connect");
    miDisconnect = new JMenuItem("Disconnect");
    miReconnect = new JMenuItem("Reconnect");
    miSiteManager = new JMenuItem("Favourites");
    miGeneral = new JMenuItem("General");
    miFirewall = new JMenuItem("Firewall Settings");
    miFileExtensions = new JMenuItem("File Extensions");
    miAutoDetect = new JRadioButtonMenuItem("Auto-Detect", true);
    miAscii = new JRadioButtonMenuItem("Ascii");
    miBinary = new JRadioButtonMenuItem("Binary");
    miExit = new JMenuItem("Exit");

    miConnect.addActionListener(this);
    miDisconnect.addActionListener(this);
    miReconnect.addActionListener(this);
    miSiteManager.addActionListener(this);
    miGeneral.addActionListener(this);
    miFirewall.addActionListener(this);
    miFileExtensions.addActionListener(this);
    miAutoDetect.addActionListener(this);
    miAscii.addActionListener(this);
    miBinary.addActionListener(this);
    miExit.addActionListener(this);

    menuOptions = new JMenu("Options",true);
    menuOptions.add( miGeneral );
    menuOptions.add( miFirewall );
    menuOptions.add( miFileExtensions );

    menuTransferType = new JMenu("Transfer Type",true);
    // The group keeps the transfer-type items mutually exclusive. The variable is reused below for
    // a separate group, so look & feel items never uncheck a transfer-type item.
    ButtonGroup bg = new ButtonGroup();
    bg.add( miAutoDetect );
    bg.add( miAscii );
    bg.add( miBinary );
    menuTransferType.add( miAutoDetect );
    menuTransferType.add( miAscii );
    menuTransferType.add( miBinary );

    menuLNF = new JMenu( "Look & Feel",true );
    // The item starts checked, but nothing here calls setLookAndFeel; it only marks the initial
    // choice.
    miJavaLNF = new JRadioButtonMenuItem("Java Look & Feel", true);
    miMotifLNF = new JRadioButtonMenuItem("Motif Look & Feel");
    miWindowsLNF = new JRadioButtonMenuItem("Windows Look & Feel");
    bg = new ButtonGroup();
    bg.add( miJavaLNF );
    bg.add( miMotifLNF );
    bg.add( miWindowsLNF );
    menuLNF.add( miJavaLNF );
    menuLNF.add( miMotifLNF );
    menuLNF.add( miWindowsLNF );


    this.add( miConnect );
    this.add( miDisconnect );
    this.add( miReconnect );
    this.addSeparator();
    this.add( miSiteManager );
    this.addSeparator();
    this.add( menuOptions);
    this.addSeparator();
    this.add( menuTransferType );
    this.add( menuLNF );
    this.addSeparator();
    this.add( miExit );

    this.setMnemonic(KeyEvent.VK_F);
    miConnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK));
    miConnect.setMnemonic(KeyEvent.VK_C);
    miDisconnect.setMnemonic(KeyEvent.VK_D);
    miReconnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,KeyEvent.CTRL_MASK));
    miReconnect.setMnemonic(KeyEvent.VK_R);
    miSiteManager.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK));
    miSiteManager.setMnemonic(KeyEvent.VK_S);

    menuOptions.setMnemonic(KeyEvent.VK_O);
    miGeneral.setMnemonic('G');
    miFirewall.setMnemonic('w');
    miFileExtensions.setMnemonic('E');

    menuTransferType.setMnemonic( KeyEvent.VK_T );
    miAscii.setMnemonic('A');
    miAscii.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,KeyEvent.ALT_MASK));
    miBinary.setMnemonic('B');
    miBinary.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,KeyEvent.ALT_MASK));
    miAutoDetect.setMnemonic('D');
    // The Alt+1, Alt+2 and Alt+3 accelerators follow the constant order AUTO_DETECT_TYPE=0,
    // ASCII_TYPE=1, BINARY_TYPE=2. For example, Alt+3 selects Binary, and actionPerformed then
    // sets type 2.
    miAutoDetect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,KeyEvent.ALT_MASK));

    // The look & feel items have no branch of their own in actionPerformed; they are handled by
    // the final else through these action commands.
    miJavaLNF.addActionListener( this );
    miJavaLNF.setActionCommand( metalClassName );
    miMotifLNF.addActionListener( this );
    miMotifLNF.setActionCommand( motifClassName );
    miWindowsLNF.addActionListener( this );
    miWindowsLNF.setActionCommand( windowsClassName );

    miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,KeyEvent.CTRL_MASK));
    miExit.setMnemonic(KeyEvent.VK_X);
  }

  public void actionPerformed(ActionEvent ae){
    // This only shows the dialog that the FTP constructor creates after installing the menu bar.
    // The item therefore needs a fully constructed controller, or connectionDlg is still null.
    if( ae.getSource() == miConnect ) ftp.connectionDlg.setVisible(true);
    else if( ae.getSource() == miDisconnect )ftp.disconnect();
    else if( ae.getSource() == miReconnect ) ftp.reconnect();
    else if( ae.getSource() == miSiteManager ) new SiteManagerDlg(ftp);
    else if( ae.getSource() == miGeneral ) new GeneralPptDlg(ftp);
    else if( ae.getSource() == miFirewall ) new FirewallDlg(ftp);
    else if( ae.getSource() == miFileExtensions ) new AsciiExtensionsDlg(ftp);
    else if( ae.getSource() == miAutoDetect ) ftp.setTransferType( FTP.AUTO_DETECT_TYPE );
    else if( ae.getSource() == miAscii ) ftp.setTransferType( FTP.ASCII_TYPE );
    else if( ae.getSource() == miBinary ) ftp.setTransferType( FTP.BINARY_TYPE );
    else if( ae.getSource() == miExit ) ftp.exit();
    else{
      // The action command of the look & feel items is the look & feel class name
      String lnf = ae.getActionCommand();
      // The look & feel must be installed before the tree update; updateComponentTreeUI then
      // rebuilds the UI delegates of the frame's existing components.
      try{
        UIManager.setLookAndFeel(lnf);
        SwingUtilities.updateComponentTreeUI( ftp ) ;
      }catch(UnsupportedLookAndFeelException lae){
        // Each failure is only printed to standard output, and the previously installed look &
        // feel stays in effect.
        System.out.println(new StringBuffer( "Unsupported L&F Error:" ).append(lae).toString());
      }catch(IllegalAccessException iae){
        System.out.println(new StringBuffer( "IllegalAccessException Error:" ).append(iae).toString());
      }catch(ClassNotFoundException cnfe){
        System.out.println(new StringBuffer( "ClassNotFoundException Error:" ).append(cnfe).toString());
      }catch(InstantiationException ie){
        System.out.println(new StringBuffer( "InstantiateException Error:" ).append(ie).toString());
      }
    }
  }
}
