/*
 * Screen for creating or editing a price alert on one stock. It shows the quote header, the upper
 * and lower alert prices and a validity choice, and passes saving to a click listener on the done
 * button. onCreate picks its mode from the warn_id extra: with it, the alert's fields are read and
 * a quote is requested from the shared TradeSession; without it, the session's last record is
 * shown. handleCode then reacts to session codes, redrawing the header through refreshStock when a
 * matching quote arrives. addWarning and updateWarning send the input text, the current market and
 * wakeScreen's day value.
 */
package com.elsalix.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvirex.session.TradeSession;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.welmefen.ChartColors;
import com.welmefen.TextUtils2;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

public class EditStockWarningPage extends ActivityInterface {
	private Button leftButton;
	private Button searchButton;
	private Button backButton;
	/**
	 * 股票信息显示区
	 */
	private TextView codeView;
	TextView nameView;
	private TextView priceView;
	private TextView upDownView;
	private TextView upDownAmpView;
	// 输入预警数据
	EditText lowerPriceInput;
	EditText upperPriceInput;
	// 有效天数
	private RadioGroup validDaysGroup;
	private RadioButton day7Button;
	private RadioButton day15Button;
	private RadioButton day30Button;
	private RadioButton yearButton;
	// 保存按钮
	private Button doneButton;
	private TextView titleView3;

	/**
	 * stockCode, market and warnId persist across callbacks; market comes from the intent in edit
	 * mode but is overwritten by refreshStock, so a save sends the market of the last displayed
	 * quote.
	 */
	String stockCode;
	String stockName = "";
	String market = "";
	String warnId = "";
	private String maxPrice = "";
	private String minPrice = "";
	private String validDay = "";
	private String classId = "";

	TradeSession stockService;

