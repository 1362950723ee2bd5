/*
 * Forwards each page selection to the PageControlView, which updates its indicator for that page
 * index.
 */
package com.lorsaren.bacai;

final class PageControlListener implements OnPageSelectedListener {
   final PageControlView pageControl;

   PageControlListener(PageControlView pageControl) {
      this.pageControl = pageControl;
   }

   @Override
   public final void onPageSelected(int page) {
      this.pageControl.showIndicator(page);
   }
}
