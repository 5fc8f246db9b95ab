/*
 * Checked exception type with an optional message; serialVersionUID fixes its serialized form.
 */
package com.ixtero;

public class NAD_Base64DecoderException extends Exception {
  private static final long serialVersionUID = 1L;

  public NAD_Base64DecoderException() {
    super();
  }

  public NAD_Base64DecoderException(String s) {
    super(s);
  }
}
