/*
 * Builds the stop-profit or stop-loss setup panel for one stock and shows it in a modal dialog.
 * init inflates the layout, reads the stock's price decimal places and wires the submit, cancel
 * and checkbox listeners, which read and change this object's package fields. onResult fills the
 * title, direction label and both price inputs from a colon-separated string. showDialog must run
 * before either button is pressed, since both of them cancel the dialog it creates.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.connect.MainCanvas;
import com.brilaria.connect.StockInfo;
import com.welmefen.TextUtils2;

final class StopProfitLossPage extends TradeView {
	private TextView titleView = null;

	private TextView directionView = null;

	CheckBox checkBox = null;

	EditText priceInput = null;

	private EditText priceInput2 = null;

	AlertDialog dialog = null;

	/**
	 * Set from the first part of the onResult string; together with tag and stopType it picks the
	 * direction label and the submit rule.
	 */
	int conditionType = 0;

	int stopType = 0;

	/**
	 * Constructor value; the direction and submit tables handle 0 and 1, and other values select
	 * no rule.
	 */
	int tag = 0;

	/**
	 * Reference price from the third part of the onResult string, compared with the typed price on
	 * submit.
	 */
	double price = 0;

	/**
	 * Checkbox state restored on cancel; changed after construction only by syncChecked.
	 */
	boolean checked = false;

	private String stockCode = "";

	public StopProfitLossPage(JTradeActivity activity, MainCanvas account,
			String stockCode, int tag, boolean checked) {
		super(activity, account);
		this.stockCode = stockCode;
		this.tag = tag;
		this.checked = checked;
		init();
	}

	// 显示价格警告，始终返回 true
	static boolean showWarning(TextView warningView) {
		warningView.setVisibility(View.VISIBLE);
		warningView.setText("警告：价格不符合条件！");
		return true;
	}

	@Override
	protected final void init() {
		rootView = inflater.inflate(com.lorsaren.xhdz.R.layout.dealer_setup_stop_profit_loss,
				null);
		titleView = (TextView) rootView.findViewById(com.lorsaren.xhdz.R.id.setup_title_pl);
		directionView = (TextView) rootView.findViewById(com.lorsaren.xhdz.R.id.setup_direction_pl);
		checkBox = (CheckBox) rootView.findViewById(com.lorsaren.xhdz.R.id.setup_checkbox_pl);
		priceInput = (EditText) rootView.findViewById(com.lorsaren.xhdz.R.id.setup_price1_pl);
		priceInput2 = (EditText) rootView.findViewById(com.lorsaren.xhdz.R.id.setup_price2_pl);

		StockInfo info = JTradeActivity.getStockManager().findStock(stockCode);
		// Falls back to 2 decimal places when the stock is not found.
		int decimalPlaces = 2;
		if (info != null) {
			decimalPlaces = info.priceDecimalPlaces;
		}
		TextView warningView = (TextView) rootView.findViewById(com.lorsaren.xhdz.R.id.setup_warning_pl);

		Button submit = (Button) rootView.findViewById(com.lorsaren.xhdz.R.id.setup_submit_pl);
		Button cancel = (Button) rootView.findViewById(com.lorsaren.xhdz.R.id.setup_cancel_pl);
		submit.setOnClickListener(new StopPriceSubmitListener(this, decimalPlaces, warningView));
		cancel.setOnClickListener(new StopCancelListener(this));
		checkBox.setOnCheckedChangeListener(new StopCheckListener(this));
		// setChecked fires the listener only on a change, so the input's enabled state is also set
		// directly.
		checkBox.setChecked(checked);
		priceInput.setEnabled(checked);
		// Hidden until a submit is rejected.
		warningView.setVisibility(View.GONE);

	}

	@Override
	public final void onResult(Object result, int stopType) {
		int greaterThan = com.lorsaren.xhdz.R.string.greater_than;
		int lessThan = com.lorsaren.xhdz.R.string.less_than;
		// The expected form is condition:current:reference. For example, "1:12.50:10.00" sets
		// conditionType to 1, fills priceInput with 12.50, stores a price of 10.0 and shows 10.00.
		// Fewer than three parts changes nothing. The second argument is taken as the stop type.
		String content = result.toString();
		String[] params = content.split(":");
		if (params.length >= 3) {
			int method = TextUtils2.parseIntSafe(params[0]);
			conditionType = method;
			this.stopType = stopType;

			price = TextUtils2.parseDoubleSafe(params[2]);
			priceInput2.setText(price <= 0 ? "0" : params[2]);

			// A current price of zero or less leaves the input as it was.
			if (TextUtils2.parseDoubleSafe(params[1]) > 0) {
				priceInput.setText(params[1]);
			}

			// The labels match the submit rules: tag 0, method 0 and stop type 0 show
			// greater_than, because submit then requires a price above the reference.
			switch (tag) {
			case 0:
				switch (method) {
				case 0:
					directionView.setText(stopType == 0 ? greaterThan : lessThan);
					break;
				case 1:
					directionView.setText(stopType != 0 ? greaterThan : lessThan);
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (method) {
				case 0:
					directionView.setText(stopType != 0 ? greaterThan : lessThan);
					break;
				case 1:
					directionView.setText(stopType != 0 ? lessThan : greaterThan);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}// end switch
			// Stop type 0 titles the panel as take-profit; any other type titles it as stop-loss.
			String title = stopType == 0 ? "设置止盈价" : "设置止损价";
			titleView.setText(title);

		}// end if
	}

	@Override
	public final View getView() {

		return rootView;
	}

	public final void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// A new dialog is created on each call; it is not cancelable, so the back key does not
		// close it and only the panel's buttons do.
		dialog = builder.create();
		dialog.setCancelable(false);

		dialog.setView(rootView, 0, 0, 0, 0);
		dialog.show();
	}

	public final int getStopType() {
		return stopType;
	}

	public final boolean isShowing() {
		// Returns false before showDialog, while dialog is still null.
		return dialog != null ? dialog.isShowing() : false;
	}

	public final boolean syncChecked() {
		// Copies the checkbox state into checked, so a later cancel restores it.
		checked = checkBox.isChecked();
		return checked;
	}
}
