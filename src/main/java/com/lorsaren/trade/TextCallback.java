/*
 * Declares one callback that receives a single string result.
 */
package com.lorsaren.trade;

abstract interface TextCallback
{
  public abstract void onResult(String paramString);
}
