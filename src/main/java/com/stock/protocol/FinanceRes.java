/*
 * Holds one financial-data response for a single security as public fields, with no read or write
 * logic of its own, so whatever decodes the message must fill every field directly. It mixes three
 * leading shorts, a read-progress counter, fixed-size byte buffers for codes, dates and names, one
 * byte-sized season value, and a long run of float figures. toString is the only behavior: it
 * prints every field under the names in the trailing comments, which makes it the quickest way to
 * check a decoded instance against expected values.
 */
package com.stock.protocol;

import java.util.Arrays;

public final class FinanceRes {

	/**
	 * The three leading shorts are printed first by toString, in declaration order, ahead of the
	 * buffers.
	 */
	public short size;// iSize

	public short dataBegin;// iDataBegin

	public short market;// iMarket	

	/**
	 * Starts at 0 and, unlike the other fields, is printed last by toString rather than in
	 * declaration order; keep that in mind when you match output to fields.
	 */
	public int curReadLen = 0;// iCurReadLen

	/**
	 * Sixteen raw bytes; toString prints them with Arrays.toString as signed numbers such as [65,
	 * 66, 0, ...], not as text, so unused trailing bytes show up as zeros.
	 */
	public byte[] code = new byte[16]; // szCode

	/**
	 * Four ints allocated up front and printed as a decimal list; nothing in this class sets or
	 * checks them, so all four read 0 until filled.
	 */
	public int[] validFlag = new int[4]; // ValidFlag

	/**
	 * Eight-byte buffer, half the width of code; every array keeps the size given here unless a
	 * caller replaces it with a new one.
	 */
	public byte[] currencyCode = new byte[8]; // szCurrencyCode
	/**
	 * Float figures start at 0.0f and print in Java's default float format; for example, fifteen
	 * million prints as 1.5E7.
	 */
	public float showUnit;// fShowUnit
	/**
	 * Three 32-byte buffers follow; like code, they print as number lists, so each one shows 32
	 * entries in toString output.
	 */
	public byte[] reportDate = new byte[32]; // szReportDate
	public byte[] yearEnd = new byte[32];// szYearEnd
	public byte[] indexName = new byte[32];// szIndexName
	public float indexWeight;// fIndexWeight

	public float indexSp;// fIndexSp
	public float marketCap;// fMarketCap
	public float allCapital;// fAllCapital
	public float circCapital;// fCircCapital
	public float allAsset;// fAllAsset
	public float flowDebt;// fFlowDebt
	public float perFund; // fPerFund
	public float businessProfit;// fBusinessProfit
	public float perNoDistribute; // fPerNoDistribute
	public float perIncome;// fPerIncome
	public float perPureAsset; // fPerPureAsset
	public float chPerPureAsset;// fChPerPureAsset
	public float dorRightRate;// fDorRightRate
	/**
	 * The only byte-sized value among the float fields; it prints as a signed number from -128 to
	 * 127.
	 */
	public byte incomeSeason;// iIncomeSeason

	/**
	 * From here on every field is a float; a new field only shows up in toString if its label and
	 * value are added to the string by hand.
	 */
	public float yearHigh;// fYearHigh
	public float yearLow;// fYearLow
	public float week52High;// fWeek52High
	public float week52Low;// fWeek52Low
	public float yearPriceChange;// fYearPriceChange
	public float yearMarketChange; // fYearMarketChange
	public float avgVolume;// fAvgVolume
	public float avgTurnover;// fAvgTurnover
	public float ma10;// fMa10
	public float ma20;// fMa20
	public float ma50;// fMa50
	public float ma90;// fMa90
	public float ma250;// fMa250
	public float rsi10;// fRSI10
	public float osc10; // fOSC10
	public float lastPE;// fLastPE
	public float yearHighPE;// fYearHighPE
	public float yearLowPE;// fYearLowPE
	public float yearYield; // fYearYield
	public float yearHighYield; // fYearHighYield
	public float yearLowYield; // fYearLowYield
	public float lastPrice2PA;// fLastPrice2PA
	public float lastPrice2CashPS;// fLastPrice2CashPS
	public float lastPrice2DebtPS;// fLastPrice2DebtPS
	public float lastEPSGrowth;// fLastEPSGrowth
	public float dividendPS;// fDividendPS
	public float cashPS;// fCashPS
	public float debtPS;// fDebtPS
	public float cashFlowPS; // fCashFlowPS
	public float turnover;// fTurnover
	public float specialItem; // fPecialItem
	public float profitBeforeTax; // fProfitBeforeTax
	public float tax; // fTax
	public float shareHolderToProfit; // fShareHolderToProfit
	public float depreciation; // fDepreciation
	public float interestOnLoans; // fInterestOnLoans
	public float interestCap; // fInterestCap
	public float fixAsset; // fFixAsset
	public float invest; // fInvest
	public float currentAsset; // fCurrentAsset
	public float cash; // fCash
	public float inventory; // fInventory
	public float shortDebt; // fShortDebt
	public float longDebt; // fLongDebt
	public float shareHolderEquity; // fShareHolderEquity
	public float currentRatio; // fCurrentRatio
	public float quickRatio; // fQuickRatio
	public float longDebt2Equity; // fLongDebt2Equity
	public float allDebt2Equity; // fAllDebt2Equity
	public float allDebt2Capex; // fAllDebt2Capex
	public float netDebt2Equity; // fNetDebt2Equity
	public float returnOnEquity; // fReturnOnEquity
	public float returnOnTotalAsset; // fReturnOnTotalAsset
	public float operatingMargin; // fOperatingMargin
	public float profitMargin; // fProfitMargin
	public float inventoryTurnoverRate; // fInventoryTurnoverRate
	public float dividendPayoutRatio; // fDividendPayoutRatio
	public float subscriptionRate; // fSubscriptionRate
	public float leverageRatio; // fLeverageRatio
	public float premium; // fPremium
	public float warrantInMarket; // fWarrantInMarket
	public float warrantInMarketPer;// fWarrantInMarketPer

