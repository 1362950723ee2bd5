/*
 * Callback that receives the selected page index; PageControlListener forwards it to an indicator.
 */
package com.lorsaren.bacai;

public interface OnPageSelectedListener {
   void onPageSelected(int page);
}
