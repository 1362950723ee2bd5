/*
 * Mutable record of one tradable item: code, name, quote prices, trading limits and rule types,
 * kept mostly as the text received. loadFrom fills the static fields from one row of a
 * ResponseTradeData and derives the number of price decimal places from the minimum price change.
 * loadQuote refreshes only the price fields from a quote row, choosing which columns by its
 * infoSize argument. copyInfo and clone return an object reset to defaults in which only the
 * entrust amount limits survive from the source. StockList creates, copies and updates these
 * objects.
 */
package com.brilaria.connect;

import com.welmefen.TextUtils2;
import com.lorsaren.trade.ResponseTradeData;

public final class StockInfo implements Cloneable {	
	public String stockCode;
	public String stockName;
	public String upPrice;
	public String downPrice;
	public String lastPrice;
	public String buyPrice;
	public String sellPrice;
	public String quoteTime;
	public String basePrice;	
	public String vipBuyPdd;
	public String vipSellPdd;
	public String specVipBuyPdd;
	public String specVipSellPdd;
	public String maxEntrustAmount;
	public String minEntrustAmount;
	public String maxHoldAmount;
	public String maxPdd;
	public String minPdd;
	public String defaultPdd;
	public String stopProfitPdd;
	public String stopLossPdd;
	public String openBuyPdd;
	public String openSellPdd;
	public String buyPdd ;
	public String sellPdd;
	public String tradeUnit;
	public String priceMinChange;
	public String bailType;
	public String marginRatio;
	public String chargeConType;
	public String chargeRatio;
	public String chargeTraType;
	public String delayType;
	public String delayRatio;
	public String stepStart;
	public String stepEnd;
	public String status;
	public String lastClose;
	public String quoteRate;
	public String stockUnit;
	/**
	 * Derived in loadFrom from priceMinChange; stays 0 until loadFrom runs.
	 */
	public int priceDecimalPlaces;
	/**
	 * Each rule type starts at 1 and is replaced by loadFrom with the parsed column value.
	 */
	public int buyOpenType;
	public int sellOpenType;
	public int buyLimitType;
	public int sellLimitType;
	public int buyXOpenType;
	public int sellXOpenType;
	public int buyStopLossType;
	public int sellStopLossType;
	public int buyStopProfitType;
	public int sellStopProfitType;
	public int wDealTimeType;
	public int wDealStopLossType;
	public int wDealStopProfitType;

	public StockInfo() {
		this.stockCode			= "";
		this.stockName			= "";
		this.upPrice			= "";
		this.downPrice			= "";
		this.lastPrice			= "";
		this.buyPrice			= "";
		this.sellPrice			= "";
		this.quoteTime			= "";
		this.basePrice			= "";	
		this.vipBuyPdd			= "";
		this.vipSellPdd			= "";
		this.specVipBuyPdd		= "";
		this.specVipSellPdd		= "";
		// Both entrust limits start at "1" and are the only fields resetFields leaves untouched.
		this.maxEntrustAmount	= "1";
		this.minEntrustAmount	= "1";
		this.maxHoldAmount		= "0";
		this.maxPdd				= "50";
		this.minPdd				= "1";
		this.defaultPdd			= "1";
		this.stopProfitPdd		= "0";
		this.stopLossPdd		= "0";
		this.openBuyPdd			= "0";
		this.openSellPdd		= "0";
		this.buyPdd 			= "0";
		this.sellPdd			= "0";
		this.tradeUnit			= "";
		this.priceMinChange		= "";
		this.bailType			= "";
		this.marginRatio		= "";
		this.chargeConType		= "";
		this.chargeRatio		= "";
		this.chargeTraType		= "";
		this.delayType			= "";
		this.delayRatio			= "";
		this.stepStart			= "";
		this.stepEnd			= "";
		this.status				= "";
		this.lastClose			= "";
		this.quoteRate			= "";
		this.stockUnit			= "";
		this.priceDecimalPlaces	= 0;
		this.buyOpenType		=	1;
		this.sellOpenType		=	1;
		this.buyLimitType		=	1;
		this.sellLimitType		=	1;
		this.buyXOpenType		=	1;
		this.sellXOpenType		=	1;
		this.buyStopLossType	=	1;
		this.sellStopLossType	=	1;
		this.buyStopProfitType	=	1;
		this.sellStopProfitType	=	1;
		this.wDealTimeType		=	1;
		this.wDealStopLossType	=	1;
		this.wDealStopProfitType=	1;
	}