	/**
	 * Builds one long string by concatenation; the byte arrays alone add 16 + 8 + 32 + 32 + 32 =
	 * 120 numbers to the output.
	 */
	@Override
	public final String toString() {
		// The PhoneFinanceRes prefix is a literal, so renaming the class leaves the output
		// unchanged.
		return "PhoneFinanceRes [iSize=" + size + ", iDataBegin=" + dataBegin + ", iMarket=" + market + ", szCode="
				+ Arrays.toString(code) + ", ValidFlag=" + Arrays.toString(validFlag) + ", szCurrencyCode="
				+ Arrays.toString(currencyCode) + ", fShowUnit=" + showUnit + ", szReportDate="
				+ Arrays.toString(reportDate) + ", szYearEnd=" + Arrays.toString(yearEnd) + ", szIndexName="
				+ Arrays.toString(indexName) + ", fIndexWeight=" + indexWeight + ", fIndexSp=" + indexSp
				+ ", fMarketCap=" + marketCap + ", fAllCapital=" + allCapital + ", fCircCapital=" + circCapital
				+ ", fAllAsset=" + allAsset + ", fFlowDebt=" + flowDebt + ", fPerFund=" + perFund
				+ ", fBusinessProfit=" + businessProfit + ", fPerNoDistribute=" + perNoDistribute + ", fPerIncome="
				+ perIncome + ", fPerPureAsset=" + perPureAsset + ", fChPerPureAsset=" + chPerPureAsset + ", fDorRightRate=" + dorRightRate
				+ ", iIncomeSeason=" + incomeSeason + ", fYearHigh=" + yearHigh + ", fYearLow=" + yearLow
				+ ", fWeek52High=" + week52High + ", fWeek52Low=" + week52Low + ", fYearPriceChange=" + yearPriceChange
				+ ", fYearMarketChange=" + yearMarketChange + ", fAvgVolume=" + avgVolume + ", fAvgTurnover="
				+ avgTurnover + ", fMa10=" + ma10 + ", fMa20=" + ma20 + ", fMa50=" + ma50 + ", fMa90=" + ma90
				+ ", fMa250=" + ma250 + ", fRSI10=" + rsi10 + ", fOSC10=" + osc10 + ", fLastPE=" + lastPE
				+ ", fYearHighPE=" + yearHighPE + ", fYearLowPE=" + yearLowPE + ", fYearYield=" + yearYield
				+ ", fYearHighYield=" + yearHighYield + ", fYearLowYield=" + yearLowYield + ", fLastPrice2PA="
				+ lastPrice2PA + ", fLastPrice2CashPS=" + lastPrice2CashPS + ", fLastPrice2DebtPS=" + lastPrice2DebtPS
				+ ", fLastEPSGrowth=" + lastEPSGrowth + ", fDividendPS=" + dividendPS + ", fCashPS=" + cashPS
				+ ", fDebtPS=" + debtPS + ", fCashFlowPS=" + cashFlowPS + ", fTurnover=" + turnover
				+ ", fPecialItem=" + specialItem + ", fProfitBeforeTax=" + profitBeforeTax + ", fTax=" + tax
				+ ", fShareHolderToProfit=" + shareHolderToProfit + ", fDepreciation=" + depreciation + ", fInterestOnLoans="
				+ interestOnLoans + ", fInterestCap=" + interestCap + ", fFixAsset=" + fixAsset + ", fInvest="
				+ invest + ", fCurrentAsset=" + currentAsset + ", fCash=" + cash + ", fInventory="
				+ inventory + ", fShortDebt=" + shortDebt + ", fLongDebt=" + longDebt + ", fShareHolderEquity="
				+ shareHolderEquity + ", fCurrentRatio=" + currentRatio + ", fQuickRatio=" + quickRatio
				+ ", fLongDebt2Equity=" + longDebt2Equity + ", fAllDebt2Equity=" + allDebt2Equity + ", fAllDebt2Capex="
				+ allDebt2Capex + ", fNetDebt2Equity=" + netDebt2Equity + ", fReturnOnEquity=" + returnOnEquity
				+ ", fReturnOnTotalAsset=" + returnOnTotalAsset 
				+ ", fOperatingMargin=" + operatingMargin + ", fProfitMargin=" + profitMargin + ", fInventoryTurnoverRate="
				+ inventoryTurnoverRate + ", fDividendPayoutRatio=" + dividendPayoutRatio + ", fSubscriptionRate="
				+ subscriptionRate + ", fLeverageRatio=" + leverageRatio + ", fPremium=" + premium 
				+ ", fWarrantInMarket=" + warrantInMarket + ", fWarrantInMarketPer=" + warrantInMarketPer 
				+ ", iCurReadLen=" + curReadLen + "]";
	}
}
