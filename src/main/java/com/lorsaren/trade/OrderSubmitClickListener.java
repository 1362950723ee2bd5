/*
 * Submit button of the trade-close panel, which chooses a confirmation by panel.mode. Mode 2
 * builds stop-loss and stop-profit values and shows the stop confirmation. Any other mode shows
 * the short entrust confirmation with the quantity and an optional trigger value.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;

final class OrderSubmitClickListener implements View.OnClickListener {
	final TradeCloseView panel;
	

	OrderSubmitClickListener(TradeCloseView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (panel.mode == 2) {
			// Mode 2 is refused with a warning unless the activity reports a normal state.
			if (!panel.activity.isNormalState()) {
				panel.activity.showAlert("警告", "您当前为非正常状态，不能进行业务操作！");
				return;
			} else {
				// "0" means not set. Each value is replaced only when its option object reports
				// checked or, with no option object, its text field parses above 0.
				String stopLose = "0";
				String stopProfit = "0";
				// 买入 0 ， 卖出 1
				int dir = panel.buyTypeRadio.isChecked() ? 0 : 1;
				
				// Buy (0) uses stopValues slots 0 and 1 and option index 0, and sell uses slots 2
				// and 3 and index 1. Example: sell with only stop-loss checked gives stopLose =
				// stopValues[3] and stopProfit = "0".
				switch (dir) {
				case 0:
					if ((panel.profitOrders[0] != null && panel.profitOrders[0].syncChecked())|| 
							(panel.profitOrders[0] == null && TextUtils2.parseDoubleSafe(panel.stopProfitValueView.getText().toString()) > 0)) {						
						stopProfit = TradeCloseView.stopValues[0];
					}
					if ((panel.stopLossOrders[0] != null && panel.stopLossOrders[0].syncChecked()) || 
							(panel.stopLossOrders[0] == null && TextUtils2.parseDoubleSafe(panel.stopLossValueView.getText().toString()) > 0)) {						
						stopLose = TradeCloseView.stopValues[1];
					}
					
					// At least one value must parse above 0, otherwise an alert is shown and
					// nothing is confirmed.
					if (TextUtils2.parseDoubleSafe(stopLose) <= 0 && TextUtils2.parseDoubleSafe(stopProfit) <= 0) {
						panel.activity.showAlert(null, "请设置止损止盈条件！");
					} else {
						panel.showStopConfirm(panel.stockCode, panel.holdId, stopLose, stopProfit, 
								panel.numberEdit.getText().toString(), panel.buyTypeRadio.isChecked(), panel.confirmCheckBox.isChecked());
					}
					break;
				default:
					if ((panel.profitOrders[1] != null && panel.profitOrders[1].syncChecked()) || 
							(panel.profitOrders[1] == null && TextUtils2.parseDoubleSafe(panel.stopProfitValueView.getText().toString()) > 0)) {
						stopProfit = TradeCloseView.stopValues[2];
					}
					if ((panel.stopLossOrders[1] != null && panel.stopLossOrders[1].syncChecked()) || 
							(panel.stopLossOrders[1] == null && TextUtils2.parseDoubleSafe(panel.stopLossValueView.getText().toString()) > 0)) {						
						stopLose = TradeCloseView.stopValues[3];
					}					
					if (TextUtils2.parseDoubleSafe(stopLose) <= 0 && TextUtils2.parseDoubleSafe(stopProfit) <= 0) {
						panel.activity.showAlert(null, "请设置止损止盈条件！");
					} else {
						panel.showStopConfirm(panel.stockCode, panel.holdId, stopLose, stopProfit,
								panel.numberEdit.getText().toString(), panel.buyTypeRadio.isChecked(), panel.confirmCheckBox.isChecked());
					}
					break;
				}
			}
		} else {
			String price;
			if (panel.mode == 2) {
				price = panel.appointPriceEdit.getText().toString();
			} else {
				price = panel.marketPriceView.getText().toString();
			}
			// The trigger stays "0" unless a pending rule exists and reports enabled, in which
			// case the reverse-value text is used.
			String trigger = "0";
			if (panel.pendingRule != null && panel.pendingRule.syncEnabled()) {
				trigger = panel.reverseValueView.getText().toString();
			}
			panel.showEntrustConfirmShort(panel.stockCode, panel.numberEdit.getText().toString(), 
					trigger, panel.confirmCheckBox.isChecked(), panel.buyTypeRadio.isChecked());
		}
	}
}
