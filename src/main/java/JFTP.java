import com.sytario.jftp12.FTP;

public class JFTP{

  public static void main(String ss[]){

    try{

      new FTP();

    }catch(Exception E){

      // Any exception prints its message, or "null" if none, then the stack trace.
      System.out.println( E.getMessage() );

      E.printStackTrace();

    }

  }

}
