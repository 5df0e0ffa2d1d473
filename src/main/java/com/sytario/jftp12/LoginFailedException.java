package com.sytario.jftp12;

/**
 * This exception is raised when the jftp client
 * fails to login to the server.
 *
 */

public class LoginFailedException extends Exception 
{
	/**
	 * The message returned by getMessage()
	 */
	protected String msg ="LoginFailedException: ";
	
	/**
	 *Constructor for the LoginFailedException
	 */
	protected LoginFailedException ()
	{
		// The prefix is passed as the text, so getMessage returns "LoginFailedException:
		// LoginFailedException: ".
		this ("LoginFailedException: ");
	}

	/**
	 *Constructor for the LoginFailedException
	 *
	 *@param  str  text appended to the message prefix
	 */
	protected LoginFailedException (String str)
	{
		// No message is passed to Exception; getMessage is overridden to return msg instead.
		msg += str;
	}
	
	/**
	 * Gets the message attribute of the LoginFailedException object
	 *
	 *@return    The message value
	 */
	public String getMessage ()
	{
		return msg;
	}
}
