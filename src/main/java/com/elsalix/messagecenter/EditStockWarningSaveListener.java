/*
 * Validates the edit form when save is tapped, then adds a new warning or updates the existing one
 * on the page. A selected item name is required, and at least one of the upper and lower price
 * bounds must be filled. When both bounds are filled, the lower must be strictly below the upper.
 * Each failed check shows a notice and stops the save.
 */
package com.elsalix.messagecenter;

import android.view.View;

import com.lorsaren.bacai.StatusNotifier;

final class EditStockWarningSaveListener implements View.OnClickListener {
    final EditStockWarningPage page;

    EditStockWarningSaveListener(EditStockWarningPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
    	String high = page.upperPriceInput.getText().toString();
    	String low = page.lowerPriceInput.getText().toString();
    	
    	if(page.nameView.getText().toString().equals(""))
    	{
    		StatusNotifier.sendText("\u8bf7\u5148\u9009\u62e9\u5546\u54c1\uff01");
    		return;
    	}
    	// When exactly one bound is empty, no price comparison is done and the save goes ahead
    	// with just that bound.
    	if(high.equals("") || low.equals(""))
    	{
    		if(high.equals("") && low.equals(""))
    		{
    			StatusNotifier.sendText("\u8bf7\u81f3\u5c11\u8bbe\u7f6e\u4e00\u4e2a\u9884\u8b66\u6761\u4ef6\uff01");
    			return;
    		}
    	}
    	else
    	{
    		float fHigh = Float.parseFloat(high.equals("")?"0":high);
        	float fLow = Float.parseFloat(low.equals("")?"0":low);
        	// Equal bounds are rejected too, for example 10 and 10. Text that is not a number
        	// makes parseFloat throw NumberFormatException before this check.
        	if(fLow>=fHigh)
        	{
        		StatusNotifier.sendText("\u4ef7\u683c\u4e0a\u9650\u5fc5\u987b\u5927\u4e8e\u4ef7\u683c\u4e0b\u9650\uff01");
        		return;
        	}
    	}
    	// A non-empty warnId means the page is editing a saved warning; null or empty means a new
    	// one is added.
    	if(page.warnId!=null && !page.warnId.equals(""))
    		page.updateWarning();
    	else
    		page.addWarning();
    }
}
