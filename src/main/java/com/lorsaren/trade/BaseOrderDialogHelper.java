/*
 * Base for order-entry views. It builds the parameter strings that seed the price-difference and
 * stop-price setup dialogs, and opens those dialogs with callbacks that write the user's choice
 * back into a label. It also shows confirmation dialogs before sending an order or a
 * stop-loss/take-profit request through the account. Subclasses supply the order through
 * getCurrentEntrust and may override the hooks canSubmit, onBeforeSubmit, onOrdersLoaded and
 * onPriceChanged, which here return true or do nothing. The shared dialog field holds the
 * confirmation shown last, and the button listeners close it through that field, so a confirmation
 * must be shown before its listener runs.
 */
package com.lorsaren.trade;

import android.widget.TextView;

import com.elsalix.widget.AlertDialogView;
import com.welmefen.TextUtils2;
import com.brilaria.connect.MainCanvas;
import com.brilaria.connect.StockInfo;
import com.lorsaren.xhdz.R;

import java.util.Vector;

/**
 * 委托下单视图基类
 */
public abstract class BaseOrderDialogHelper extends TradeView {


    protected BaseOrderDialogHelper(JTradeActivity paramJTradeActivity, MainCanvas canvas) {
        super(paramJTradeActivity, canvas);
    }

    /**
     * Last confirmation dialog opened by one of the show...Confirm methods. Each new confirmation
     * replaces the reference, and the confirm and dismiss listeners close whatever it currently
     * points to.
     */
    AlertDialogView dialog;
    protected int defaultStep = 1;
    /**
     * Count substituted by TriggerNumberClickListener when the reverse-open label holds zero or
     * less.
     */
    protected int defaultQuantity = 1;
    /**
     * This class only returns it through getCurrent and resets it in clearCurrent.
     */
    protected ResponseTradeData currentOrder = null;


    /**
     * @param code 商品代码
     * @return 方向:手数:止盈或止损价
     */
    protected static String buildTradeParam(String code, int direction, int type, int tag, String priceText, String quantityText) {
        // Without stock info every price step below is skipped, so stopPrice stays 0 and the
        // result uses two decimal places.
        StockInfo stockInfo = JTradeActivity.getStockManager().findStock(code);
        double stopPrice = 0;
        if (stockInfo != null) {
            double buyPrice = TextUtils2.parseDoubleSafe(stockInfo.buyPrice);
            double sellPrice = TextUtils2.parseDoubleSafe(stockInfo.sellPrice);
            double limitPrice = TextUtils2.parseDoubleSafe(priceText);

            double priceChange = TextUtils2.parseDoubleSafe(stockInfo.priceMinChange);
            // Profit and loss limits are counts of the minimum price change, so multiplying turns
            // them into price distances. For example, stopProfitPdd 20 with priceMinChange 0.01
            // gives 0.20.
            double mStopProfitPriceLimit = TextUtils2.parseDoubleSafe(stockInfo.stopProfitPdd) * priceChange;
            double mStopLossPriceLimit = TextUtils2.parseDoubleSafe(stockInfo.stopLossPdd) * priceChange;

            // The buying spread is scaled the same way and is only used by the tag 0 branch.
            double mBuyingPddValue = priceChange * TextUtils2.parseDoubleSafe(stockInfo.buyPdd);

            // A limit price of zero or less means a market order, so the current quote stands in:
            // buyPrice for direction 0 and sellPrice for any other direction.
            if (limitPrice <= 0) {
                //市价
                limitPrice = (direction == 0) ? buyPrice : sellPrice;
            }
            // Tag 0 offsets from the entry price and folds in the buying spread. Type 0 is the
            // take-profit side and any other type is the stop-loss side. Example for direction 1,
            // type 0: limit 100.00, profit distance 0.20 and spread 0.05 give 100.00 - 0.20 + 0.05
            // = 99.85.
            if (tag == 0) {
                switch (direction) {
                    case 1:
                        stopPrice = type == 0 ? limitPrice - mStopProfitPriceLimit + mBuyingPddValue
                                : limitPrice + mStopLossPriceLimit + mBuyingPddValue;
                        break;
                    default:
                        stopPrice = type == 0 ? limitPrice + mStopProfitPriceLimit - mBuyingPddValue
                                : limitPrice - mStopLossPriceLimit - mBuyingPddValue;
                        break;
                }
            } else {
                // Any nonzero tag uses the plain distances without the spread, with signs opposite
                // to the tag 0 branch. Direction 1 adds the profit distance and subtracts the loss
                // distance, and other directions do the reverse.
                switch (direction) {
                    case 1:
                        stopPrice = type == 0 ? limitPrice + mStopProfitPriceLimit : limitPrice - mStopLossPriceLimit;
                        break;
                    default:
                        stopPrice = type == 0 ? limitPrice - mStopProfitPriceLimit : limitPrice + mStopLossPriceLimit;
                        break;
                }
            }
        }
        // Quantity text that parses to zero or less, including negatives, becomes "0" in the
        // middle field.
        if (TextUtils2.parseDoubleSafe(quantityText) <= 0) {
            quantityText = "0";
        }
        // The stop price is rounded to the stock's decimal places, or to 2 without stock info. For
        // example, direction 1, quantity 3 and stop 99.85 give "1:3:99.85".
        return new StringBuilder(String.valueOf(String.valueOf(direction))).append(":").append(quantityText).append(":").append(TextUtils2.formatDecimalPlaces(stopPrice, stockInfo != null ? stockInfo.priceDecimalPlaces : 2)).toString();
    }

