package com.sytario.jftp12;

/**
 * A DuplicateSiteException indicates that a site by that name has been
 * previously added.
 */
public class DuplicateSiteException extends Exception {
  /**
   * Holds the detail message itself. The Throwable superclass gets none, so getMessage must stay
   * overridden to return it.
   */
  protected String message = null;
  
  /**
   * Creates a new DuplicateSiteException.
   */
  public DuplicateSiteException() {
    this("DuplicateSiteException: A Site with this name/attributes already exists.");
  }
  
  /**
   * Creates a new DuplicateSiteException.
   * 
   * @param message the detail message.
   */
  public DuplicateSiteException(String message) {
    this.message = message;
  }
  
  /**
   * Gets the detail message.
   * 
   * @return the detail message.
   */
  public String getMessage() {
    return message;
  }
}
