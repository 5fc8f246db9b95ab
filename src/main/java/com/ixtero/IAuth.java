/*
 * Single-method callback that receives a token string through onAuthCompleted.
 */
package com.ixtero;

public interface IAuth {

  public void onAuthCompleted(String token);
}