	// 行情对象
	SpriteRecord[] quotes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSystemTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_stock_warning);

		codeView = (TextView) findViewById(R.id.tvEditWarnCode);
		nameView = (TextView) findViewById(R.id.tvEditWarnName);
		priceView = (TextView) findViewById(R.id.tvEditWarningPrice);
		upDownView = (TextView) findViewById(R.id.tvEditWarnUpDown);
		upDownAmpView = (TextView) findViewById(R.id.tvEditWarnUpDownAmp);

		// 输入预警价格区
		upperPriceInput = (EditText) findViewById(R.id.etWarnUperPrice);
		lowerPriceInput = (EditText) findViewById(R.id.etWarnDownerPrice);

		// 有效天数
		validDaysGroup = (RadioGroup) findViewById(R.id.rgValidDays);
		day7Button = (RadioButton) findViewById(R.id.rbDay7);
		day15Button = (RadioButton) findViewById(R.id.rbDay15);
		day30Button = (RadioButton) findViewById(R.id.rbDay30);
		yearButton = (RadioButton) findViewById(R.id.rbYear);

		// 保存当前设置,并返回前一Activity
		doneButton = (Button) findViewById(R.id.btnEditWarnDone);

		getTitleBarHeight((Context) this);
		getTitleBarHeight((Context) this);
		// 标题栏
		backButton = (Button) findViewById(R.id.back_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		leftButton = (Button) findViewById(R.id.left_btn);
		titleView3 = (TextView) findViewById(R.id.title_view);

		searchButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);

		backButton.setOnClickListener(new EditStockWarningCloseListener(this));
		titleView3.setText("编辑预警");

		stockService = TradeSession.getInstance();

		// A non-null warn_id means an existing alert is being edited; null means a new alert for
		// the code and name passed in.
		warnId = getIntent().getStringExtra("warn_id");
		// 从编辑预警界面进入
		if (warnId != null) {
			// Edit mode requires the warn_code, warn_name and warn_market extras: trim, equals and
			// parseShort below all throw on null.
			stockCode = getIntent().getStringExtra("warn_code").trim();
			stockName = getIntent().getStringExtra("warn_name");
			market = getIntent().getStringExtra("warn_market");
			maxPrice = getIntent().getStringExtra("warn_max_price");
			minPrice = getIntent().getStringExtra("warn_min_price");
			validDay = getIntent().getStringExtra("warn_valid_day");

			if (!stockName.equals("")) {
				nameView.setText(stockName);
			}

			if (!stockCode.equals("")) {
				codeView.setText(stockCode);
			}

			// 补充股票报价
			Log.e("---------------------", stockCode);
			SpriteRecord quote = new SpriteRecord();

			// The code bytes are copied into a fixed 16-byte buffer, so the code must fit in 16
			// bytes; "600000" fills 6 bytes and leaves 10 zero bytes.
			byte[] array = stockCode.getBytes();

			byte[] container = new byte[16];
			System.arraycopy(array, 0, container, 0, array.length);
			quote.helper.code = container;
			// The market must parse as a short; refreshStock runs later only when handleCode gets
			// code 14208 with a quote whose code matches.
			quote.helper.market = Short.parseShort(market);
			stockService.loadRecord(quote);
		}
		else {
			stockCode = getIntent().getStringExtra("code");
			stockName = getIntent().getStringExtra("name");
			classId = getIntent().getStringExtra("classid");
			// Add mode draws the header from the session's last record, which must be non-null
			// since refreshStock reads it directly.
			refreshStock(stockService.lastRecord);
		}

		System.out.println("==市场==" + market);
		// 显示有效天数按钮
		if (validDay != null && !validDay.equals("")) {
			if (validDay.equals("7"))
				validDaysGroup.check(R.id.rbDay7);
			else if (validDay.equals("15")) {
				validDaysGroup.check(R.id.rbDay15);
			} else if (validDay.equals("30")) {
				validDaysGroup.check(R.id.rbDay30);
			} else if (validDay.equals("100")) {
				validDaysGroup.check(R.id.rbYear);
			}
		}

		// 预警价格
		upperPriceInput.setText(maxPrice.equals("0") ? "" : maxPrice);
		// Places the cursor after the prefilled text.
		upperPriceInput.setSelection(upperPriceInput.getText().length());
		lowerPriceInput.setText(minPrice.equals("0") ? "" : minPrice);
		lowerPriceInput.setSelection(lowerPriceInput.getText().length());

		doneButton.setOnClickListener(new EditStockWarningSaveListener(this));
	}

	@Override
	public final void handleCode(int code) {
		// Codes 1153 and 1156 both report a successful save; after the success text, the finish
		// task is posted on nameView with a 500 ms delay.
		switch (code) {
		case 1153:
		case 1156: {
			// 返回前一界面
			StatusNotifier.sendText("成功保存修改");
			nameView.postDelayed(
					new EditStockWarningFinishTask(EditStockWarningPage.this),
					500);
			break;
		}
		case 1158:
			StatusNotifier.sendText(message);
			break;
		case 14208: { // 行情返回
			// Every quote in the feed is compared by trimmed code with this page's stockCode; only
			// matches redraw the header, once per match.
			quotes = stockService.quoteFeed.quotes;
			if (quotes != null) {
				for (int i = 0; i < quotes.length; i++) {
					SpriteRecord quote = quotes[i];
					if (quote != null) {
						Log.e("-------------", quote.floatA + "");
						String stockCode = TextUtils2.decodeUtf8String(
								quote.header).trim();
						TextUtils2.readUtf16String(quote.nameBytes);
						if (this.stockCode.trim().equals(stockCode.trim())) {
							refreshStock(quote);
						}
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Redraws price, change and change percent from a quote, doing nothing unless ScaleHelper
	 * knows the quote's market. The reference price prefers floatH when the region's price type is
	 * 0 and floatG otherwise, falling back to the other when the preferred one is 0; quote.kind
	 * gives the decimal places.
	 */
	private void refreshStock(SpriteRecord quote) {
		float newPrice = quote.floatA;
		StockInfo stock = ScaleHelper.getInstance()
				.findRegionById(quote.helper.market);
		if (stock != null) {
			// 计算涨跌的参考价
			byte deci = quote.kind;
			float refPrice;
			if (TradeSession.getPriceType(stock.level) == 0) {
				refPrice = (quote.floatH == 0 ? quote.floatG
						: quote.floatH);
			} else {
				refPrice = (quote.floatG == 0 ? quote.floatH
						: quote.floatG);
			}
			// 显示当前金额
			short level = stock.tag;
			// The first character of the formatted text picks the price colour: '+' rise, '-'
			// fall, anything else -7; the rest is the number.
			String realTimePrice = TextUtils2.formatSignedDelta(newPrice,
					refPrice, deci);
			String tmp = (realTimePrice.length() == 0) ? null : realTimePrice.substring(1);
			if (tmp != null) {
				char head = realTimePrice.charAt(0);
				switch (head) {
				case '+':
					priceView.setTextColor(ChartColors.riseColor);
					break;
				case '-':
					priceView.setTextColor(ChartColors.fallColor);
					break;
				case ' ':
					priceView.setTextColor(-7);
					break;
				default:
					priceView.setTextColor(-7);
					break;
				}
			}
			// If tmp is null or not numeric, the exception is swallowed and tmp is shown
			// unformatted.
			try {
				tmp = TextUtils2.formatDecimalPlaces(
						Float.parseFloat(tmp), deci);
			} catch (Exception e) {
			}
			priceView.setText(tmp);
			// 显示涨跌额
			float upDown = newPrice - refPrice;
			String flag = (upDown > 0 ? "+" : "");
			if (newPrice == 0) {
				upDownView.setText("--");
			} else {
				// The change takes priceView's colour, and the first character of the formatted
				// delta is replaced by flag.
				String tText = TextUtils2.formatSignedDelta(upDown,
						refPrice, deci);
				upDownView.setTextColor(priceView.getTextColors());
				upDownView.setText(flag + tText.substring(1));
			}
			// 显示涨跌幅
			if (newPrice == 0 || refPrice == 0) {
				upDownAmpView.setText("--");
			} else if (refPrice != 0) {
				tmp = TextUtils2.formatTrimmedFloat(upDown / refPrice * 100,
						deci);
				upDownAmpView.setText(flag + tmp + "%");
				upDownAmpView.setTextColor(upDownView.getTextColors());
			} else {
				upDownAmpView.setText("--");
				upDownAmpView.setTextColor(-7);
			}
			nameView.setText(TextUtils2.readUtf16String(quote.nameBytes));
			codeView.setText(TextUtils2.decodeUtf8String(quote.header));
			// Stores the quote's market so later saves send it.
			market = quote.helper.market + "";
		}
	}

	// 新增预警
	void addWarning() {
		String upperPrice = upperPriceInput.getText().toString();
		String lowerPrice = lowerPriceInput.getText().toString();
		// Prices go as the raw input text, so empty fields are sent as empty strings; the validity
		// value comes from wakeScreen.
		stockService.addStockWarning(stockCode, market, upperPrice, lowerPrice, wakeScreen());
		System.out.println("=新增=股票名：" + stockName + ", 代码：" + stockCode
				+ ", 市场：" + market);
	}

	// 修改已有预警
	void updateWarning() {
		String upperPrice = upperPriceInput.getText().toString();
		String lowerPrice = lowerPriceInput.getText().toString();
		// Same as addWarning but also sends warnId, which onActivityResult clears to empty on a
		// re-add.
		stockService.modifyStockWarning(warnId, stockCode, market, upperPrice, lowerPrice, wakeScreen());
		System.out.println("=修改=股票名：" + stockName + ", 代码：" + stockCode
				+ ", 市场：" + market);
	}

	// 返回选中的有效天数
	final String wakeScreen() {
		// Defaults to "1" when no button is checked; the year button maps to "100", the value
		// onCreate maps back to it.
		String vd = "1";
		if (day7Button.isChecked()) {
			vd = "7";
		} else if (day15Button.isChecked()) {
			vd = "15";
		} else if (day30Button.isChecked()) {
			vd = "30";
		} else if (yearButton.isChecked()) {
			vd = "100";
		}
		return vd;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 再添加
		if (requestCode == 120 && resultCode == 123) {
			warnId = "";
			upperPriceInput.setText("");
			lowerPriceInput.setText("");
			stockName = data.getStringExtra("codeName");
			stockCode = data.getStringExtra("code");
			classId = data.getStringExtra("classid");
			nameView.setText(stockName);
			codeView.setText(stockCode);
		}
	}
}