    /**
     * Opens a DiffSetupDialog seeded with a "min:current:max" string. Type 1 edits the
     * reverse-open count and any other type edits the price difference. TextViewCallback writes
     * the chosen text into valueLabel.
     */
    public final DiffSetupDialog createDiffSetup(String code, int type, boolean toggle, String value, TextView valueLabel) {
        DiffSetupDialog setupDiff = new DiffSetupDialog(this.activity, this.account, toggle);
        setupDiff.setListener(new TextViewCallback(this, valueLabel));
        StockInfo stockInfo = JTradeActivity.getStockManager().findStock(code);
        String newValue = "";
        int numberValue = TextUtils2.parseIntSafe(value);
        if (stockInfo != null) {
            int min = 0;
            int max = 0;
            switch (type) {
                case 1:
                    //反向开仓个数
                    max = TextUtils2.parseIntSafe(stockInfo.maxEntrustAmount);
                    min = TextUtils2.parseIntSafe(stockInfo.minEntrustAmount);
                    // Zero limits are overwritten with "1" on the StockInfo object itself, so
                    // later readers of that object see the fallback.
                    if (min == 0) {
                        stockInfo.minEntrustAmount = "1";
                    }
                    if (max == 0) {
                        stockInfo.maxEntrustAmount = "1";
                    }

                    // Only max is reread after the fallback. min keeps its parsed 0, but a zero
                    // value is raised to 1 first anyway.
                    max = TextUtils2.parseIntSafe(stockInfo.maxEntrustAmount);

                    // Clamp example: with min 1 and max 10, value 15 becomes 10 and value 0
                    // becomes 1.
                    if (numberValue == 0) {
                        numberValue = 1;
                    }
                    if (numberValue < min) {
                        numberValue = min;
                    }
                    if (numberValue > max) {
                        numberValue = max;
                    }
                    newValue = new StringBuilder(String.valueOf(stockInfo.minEntrustAmount)).append(":").append(numberValue).append(":").append(stockInfo.maxEntrustAmount).toString();
                    break;
                default:
                    //价差
                    max = TextUtils2.parseIntSafe(stockInfo.maxPdd);
                    // A missing maximum price difference defaults to 50 and is stored back on the
                    // stock.
                    if (max == 0) {
                        stockInfo.maxPdd = "50";
                        max = TextUtils2.parseIntSafe(stockInfo.maxPdd);
                    }
                    // Only the upper bound is clamped on this path.
                    if (numberValue > max) {
                        numberValue = max;
                    }
                    newValue = new StringBuilder(String.valueOf(stockInfo.minPdd)).append(":").append(numberValue).append(":").append(stockInfo.maxPdd).toString();
                    break;
            }
        } else {
            // Without stock info fixed ranges are used: "0:0:50" for type 0 and "1:1:10" for every
            // other type.
            newValue = type == 0 ? "0:0:50" : "1:1:10";
        }
        // Parses the range string and fills the title, range text and edit field before the dialog
        // appears.
        setupDiff.onResult(newValue, type);
        setupDiff.showDialog();
        return setupDiff;
    }

    /**
     * Opens a StopProfitLossPage seeded by buildTradeParam, with key as the price text and
     * defaultVal as the quantity text. Whatever the caller passes as defaultVal therefore lands in
     * the middle field. StopSetupCallback writes the result into targetView and calls
     * onPriceChanged(type).
     */
    public final StopProfitLossPage createStopSetup(String symbol, int direction, int type, int tag, boolean hasStopVal, String key, String defaultVal, TextView targetView) {
        StopProfitLossPage setupLimit = new StopProfitLossPage(this.activity, this.account, symbol, tag, hasStopVal);
        setupLimit.setListener(new StopSetupCallback(this, targetView, type));
        String value = buildTradeParam(symbol, direction, type, tag, key, defaultVal);
        setupLimit.onResult(value, type);
        setupLimit.showDialog();
        return setupLimit;
    }


