/*
 * Callback that receives a page index; ScrollEndListener implements it to leave the paged screen.
 */
package com.lorsaren.bacai;

public interface OnPageEndListener {
   void onPageEnd(int page);
}
