/*
 * Draws the quote chart grid for a TradeSession onto a canvas. Before drawing, it rebuilds buffer
 * as the parsed time text followed by the minute data's two-digit month/day. Grid drawing happens
 * only when the chart has a table.
 */
package com.lorsaren.bacai.market;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quadavex.LogFiles;
import com.welmefen.DosDateTime;
import com.welmefen.TextUtils2;
import com.melvirex.session.TradeSession;
import com.lorsaren.bacai.ActivityInterface;

public final class QuotePainter {
   private JViewQuote quoteView = null;
   TradeSession quote = null;
   StringBuffer buffer = new StringBuffer();

   public QuotePainter(TradeSession quote, JViewQuote view) {
      this.quoteView = view;
      this.quote = quote;
      JViewQuote.noOp();
   }

   public final void draw(Canvas canvas, Paint paint) {
  	  try {
			if (this.quote.quoteInfo.timeText != null) {
				// The buffer is emptied on each draw, so text from earlier frames never piles up.
				buffer.delete(0, buffer.length());
				buffer.append(TextUtils2.parseIntSafe(this.quote.quoteInfo.timeText));
				// With time text but no minute data, the method resets state and returns early;
				// the grid isn't drawn and the buffer holds only the time.
				if (this.quote.minuteData == null) {
					ActivityInterface.resetState();
					return;
				}
				buffer.append("  ");
				DosDateTime date = new DosDateTime();
            	// The packed value from getDay() is unpacked by DosDateTime into its month and day
            	// fields.
            	date.unpack(this.quote.minuteData.getDay());
                buffer.append(TextUtils2.padTwoDigits(date.month));
				buffer.append("/");
                buffer.append(TextUtils2.padTwoDigits(date.day));
			}
			ActivityInterface.resetState();
			if (this.quote.quoteChart.getTable() != null) {
				this.quote.quoteChart.getTable().drawGrid(canvas, paint);
			}
        } catch (Exception e) {   
            LogFiles.writeErrorLog("XXXXXXXXXX :\u81ea\u5b9a\u4e49\u9519\u8bef\u5904\u7406,\u5f02\u5e38\u5904\u7406\u903b\u8f91@@@@@@ ", e);
        } 
	}
 }
