/*
 * Holds the working state for a candlestick chart: period snapshots, price and volume bounds and
 * steps, market, update and selection settings, and jagged two-dimensional arrays for price,
 * volume, moving-average, indicator and graph series. The constructor allocates only the outer
 * arrays, with a fixed row count each; every inner row stays null until other code assigns it.
 */
package com.stock.protocol;

public final class KLineData {
	public PriceSnapshot[] periods;
	public int periodCount;
	public int pointCount;
	public int dataCount;
	public double lastPrice;
	public double lastVol;
	public double minPrice;
	public double maxPrice;
	public double minVol;
	public double maxVol;
	public double highPrice;
	public double lowPrice;
	public double volStep;
	public double priceStep;
	public int lineCount;
	public int marketType;
	public int updateMode;
	public double priceRedrawIndex;
	public int volumeRedrawIndex;
	public double maxAmount;
	public int selectedIndex;
	public int subGraphCount;
	public double[][] openSeries;
	public double[][] closeSeries;
	public double[][] highSeries;
	public double[][] lowSeries;
	public double[][] volSeries;
	public double[][] ma5Series;
	public double[][] ma10Series;
	public double[][] ma20Series;
	public double[][] ma30Series;
	public double[][] ma60Series;
	public double[][] bollSeries;
	public double[][] kdjSeries;
	public double[][] macdSeries;
	public double[][] rsiSeries;
	public double[][] wrSeries;
	public double[][] cciSeries;
	public double[][] vmaSeries;
	public double[][] topGraph;
	public double[][] midGraph;
	public double[][] bottomGraph;
	public double[][] extraGraph1;
	public double[][] extraGraph2;
	public double[][] extraGraph3;
	public double[][] extraGraph4;
	public double[][] extraGraph5;
	public double[][] auxSeries1;
	public double[][] auxSeries2;
	public double[][] auxSeries3;
	public double[][] extraGraph6;

	/**
	 * Row counts differ per series. open has three rows, close and high one, low, volume, the
	 * moving averages and the indicator series two, and the graph arrays three. extraGraph4 has
	 * four rows, extraGraph5 five, and auxSeries3 and extraGraph6 six. Code that indexes these
	 * rows must stay within these counts.
	 */
	public KLineData() {
		this.openSeries = new double[3][];
		this.closeSeries = new double[1][];
		// lineCount starts at 2 and subGraphCount at 3, equal to the row counts of most indicator
		// arrays and of the graph arrays respectively. Nothing here keeps them in step if either
		// side changes.
		this.lineCount = 2;
		this.highSeries = new double[1][];
		this.lowSeries = new double[2][];
		this.volSeries = new double[2][];
		this.ma5Series = new double[2][];
		this.ma10Series = new double[2][];
		this.ma20Series = new double[2][];
		this.ma30Series = new double[2][];
		this.ma60Series = new double[2][];
		this.bollSeries = new double[2][];
		this.kdjSeries = new double[2][];
		this.macdSeries = new double[2][];
		this.rsiSeries = new double[2][];
		this.wrSeries = new double[2][];
		this.cciSeries = new double[2][];
		this.vmaSeries = new double[2][];
		this.subGraphCount = 3;
		this.topGraph = new double[3][];
		this.midGraph = new double[3][];
		this.bottomGraph = new double[3][];
		this.extraGraph1 = new double[3][];
		this.extraGraph2 = new double[3][];
		this.extraGraph3 = new double[3][];
		this.extraGraph4 = new double[4][];
		this.extraGraph5 = new double[5][];
		this.auxSeries1 = new double[2][];
		this.auxSeries2 = new double[3][];
		this.auxSeries3 = new double[6][];
		this.extraGraph6 = new double[6][];
		this.selectedIndex = 0;
	}

	/**
	 * Reports only the price and volume bounds; all other fields are left out.
	 */
	@Override
	public final String toString() {
		return "KLineData [m_nMinPrice=" + this.minPrice + ", m_nMaxPrice="
				+ this.maxPrice + ", m_nMinVol=" + this.minVol
				+ ", m_nMaxVol=" + this.maxVol + "]";
	}
}
