package com.sytario.jftp12;

import java.io.IOException;
import java.util.Vector;

/**
 * This thread runs in background. Its job is to pick up and start the 
 * pending files downloads/uploads from the data stored.
 * A Download/Upload will be treated as a pending file
 * transfer when it didnt get completed to its satisfaction. 
 * <br>
 * It scans the data files in every 2 minuites for possible pending file transfers
 * to be resumed and resumes them over the client connection.<br>
 * On ly one file transfer will be started at any point of time.
 */
public class Resumer extends Thread {
    /**
     * isRunning is never changed, so isRunning() always reports false.
     */
    protected boolean isRunning = false; 
    protected boolean isSleeping = false; 
    protected FTP ftp = null; 

    /**
     * Creates the Default Resumer which should be associated to 
     * to an Instance of the client. 
     * 
     * @param ftp The Instance of the client which creates the Resumer.
     */
    public Resumer(FTP ftp) {
        // start() runs from the constructor, so the background thread is live as soon as a Resumer
        // exists.
        super(); 
        this.ftp = ftp; 
        start(); 
    }

    /**
     * Is the Thread running or not.
     * 
     * @return <b>true</b> 		- If the thread is still running.
     * 		   <br> <b>false</b> 	- If the thread stopped for some reason.
     */
    public boolean isRunning() {
        return isRunning; 
    }

    /**
     * Is the Resumer sleeping ? 
     * Resumer will put itself to sleep when there is nothing to do.
     * And wakes up and checks for pending file transfers every 2 minuites. 
     * 
     * @return <b>true</b> 		- If the thread is sleeping.
     * 		   <br> <b>false</b> 	- If the thread is busy in doing something. 
     */
    public boolean isSleeping() {
        return isSleeping; 
    }

    /**
     * Dummy method to write the status from the Resumer.
     * 
     * @param msg The Status message to be written
     */
    public void print(String msg) {}

    public void run() {
        // The first scan waits one minute after start. Every later wait is 2 * 60000 = 120000 ms,
        // two minutes.
        waitFor(60000); 
        while(true) {
            Vector downloads = new Vector(); 
            Vector uploads = new Vector(); 

            // If Download.getAll() throws, downloads stays the empty Vector from above and uploads
            // are not read in this cycle.
            try {
                downloads = Download.getAll(); 
                print(downloads.size() + " Pending downloads found."); 
                uploads = Upload.getAll(); 
                print(uploads.size() + " Pending Uploads found."); 
            } catch(IOException ioe) {
                print(ioe.getMessage()); 
            }

            if(downloads.size() == 0 && uploads.size() == 0) {
                waitFor(2 * 60000); 
                continue; 
            }

            boolean isConnectionFree = true; 
            // An open control connection counts as busy. A resume may start only when there is no
            // connection or it is closed.
            if(ftp.controlConnection != null && !ftp.controlConnection.isClosed()) // Is Connection Free
                isConnectionFree = false; 

            if(isConnectionFree == false){
                print("Can not resume the pending down loads. The connection is busy. will try later.."); 
                waitFor(2 * 60000); 
                continue; 
            }

            if(isConnectionFree == true) {
                // Downloads take priority over uploads. Only the first pending entry is acted on,
                // so at most one resume starts per two-minute cycle.
                if(downloads.size() > 0) {
                    print("Resuming the pending down loads. The connection is Free."); 
                    ftp.controlConnection = null; 
                    Download dn = (Download)downloads.elementAt(0); 
                    // The next line reads ftp.controlConnection right after connect(), so
                    // connect() must have set it before returning.
                    ftp.connect(dn.getSite()); 
                    ftp.controlConnection.addToCommandQueue("RESUME"); 
                } else if(uploads.size() > 0) {
                    print("Resuming the pending Uploads. The connection is Free."); 
                    ftp.controlConnection = null; 
                    Upload up = (Upload)uploads.elementAt(0); 
                    ftp.connect(up.getSite());
                    ftp.controlConnection.addToCommandQueue("RESUME");  
                }
            }

            waitFor(2 * 60000); 
        }
    }

    /**
     * Puts the Resume to Sleep for specified milli seconds.
     * 
     * @param milliseconds The time to wait before the thread wakes up.
     */
    public void waitFor(long milliseconds) {
        // isSleeping is true only while sleep() runs. An interrupt ends the wait early and is
        // otherwise ignored.
        isSleeping = true; 
        try {
            sleep(milliseconds); 
        } catch(InterruptedException ie) {}
        isSleeping = false; 
    }
}