	/**
	 * 重置字段（委托数量上下限除外）
	 */
	private void resetFields() {
		this.stockCode = "";
		this.stockName = "";
		this.upPrice = "";
		this.downPrice = "";
		this.lastPrice = "";
		this.buyPrice = "";
		this.sellPrice = "";
		this.quoteTime = "";
		this.basePrice = "";
		this.vipBuyPdd = "";
		this.vipSellPdd = "";
		this.specVipBuyPdd = "";
		this.specVipSellPdd = "";
		this.maxPdd = "50";
		this.minPdd = "1";
		this.defaultPdd = "1";
		this.stopProfitPdd = "0";
		this.stopLossPdd = "0";
		this.openBuyPdd = "0";
		this.openSellPdd = "0";
		this.buyPdd = "0";
		this.sellPdd = "0";
		this.maxHoldAmount = "0";
		this.tradeUnit = "";
		this.priceMinChange = "";
		this.bailType = "";
		this.marginRatio = "";
		this.chargeConType = "";
		this.chargeRatio = "";
		this.chargeTraType = "";
		this.delayType = "";
		this.delayRatio = "";
		this.stepStart = "";
		this.stepEnd = "";
		this.status = "";
		this.lastClose = "";
		this.quoteRate = "";
		this.stockUnit = "";
		this.priceDecimalPlaces = 0;
		this.buyXOpenType		=	1;
		this.buyLimitType		=	1;
		this.buyOpenType		=	1;
		this.buyStopProfitType	=	1;
		this.buyStopLossType	=	1;
		this.sellXOpenType		=	1;
		this.sellLimitType		=	1;
		this.sellOpenType		=	1;
		this.sellStopLossType	=	1;
		this.sellStopProfitType	=	1;
		this.wDealTimeType		=	1;
		this.wDealStopLossType	=	1;
		this.wDealStopProfitType=	1;
	}
	
	public final StockInfo copyInfo() {
		StockInfo info = null;
		try {
			// Object.clone makes a field-by-field copy; the class implements Cloneable, and if the
			// copy still fails a new default instance is used.
			info = (StockInfo) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info == null)
			info = new StockInfo();
		// Clearing after the copy means the result carries over only the two entrust limits.
		info.resetFields();
		return info;
	}
	
