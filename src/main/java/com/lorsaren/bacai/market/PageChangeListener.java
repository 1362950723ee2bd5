/*
 * Pager callback for the message dialog that runs when a page scroll ends. It keeps pageIndex and
 * the Previous and Next buttons in step with the page now shown, or pulls the pager back to the
 * last message when it has gone past the end.
 */
package com.lorsaren.bacai.market;

import android.view.View;

import com.lorsaren.bacai.OnPageEndListener;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

final class PageChangeListener implements OnPageEndListener {
    final JQuoteMessageDialog dialog;

    PageChangeListener(JQuoteMessageDialog dialog) {
        this.dialog = dialog;
    }

   @Override
   public final void onPageEnd(int page) {
      if(this.dialog.msgContainer.getCurrentPage() > this.dialog.msgContainer.getChildCount() - 1) {
         // Scrolled past the last message: stay on it and tell the user why
         this.dialog.msgContainer.scrollToPage(this.dialog.msgContainer.getChildCount() - 1);
         String message = this.dialog.getResources().getString(R.string.dialognomore);
         // msgCount picks the notice: 0 gives the no-message text, 1 the only-one text, and any
         // other count the no-more text.
         if(this.dialog.msgCount == 1) {
            message = this.dialog.getResources().getString(R.string.dialogonlyone);
         }

         if(this.dialog.msgCount == 0) {
            message = this.dialog.getResources().getString(R.string.dialognomsg);
         }

         StatusNotifier.sendText(message);
      } else {
         this.dialog.pageIndex = page;
         this.dialog.prevButton.setVisibility(View.VISIBLE);
         this.dialog.nextButton.setVisibility(View.VISIBLE);
         // With 5 children, page 0 hides Previous, page 4 hides Next, and pages 1 to 3 keep both
         // visible.
         if(this.dialog.pageIndex == 0) {
            this.dialog.prevButton.setVisibility(View.INVISIBLE);
         } else if(this.dialog.pageIndex == this.dialog.msgContainer.getChildCount() - 1) {
            this.dialog.nextButton.setVisibility(View.INVISIBLE);
         }

         // With zero or one message there is no other page, so both buttons are hidden whatever
         // page was reported.
         if(this.dialog.msgCount == 0 || this.dialog.msgCount == 1) {
            this.dialog.prevButton.setVisibility(View.INVISIBLE);
            this.dialog.nextButton.setVisibility(View.INVISIBLE);
         }
      }

   }
}
