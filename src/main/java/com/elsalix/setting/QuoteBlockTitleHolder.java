/*
 * Holds the checkbox and title text of one quote-block row, cached as the row view's tag so
 * lookups run once.
 */
package com.elsalix.setting;

import android.widget.CheckBox;
import android.widget.TextView;

final class QuoteBlockTitleHolder {
	CheckBox checkBox;
	TextView titleText;
	final QuoteBlockSettingPage page;

	QuoteBlockTitleHolder(QuoteBlockSettingPage quoteBlockTitleSettingPage) {
		this.page = quoteBlockTitleSettingPage;
	}
}
