/*
 * When the watched checkbox is unchecked, warns that orders will be sent without confirmation and
 * offers to restore the check.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

import com.elsalix.widget.AlertDialogView;

final class ConditionalOrderWarningListener implements CompoundButton.OnCheckedChangeListener {

    ConditionalOrderWarningListener(TradeCloseView tradeCloseView) {
        this.owner = tradeCloseView;
    }

    final TradeCloseView owner;

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Checking the box shows nothing. The dialog is kept in the owner's dialog2 so both button
        // listeners can close it.
        if (!paramBoolean) {
            this.owner.dialog2 = new AlertDialogView(this.owner.activity);
            this.owner.dialog2.setTitleText("警告");
            this.owner.dialog2.setMessageText(" 尊敬的客户：\n　　如果取消“下单前确认”，则按下“提交”按钮时，委托将直接发出，不再需要确认。\n\n    警告：如果发生误操作，所有的责任由您本人承担。");
            // Button 0 only closes the warning, while button 1 re-checks the owner's
            // confirmCheckBox.
            this.owner.dialog2.setButton(0, null, new DismissWarningClickListener(this));
            this.owner.dialog2.setButton(1, null, new ConfirmWarningClickListener(this));
            this.owner.dialog2.show();
        }
    }

}