	/**
	 * 加载商品信息
	 * @param response
	 * @param row
	 */
	public final void loadFrom(ResponseTradeData response, int row) {
		// Code and name come through getValue, all other text columns through getText.
		this.stockCode			=	response.getValue("stock_code", row); 
		this.stockName			=	response.getValue("stock_name",row);
		this.tradeUnit			=	response.getText("trade_unit",row);
		this.priceMinChange		=	response.getText("price_minchange",row);
		this.bailType			=	response.getText("bail_type",row);
		this.marginRatio		=	response.getText("margin_ratio",row);
		this.chargeConType		=	response.getText("charge_con_type",row);
		this.chargeRatio		=	response.getText("charge_ratio",row);
		this.chargeTraType		=	response.getText("charge_tra_type",row);
		this.delayType			=	response.getText("delay_type",row);
		this.delayRatio			=	response.getText("delay_ratio",row);
		this.status				=	response.getText("status", row);
		this.maxEntrustAmount	=	response.getText("max_entrust_amount",row);
		this.minEntrustAmount	=	response.getText("min_entrust_amount",row);
		this.maxHoldAmount		=	response.getText("max_hold_amount",row);
		this.stepStart			=	response.getText("step_start",row);
		this.stepEnd			=	response.getText("step_end", row);
		this.lastClose			=	response.getText("last_close",row);
		this.stopProfitPdd		= 	response.getText("stop_profit_pdd",row);
		this.stopLossPdd		= 	response.getText("stop_loss_pdd",row);
		this.openBuyPdd			= 	response.getText("open_buy_pdd",row);
		this.openSellPdd		= 	response.getText("open_sell_pdd",row);
		this.buyPdd 			= 	response.getText("buy_pdd",row);
		this.sellPdd			= 	response.getText("sell_pdd",row);
		this.maxPdd				= 	response.getText("max_pdd",row);
		this.minPdd				= 	response.getText("min_pdd",row);
		this.defaultPdd			= 	response.getText("default_pdd",row);
		this.quoteRate			=	response.getText("quote_rate",row);
		this.stockUnit			=	response.getText("stock_unit",row);
		
		// 由最小变动单位的小数部分推算价格小数位数
		double changeUnit = TextUtils2.parseDoubleSafe(this.priceMinChange);
		// Only the fractional part counts, and the range holding it fixes the place count.
		// Example: "0.05" gives scale 0.05, in [0.01, 0.1), so 2 places; "0.5" gives 1; "1" gives
		// scale 0, so 0; "1.25" gives scale 0.25, so 1.
		double scale = changeUnit - (int)changeUnit;
		// A negative value truncates toward zero, leaving a negative scale that matches no range
		// and yields 8, as does any scale below 0.0000001.
		this.priceDecimalPlaces = scale == 0D || scale >= 1D ? 0 : (scale >= 0.1D && scale < 1D ? 1 : (scale >= 0.01D && scale < 0.1D ? 2 : (scale >= 0.001D && scale < 0.01D ? 3 : (scale >= 0.0001D && scale < 0.001D ? 4 : (scale >= 0.00001D && scale < 0.0001D ? 5 : (scale >= 0.000001D && scale < 0.00001D ? 6 : (scale >= 0.0000001D && scale < 0.000001D ? 7 : 8)))))));
		// Each rule column is parsed with parseIntSafe, replacing the default of 1.
		this.buyXOpenType		=	TextUtils2.parseIntSafe(response.getValue("b_x_o_p",row));
		this.buyLimitType		=	TextUtils2.parseIntSafe(response.getValue("b_l_p",row));
		this.buyOpenType		=	TextUtils2.parseIntSafe(response.getValue("b_o_p",row));
		this.buyStopLossType	=	TextUtils2.parseIntSafe(response.getValue("b_s_l",row));
		this.buyStopProfitType	=	TextUtils2.parseIntSafe(response.getValue("b_s_p",row));
		this.sellXOpenType		=	TextUtils2.parseIntSafe(response.getValue("s_x_o_p",row));
		this.sellLimitType		=	TextUtils2.parseIntSafe(response.getValue("s_l_p",row));
		this.sellOpenType		=	TextUtils2.parseIntSafe(response.getValue("s_o_p",row));
		this.sellStopLossType	=	TextUtils2.parseIntSafe(response.getValue("s_s_l",row));
		this.sellStopProfitType	=	TextUtils2.parseIntSafe(response.getValue("s_s_p",row));
		this.wDealTimeType		=	TextUtils2.parseIntSafe(response.getValue("w_d_t_p",row));
		this.wDealStopLossType	=	TextUtils2.parseIntSafe(response.getValue("w_d_s_l_p",row));
		this.wDealStopProfitType=	TextUtils2.parseIntSafe(response.getValue("w_d_s_p_p",row));
	}
	
	/**
	 * 加载onResult数据
	 * @param response
	 * @param row
	 * @param infoSize
	 */
	public final void loadQuote(ResponseTradeData response, int row,int infoSize) {
		this.stockCode	=	response.getText("stock_code",row);
		this.upPrice	=	response.getText("up_price",row);
		this.downPrice	=	response.getText("down_price",row);
		this.lastPrice	=	response.getText("last_price",row);
		this.quoteTime	=	response.getText("quote_time",row);
		// infoSize 1 fills base price and the four vip spread fields and leaves buy and sell
		// prices alone; any other value fills only buyPrice and sellPrice.
		switch (infoSize) {
		case 1:
			this.basePrice = response.getText("base_price",row);
			this.vipBuyPdd = response.getText("vip_buy_pdd",row);
			this.vipSellPdd = response.getText("vip_sell_pdd",row);
			this.specVipBuyPdd = response.getText("specvip_buy_pdd",row);
			this.specVipSellPdd = response.getText("specvip_sell_pdd",row);
			break;
		default:
			this.buyPrice = response.getText("buy_price",row);
			this.sellPrice = response.getText("sell_price",row);			
		}
	}
	
	@Override
	public final Object clone() {
		return this.copyInfo();
	} 	
}
