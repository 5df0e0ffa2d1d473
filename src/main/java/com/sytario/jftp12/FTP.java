package com.sytario.jftp12;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;

/**
 * This class acts the controller for the application. Though not a complete
 * MVC, the entire application revolves around this class.
 */
public class FTP extends JFrame implements MouseMotionListener{          										 	
  public static final int AUTO_DETECT_TYPE = 0;
  public static final int ASCII_TYPE = 1;
  public static final int BINARY_TYPE = 2;

  /**
   * Needed for message status
   */
  protected StatusWindow statusWindow = null;

  protected JLabel labStatusBar = null, 
                                       labSpeedStatus = null;

  /**
   * Needed for commands
   */
  public ControlConnection controlConnection = null;

  /**
   * Needed for data, if any such as a file listing or file download/upload
   */
  public DataConnection dataConnection = null;

  /**
   * Needed for browsing local files
   */
  public LocalFileExplorer localFileExplorer = null;
  /**
   * Needed for showing remote files
   */
  public RemoteFileExplorer remoteFileExplorer = null;

  /**
   * Needed to connect to the FTP server
   */
  public ConnectionDlg connectionDlg = null;
  public FTPToolBar toolBar = null;

  /**
   * Indicates the type of transfer mode that we MUST use for the Upload/Download
   * operations.
   */
  protected int transferType = AUTO_DETECT_TYPE;

  /**
   * For download and upload resuming ability.
   */
  protected Resumer resumer = null;

  /**
   * Needed for connectivity
   */
  protected Site site = null;

  /**
   * The constructor creates the UI and other resources needed for the
   * application to function.
   */
  public FTP(){
    super("JFTP - Not Connected.");

    //Create a thank-you message if this is the first time...and also create data folder
    File fileData = new File("./data/");
    // The data folder doubles as a first-run marker: the thank-you box appears only while ./data
    // is missing or is not a directory, and creating it here suppresses the message on later
    // starts.
    if( !fileData.exists() || !fileData.isDirectory() ){
      new MsgBox(this,"Thank you!", "Thank you for downloading JFTP 1.2. Please send your comments/feature requests/bugs to \"feedback@mail.example\"");
      fileData.mkdir();
    }


    // This window stays up while the main frame is built and is disposed only after the frame's
    // bounds are set, just before the frame is shown.
    Window preFirstDlg = new First();

    setJMenuBar(new FTPMenuBar(this));

    // The anonymous pane gives a fixed 10-pixel margin on every side, which the BorderLayout gaps
    // below do not provide.
    setContentPane(new JPanel(){
      public Insets getInsets(){
        return new Insets(10,10,10,10);
      }
    });
    getContentPane().setLayout( new BorderLayout(0,5));

    setIconImage( Toolkit.getDefaultToolkit().getImage("./images/logonontransparent.gif") );
    // Without this mask the frame never gets WINDOW_CLOSING in processWindowEvent, so closing the
    // window would skip exit().
    enableEvents( AWTEvent.WINDOW_EVENT_MASK );
    //Build the toolbar, local file viewer, remote file viewer, status window, and message window

    toolBar = new FTPToolBar(this);

    this.statusWindow = new StatusWindow();

    labStatusBar = new JLabel("Ready.");
    labStatusBar.setBorder( new BevelBorder(BevelBorder.LOWERED) );

    // The fixed 100x25 preferred size keeps the East cell of the status panel the same width
    // whatever speed text is shown.
    labSpeedStatus = new JLabel() { public Dimension getPreferredSize(){ return new Dimension(100,25); } };
    labSpeedStatus.setBorder( new BevelBorder(BevelBorder.LOWERED) );

    JPanel panStatus = new JPanel(true);
    panStatus.setLayout( new BorderLayout(3,0) );
    panStatus.add("Center",labStatusBar);
    panStatus.add("East",labSpeedStatus);

    localFileExplorer = new LocalFileExplorer(this);
    this.remoteFileExplorer = new RemoteFileExplorer(this);

    JSplitPane splitFiles = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,this.localFileExplorer,this.remoteFileExplorer);
    splitFiles.setDividerSize(2);

    JSplitPane splitVerti = new JSplitPane(JSplitPane.VERTICAL_SPLIT,statusWindow,splitFiles);
    splitVerti.setDividerSize(1);

    // Registers the frame for mouse motion so the cursor can reflect whether the control
    // connection is busy.
    this.addMouseMotionListener(this);

    this.getContentPane().add("North",this.toolBar);
    this.getContentPane().add("Center",splitVerti);
    this.getContentPane().add("South",panStatus);

    resumer = new Resumer(this);

    // Order matters: bounds first, then the startup window goes away, then the frame is shown, and
    // only then are the connection and site manager dialogs created with a visible owner.
    this.setBounds( this.getPreferredBounds() );
    preFirstDlg.dispose();
    this.setVisible(true);

