/*
 * Receives an asynchronous result object together with an integer status code.
 */
package com.lorsaren.trade;

public abstract interface Callback
{
  public abstract void onResult(Object result, int code);
}