    /**
     * Hook run by StopSetupCallback after a stop dialog returns, receiving that dialog's type.
     */
    protected void onPriceChanged(int type) {
    }

    /**
     * With confirmed true, builds a summary and shows it with EntrustRetryClickListener and
     * DismissRetryClickListener on its buttons. The summary holds the name, the order's
     * entrust_price, hands, the market-price type, the reverse-open count when positive, and each
     * stop price unless it reads "未设置". With confirmed false, sends the order directly. Nothing
     * happens when canSubmit is false or getCurrentEntrust returns null.
     */
    public final void showEntrustConfirm(String key, String startProfitPrice, String startLossPrice, String handNum, String number, boolean confirmed, boolean isLongOrder) {
        // The order is fetched once, so the confirm listener sends the same object that was
        // summarised.
        ResponseTradeData order = getCurrentEntrust();
        if (confirmed) {
            String text = "";
            if (canSubmit() && order != null) {
                int reverseNumber = TextUtils2.parseIntSafe(number);
                String name = JTradeActivity.getStockManager().getStockName(key);
                String price = order.getValue("entrust_price", 0);
                text = new StringBuilder(String.valueOf(text)).append("商品：").append(name).append("[").append(key).append("]\n").toString();
                text = new StringBuilder(String.valueOf(text)).append(getActivity().getString(R.string.trade_commit_price)).append(price).append("\n").toString();
                text = new StringBuilder(String.valueOf(text)).append(getActivity().getString(R.string.trade_commit_number)).append(TextUtils2.parseIntSafe(handNum)).append("\n").toString();
                text = new StringBuilder(String.valueOf(text)).append(getActivity().getString(R.string.trade_commit_type)).append(getActivity().getString(R.string.trade_opening_market_price)).append(isLongOrder ? getActivity().getString(R.string.mairu) : getActivity().getString(R.string.maichu)).append("\n").toString();
                text = new StringBuilder(String.valueOf(text)).append(reverseNumber > 0 ? new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.tip_reverse_open_number))).append(reverseNumber).append("\n").toString() : "").toString();
                text = new StringBuilder(String.valueOf(text)).append(!startProfitPrice.trim().equals("未设置") ? "止盈价格：" + startProfitPrice + "\n" : "").toString();
                // The loss line ends with a blank line. When that line is absent, a lone newline
                // keeps the gap before the question.
                text = new StringBuilder(String.valueOf(text)).append(!startLossPrice.trim().equals("未设置") ? "止损价格：" + startLossPrice + "\n\n" : "\n").toString();
                text = new StringBuilder(String.valueOf(text)).append("确定下单吗？\n").toString();
                this.dialog = new AlertDialogView(this.activity);
                this.dialog.setTitleText("订单信息");
                this.dialog.setMessageText(text);
                this.dialog.setButton(0, null, new EntrustRetryClickListener(this, order));
                this.dialog.setButton(1, null, new DismissRetryClickListener(this));
                this.dialog.show();
            }
        } else if (canSubmit() && order != null) {
            // Pre-submit hook, send, then report the order's values. Unlike
            // EntrustRetryClickListener, this direct path does not call onEntrustFinished.
            onBeforeSubmit();
            account.sendRequestObject(order);
            onOrdersLoaded(order.getValues());
        }
    }

    /**
     * Variant without stop prices or the market-price label. Its confirm button uses
     * EntrustConfirmClickListener, which does not call onEntrustFinished.
     */
    public final void showEntrustConfirmShort(String code, String quantity, String reverseNumberText, boolean needConfirm, boolean isBuy) {
        ResponseTradeData order = getCurrentEntrust();
        if (needConfirm) {
            String text = "";
            if (canSubmit() && order != null) {
                int reverseNumber = TextUtils2.parseIntSafe(reverseNumberText);
                String productName = JTradeActivity.getStockManager().getStockName(code);
                String price = order.getValue("entrust_price", 0);
                text += "商品：" + productName + "[" + code + "]\n";
                text = new StringBuilder(text).append(getActivity().getString(R.string.trade_commit_price)).append(price).append("\n").toString();
                text = new StringBuilder(text).append(getActivity().getString(R.string.trade_commit_number)).append(TextUtils2.parseIntSafe(quantity)).append("\n").toString();
                text = new StringBuilder(text).append(getActivity().getString(R.string.trade_commit_type)).append(isBuy ? getActivity().getString(R.string.mairu) : getActivity().getString(R.string.maichu)).append("\n").toString();
                text = new StringBuilder(text).append(reverseNumber > 0 ? new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.tip_reverse_open_number))).append(reverseNumber).append("\n\n").toString() : "\n").toString();
                text = new StringBuilder(String.valueOf(text)).append("确定下单吗？\n").toString();
                this.dialog = new AlertDialogView(this.activity);
                this.dialog.setTitleText("订单信息");
                this.dialog.setMessageText(text);
                this.dialog.setButton(0, null, new EntrustConfirmClickListener(this, order));
                this.dialog.setButton(1, null, new DismissEntrustClickListener(this));
                this.dialog.show();
            }
        } else if (canSubmit() && order != null) {
            onBeforeSubmit();
            account.sendRequestObject(order);
            onOrdersLoaded(order.getValues());
        }
    }

    /**
     * Receives the sent order's values right after each send, both direct and confirmed.
     */
    protected void onOrdersLoaded(Vector orders) {
    }

    /**
     * Called with false by EntrustRetryClickListener after a confirmed submission from
     * showEntrustConfirm.
     */
    public abstract void onEntrustFinished(boolean paramBoolean);

    /**
     * Confirms new stop-loss and take-profit prices for the existing order tempFlowNo. The loss
     * price comes before the profit price here, matching account.setStopLoss.
     */
    protected final void showStopConfirm(String key, String tempFlowNo, String startLossPrice, String startProfitPrice, String handNum, boolean isLongOrder, boolean confirmed) {
        String text = "";
        if (confirmed) {
            if (canSubmit()) {
                String name = JTradeActivity.getStockManager().getStockName(key);
                text += "商品：" + name + "[" + key + "]\n";
                text = new StringBuilder(text).append("单号：").append(tempFlowNo).append("\n").toString();
                text = new StringBuilder(text).append(getActivity().getString(R.string.trade_commit_number)).append(TextUtils2.parseIntSafe(handNum)).append("\n").toString();
                text = new StringBuilder(text).append(getActivity().getString(R.string.trade_commit_type)).append(isLongOrder ? getActivity().getString(R.string.mairu) : getActivity().getString(R.string.maichu)).append("\n").toString();
                StockInfo stockInfo = JTradeActivity.getStockManager().findStock(key);
                int dp = 2;
                if (stockInfo != null) {
                    dp = stockInfo.priceDecimalPlaces;
                }
                double stopLoss = TextUtils2.parseDoubleSafe(startLossPrice);
                double stopProfit = TextUtils2.parseDoubleSafe(startProfitPrice);
                // Prices that parse to zero or less are left out of the summary but are still
                // passed unchanged as text to the request.
                if (stopLoss > 0) {
                    text = new StringBuilder(text).append("止损价：").append(TextUtils2.formatDecimalPlaces(stopLoss, dp)).append("\n").toString();
                }
                if (stopProfit > 0) {
                    text = new StringBuilder(text).append("止盈价：").append(TextUtils2.formatDecimalPlaces(stopProfit, dp)).append("\n").toString();
                }
                text = new StringBuilder(String.valueOf(text)).append("\n确定下单吗？\n").toString();
                this.dialog = new AlertDialogView(this.activity);
                this.dialog.setTitleText("订单信息");
                this.dialog.setMessageText(text);
                this.dialog.setButton(0, null, new StopConfirmClickListener(this, key, tempFlowNo, isLongOrder, startLossPrice, startProfitPrice));
                this.dialog.setButton(1, null, new DismissStopClickListener(this));
                this.dialog.show();
            }
        } else if (canSubmit()) {
            onBeforeSubmit();
            // Long orders are sent as "B" and short ones as "S".
            account.setStopLoss(key, tempFlowNo, isLongOrder ? "B" : "S", startLossPrice, startProfitPrice);
        }
    }

    /**
     * Runs just before each send or stop request, on both the direct and the confirmed paths.
     */
    protected void onBeforeSubmit() {
    }

    /**
     * Supplies the order to send. A null result makes both entrust-confirm methods do nothing.
     */
    public abstract ResponseTradeData getCurrentEntrust();

    /**
     * Gate checked before every confirmation or direct send. It returns true unless overridden.
     */
    protected boolean canSubmit() {
        return true;
    }

    public void clearCurrent() {
        this.currentOrder = null;
    }

    public final ResponseTradeData getCurrent() {
        return this.currentOrder;
    }


}