    connectionDlg = new ConnectionDlg(this);
    new SiteManagerDlg(this);
  }


  /**
   * This method is intended to add message to be displayed on the status box
   * @param message The message needed to be added.
   */
  public void addMessage(String message){
    if( message == null ) return;
    this.statusWindow.addMessage(message);
  }


  /**
   * A shortcut method, indicating whether the controlConnection is null or if the
   * connection on the socket is closed.
   * @return false if the methods cannot proceed by checking of the connection status.
   */
  public boolean checkConnection(){
    // A null connection and a closed one are reported the same way; callers just return on false,
    // because the message box has already been shown here.
    if( this.controlConnection == null ){
      new MsgBox(this,"Error", "Not Connected to any host.");
      return false;
    }else if( this.controlConnection.isClosed() ){
      new MsgBox(this,"Error", "Not Connected to any host.");
      return false;
    }
    return true;
  }

  /**
   * This method connects to the host specified. If already connected,  the
   * previous socket is first closed and then connects to the new one.
   * @param site The desired site to which you need to connect.
   */
  public void connect(Site site){
    //First establish a connection to the site and then prepare FTP.this.site
    this.site= site; //Really the connection is made by the controlConnection.
    // An open control connection is closed before it is replaced, so two sessions never run at
    // once.
    if( this.controlConnection!=null && !this.controlConnection.isClosed() ){
      this.controlConnection.close();
      this.controlConnection = null;
    }
    // The new connection only gets work once LIST is queued on it.
    this.controlConnection = new ControlConnection(this.site,this);

    //We need to start the connection once correct statuses are set.
    this.controlConnection.addToCommandQueue("LIST");
  }

  /**
   * Deletes the remote objects that is selected by the user.
   */
  public void deleteRemoteObjects(){
    if( !this.checkConnection() ) return;
    RemoteFile[] rFiles = this.remoteFileExplorer.getSelectedFiles();
    if( rFiles == null ){
      new MsgBox(this,"Error", "Please select one or more objects that you want to delete.");
      return;
    }else if( rFiles.length <=0 ){
      new MsgBox(this,"Error", "Please select one or more objects that you want to delete.");
      return;
    }
    // Deletion is cancelled only when the dialog returns 2; download and upload instead proceed
    // only when it returns 1.
    if( ConfirmDlg.getConfirmDialog( this ,"Confirm Delete", (new StringBuffer("Are you sure you want to delete the ")).append( rFiles.length ).append(" selected Objects from the remote System ?").toString() ) == 2 ) return;

    for(int i=0;i< rFiles.length; i++){
      // Names are sent without a path, so they resolve against the server's current directory;
      // directories get RMD and files get DELE.
      if( rFiles[i].isDirectory() ) this.controlConnection.addToCommandQueue( (new StringBuffer("RMD ")).append( rFiles[i].getName() ).toString() );
      else this.controlConnection.addToCommandQueue( (new StringBuffer("DELE ")).append( rFiles[i].getName() ).toString() );
    }
    this.remoteFileExplorer.refresh();
  }

  /**
   * Disconnects the previous connection.
   */
  public void disconnect(){
    if( this.controlConnection != null ){
      this.controlConnection.close();
      this.controlConnection = null;
    }
  }

  /**
   * Initiates a download of the selected remote files into the local working
   * directory, using the same names as on the remote system. Directories are skipped.
   */
  public void download(){
    if( !this.checkConnection() ) return;
    RemoteFile[] rFiles = this.remoteFileExplorer.getSelectedFiles();
    if( rFiles == null ){
      new MsgBox(this,"Error", "Please select one or more files that you want to download.");
      return;
    }else if( rFiles.length <=0 ){
      new MsgBox(this,"Error", "Please select one or more files that you want to download.");
      return;
    }
    if( ConfirmDlg.getConfirmDialog(this,"Confirm Download", (new StringBuffer("Are you sure you want to download ")).append( rFiles.length ).append(" selected files into ").append( this.localFileExplorer.getWorkingDirectory().getAbsolutePath() ).append(" ? Also make sure that you have selected only files, but not directories. Even if you select directories, they will be simply skipped.").toString()) != 1 ) return;

    String rWD = this.remoteFileExplorer.getWorkingDirectory();
    // The trailing slash is trimmed so that joining with "/" gives a single separator, e.g.
    // "/pub/" + "a.txt" becomes "/pub/a.txt", and "/" + "a.txt" becomes "/a.txt".
    if( rWD.endsWith("/") ) rWD = rWD.substring(0,rWD.length()-1);
    File fLWD = this.localFileExplorer.getWorkingDirectory();

    // The local target directory is handed to the control connection before any RETR is queued.
    this.controlConnection.setLocalWorkingDirectory(fLWD);

    Vector downloads = new Vector();

    for(int i=0;i< rFiles.length; i++){
      // Only plain files are queued; selected directories are dropped silently, as the
      // confirmation text warns.
      if( rFiles[i].isFile() ){
        String remoteFileName = (new StringBuffer( rWD )).append("/").append(rFiles[i].getName()).toString();
        this.controlConnection.addToCommandQueue( (new StringBuffer("RETR ")).append( remoteFileName ).toString() );

        // Each Download records the site, the full remote path, the local target and the "A" or
        // "I" type; the list is saved after the loop.
        Download download = new Download(this.site,remoteFileName,new File(this.localFileExplorer.getWorkingDirectory(),rFiles[i].getName()),this.getTransferType( rFiles[i].getName() ));
        downloads.addElement( download );
      }
    }
    // If saving the list fails, the RETR commands already queued still run.
    try{
      Download.save(downloads);
    }catch(java.io.IOException IOE){
    }
  }


  /**
   * This method exits the user from the program. It also properly disconnects from the
   * remote system by closing all the buffers and everything and then exists at last
   * by calling the exit() method of the System Class
   */
  public void exit(){
    // Both connections are closed before the frame is disposed and the JVM exits.
    if( controlConnection != null ) controlConnection.close();
    if( dataConnection != null ) dataConnection.close();
    controlConnection = null;
    dataConnection = null;
    this.dispose();
    System.gc();
    System.exit(0);
  }

  /**
   * Gets the preferred screen coordinates & dimensions of the application while starting up.
   * The window is centered on the screen, 100 pixels smaller than the screen in each direction.
   * @return The preferred bounds while starting up for the first time.
   */
  public Rectangle getPreferredBounds(){
    // Example: on a 1280x800 screen the window is 1180x700 at (50,50); the offset is always 50 on
    // each axis.
    Dimension ss = new Dimension( Toolkit.getDefaultToolkit().getScreenSize() );
    Dimension wps = new Dimension (ss.width-100, ss.height-100);
    return new Rectangle( (ss.width-wps.width)/2, (ss.height-wps.height)/2, wps.width, wps.height);
  }

  /**
   * Returns the transfer type to use for the given file type, if no specific transfer type is set.
   * @param fileName The file name to use to check against AsciiExtensions list to decide whether to send it as
   *                  ASCII or BINARY.
   * @return BINARY or ASCII as the case may be
   */
  public String getTransferType(String fileName){
    // In auto-detect mode the extension is the text after the last dot: "a.tar.gz" gives "gz" and
    // "readme." gives "". It is "A" only when AsciiExtensions lists it; no dot or a read error
    // gives "I".
    if( this.transferType == FTP.AUTO_DETECT_TYPE ){
      String ext;
      if( fileName.lastIndexOf(".") != -1 ){
        ext = fileName.substring(fileName.lastIndexOf(".")+1);
        try{
          if( AsciiExtensions.contains( ext ) ) return "A";
          else return "I";
        }catch(java.io.IOException IOE){
          return "I";
        }
      }
      else return "I";
    }
    else if( this.transferType == FTP.ASCII_TYPE ) return "A";
    else if( this.transferType == FTP.BINARY_TYPE ) return "I";
    else return "I";
  }

  /**
   * Creates a FTP application.
   * @param args
   */
  public static void main(String[] args)throws Exception{
    new FTP();
  }

  /**
   * This method capture the mouse motion event and i use it to set the wait and
   * default cursors of the UI.
   * @param me MouseEvent A MouseEvent instance
   */
  public void mouseDragged(MouseEvent me){
    // The cursor is set on the component the event came from, so only components that registered
    // this listener update it.
    if( controlConnection != null ){
      if( controlConnection.isBusy() ){
        ( (Component)me.getSource() ).setCursor( new Cursor( Cursor.WAIT_CURSOR) );
      }else{
        ( (Component)me.getSource() ).setCursor( new Cursor( Cursor.DEFAULT_CURSOR) );
      }
    }else{
        ( (Component)me.getSource() ).setCursor( new Cursor( Cursor.DEFAULT_CURSOR) );
    }
  }

  /**
   * This method captures the mouse move event and i use it to set the cursor of the
   * UI either to a wait cursor or a default cursor.
   * @param me MouseEvent A MouseEvent instance
   */
  public void mouseMoved(MouseEvent me){
    if( controlConnection != null ){
      if( controlConnection.isBusy() ){
        ( (Component)me.getSource() ).setCursor( new Cursor( Cursor.WAIT_CURSOR) );
      }else{
        ( (Component)me.getSource() ).setCursor( new Cursor( Cursor.DEFAULT_CURSOR) );
      }
    }else{
        ( (Component)me.getSource() ).setCursor( new Cursor( Cursor.DEFAULT_CURSOR) );
    }
  }

  /**
   * This method captures the close event of the application window and exits the
   * application
   * @param we WindowEvent The window event capturing the application close action
   */
  public void processWindowEvent(WindowEvent we){
    // super is not called, so WindowListeners on this frame never see any window event; only
    // closing is acted on.
    if(we.getID() == WindowEvent.WINDOW_CLOSING){ this.exit(); }
  }

  /**
   * This is a simple reconnect method that connects to the site using the same
   * site object that you used for getting the connection the first time. If the connection
   * is not closed yet, then a confirmation dialog is shown to the user to close any open
   * connection and reconnect again.
   */
  public void reconnect(){
    // Outcomes: no site remembered gives an error; no connection object connects at once; an open
    // connection needs a confirmation (result 1); a closed one is simply replaced.
    if( site == null ){
      new MsgBox(this,"Error", "Not connected to any site previously. Please use the option \"Connect\" to connect to a site.");
      return;
    }else if( controlConnection == null ){
      this.connect(this.site);
      return;
    }else if( !controlConnection.isClosed() ){
      if( ConfirmDlg.getConfirmDialog(this, "Break Connection?", "Do you really want to break the current connection and reconnect again ?") != 1 ){
        return;
      }else{
        this.disconnect();
        this.connect(this.site);
        return;
      }
    }else{
        this.disconnect();
        this.connect(this.site);
        return;
    }
  }

  /**
   * Sets the file transfer type to use for the current session.
   * @param type The type to use; if its not ASCII or BINARY or AUTO-DETECT, this value
   *              is treated to be AUTO-DETECT.
   */
  public void setTransferType(int type){
    // Any new type constant must widen this range.
    if( type >=FTP.AUTO_DETECT_TYPE && type <=FTP.BINARY_TYPE ) this.transferType = type;
    else this.transferType = FTP.AUTO_DETECT_TYPE;
  }


  /**Shows the current speed of data transfer on the status bar*/
  /**  @param speed Speed of the current datatransfer*/
  public void showSpeedStatus(long speed){
  	// The speed is shown as given, with no scaling to KB or MB.
  	labSpeedStatus.setText( ""+ speed+ " Bytes/Sec");
  }    

  /**
   * Shows a temporary status on the status bar.
   * @param status The status to show
   */
  public void showStatus(String status){
    if( status == null ) return;
    labStatusBar.setText( status );
  }

  /**
   * Uploads a batch of files from the local system to the remote system. The same
   * file name is used to upload as the name was on the local system.
   */
  public void upload(){
    if( !this.checkConnection() ) return;
    File[] localFiles = this.localFileExplorer.getSelectedFiles();
    if( localFiles == null ){
      new MsgBox(this,"Error", "Please select one or more files that you want to Upload.");
      return;
    }else if( localFiles.length <=0 ){
      new MsgBox(this,"Error", "Please select one or more files that you want to Upload.");
      return;
    }
    //Set the remote working directory
    String rWD = this.remoteFileExplorer.getWorkingDirectory();
    // Same trimming as in download, so "/" + name joins with one separator.
    if( rWD.endsWith("/") ) rWD = rWD.substring(0,rWD.length()-1);

    // The confirmation text shows the untrimmed remote directory appended straight after the host.
    if( ConfirmDlg.getConfirmDialog(this, "Confirm Upload", (new StringBuffer("Are you sure you want to upload the ")).append( localFiles.length ).append(" selected Files to ").append(this.site.getHost()).append(this.remoteFileExplorer.getWorkingDirectory()).append(" ? Also make sure that you have selected only files, but not directories. Even if you select directories, they will be simply skipped.").toString()) != 1 ) return;

    Vector uploads = new Vector();
    // Both working directories are set on the control connection before any STOR is queued.
    this.controlConnection.setRemoteWorkingDirectory( rWD );
    this.controlConnection.setLocalWorkingDirectory( this.localFileExplorer.getWorkingDirectory() );

    for(int i=0;i< localFiles.length; i++){
      // Directories are skipped; each file's Upload record and STOR command use the same path, rWD
      // + "/" + name.
      if( localFiles[i].isFile() ){
        Upload upload = new Upload(this.site, (new StringBuffer( rWD )).append("/").append( localFiles[i].getName() ).toString() ,localFiles[i], this.getTransferType( localFiles[i].getName() ) );
        uploads.addElement( upload );
        this.controlConnection.addToCommandQueue( (new StringBuffer( "STOR ")).append( rWD ).append("/").append( localFiles[i].getName() ).toString() );
      }
    }
    try{
      Upload.save(uploads);
    }catch(java.io.IOException IOE){ }
    this.remoteFileExplorer.refresh();
  }
}
