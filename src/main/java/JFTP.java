/*
 * Entry point: constructs FTP and prints any exception's message and stack trace.
 */
import com.sytario.jftp12.FTP;

public class JFTP{

  public static void main(String args[]){

    try{

      new FTP();

    }catch(Exception e){

      System.out.println( e.getMessage() );

      e.printStackTrace();

    }

  }

}
