package com.syrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.stock.protocol.KLineData;
import com.stock.protocol.PriceSnapshot;

import org.junit.Test;

public class TechnicalIndicatorsTest {

	/**
	 * Integer.MAX_VALUE as a double, marking a point with no value yet.
	 */
	private static final double EMPTY = 2.147483647E09;

	// closes 1..n, volumes (kept in prevClose, as KLineLoader fills them) 10, 20, ...
	private static KLineData bars(int n) {
		KLineData data = new KLineData();
		data.periods = new PriceSnapshot[n];
		for (int i = 0; i < n; i++) {
			PriceSnapshot p = new PriceSnapshot();
			p.open = p.high = p.low = p.close = i + 1;
			p.prevClose = 10 * (i + 1);
			data.periods[i] = p;
		}
		data.pointCount = n;
		// Series arrays are preallocated here to n points; the indicators fill them.
		for (int i = 0; i < data.openSeries.length; i++) {
			data.openSeries[i] = new double[n];
		}
		for (int i = 0; i < data.volSeries.length; i++) {
			data.volSeries[i] = new double[n];
		}
		return data;
	}

	@Test
	public void priceAveragesFillTheMaLinesTheChartDraws() {
		KLineData data = bars(6);
		new TechnicalIndicators(data).computePriceMa(new int[] { 5, 2, 0 });
		assertEquals(EMPTY, data.openSeries[0][3], 0);
		assertEquals(3.0, data.openSeries[0][4], 1e-9); // (1+2+3+4+5)/5
		// (2+3+4+5+6)/5.
		assertEquals(4.0, data.openSeries[0][5], 1e-9);
		// (5+6)/2.
		assertEquals(5.5, data.openSeries[1][5], 1e-9);
		assertEquals(EMPTY, data.openSeries[2][5], 0); // a period of 0 draws no line
	}

	@Test
	public void volumeAveragesUseWholeNumbers() {
		KLineData data = bars(3);
		new TechnicalIndicators(data).computeVolumeMa(new int[] { 2, 3 });
		assertEquals(EMPTY, data.volSeries[0][0], 0);
		// Volumes 10 and 20 give 15, with no fraction allowed.
		assertEquals(15.0, data.volSeries[0][1], 0);
		// (10+20+30)/3.
		assertEquals(20.0, data.volSeries[1][2], 0);
	}

	@Test
	public void indicatorsWriteTheSeriesThatKLineLoaderAndKLineViewRead() {
		KLineData data = bars(30);
		double[] volumeAverage = data.volSeries[0];
		TechnicalIndicators indicators = new TechnicalIndicators(data);
		indicators.computeSwingIndex(); // 445
		indicators.computeBuySellRatio(); // 448
		indicators.computeUpDayPercent(); // 455
		indicators.computeVolumeRatio(); // 459
		indicators.computeUpDownPercent(); // 444
		assertEquals(30, data.ma10Series[0].length);
		assertEquals(EMPTY, data.ma10Series[0][0], 0);
		assertEquals(30, data.ma30Series[0].length);
		assertEquals(30, data.kdjSeries[0].length);
		assertEquals(30, data.rsiSeries[0].length);
		assertEquals(30, data.vmaSeries[0].length);
		assertSame(volumeAverage, data.volSeries[0]); // the volume averages stay
	}

	/** Averages of a flat close stay at it; the shortest series compute (one bar; nine for the trailing stop). */
	@Test
	public void averagesOfAFlatCloseStayAtItAndShortSeriesCompute() {
		double[] flat = new double[30];
		java.util.Arrays.fill(flat, 10.0);
		KLineData data = closes(0, flat);
		TechnicalIndicators indicators = new TechnicalIndicators(data);
		indicators.computeMovingAveragePair(); // exponential
		assertEquals(10.0, data.auxSeries1[0][29], 1e-9);
		indicators.computeEmaTriplet(); // running
		assertEquals(10.0, data.auxSeries2[0][29], 1e-9);
		new TechnicalIndicators(bars(9)).computeTrailingStop();
		new TechnicalIndicators(bars(1)).computeVolatilityOscillator();
		new TechnicalIndicators(bars(1)).computeSmoothedRatio();
	}

	// closes given, high/low = close +/- spread
	private static KLineData closes(double spread, double... close) {
		KLineData data = bars(close.length);
		for (int i = 0; i < close.length; i++) {
			data.periods[i].open = data.periods[i].close = close[i];
			data.periods[i].high = close[i] + spread;
			data.periods[i].low = close[i] - spread;
		}
		return data;
	}

	/** MACD (441): DIF = EMA12 - EMA26 of (H+L+2C)/4 seeded by plain means, DEA its 9-bar average, MACD 2(DIF-DEA). */
	@Test
	public void macdOfAStepFrom10To20() {
		double[] close = new double[34];
		for (int i = 0; i < close.length; i++) {
			close[i] = i < 26 ? 10 : 20;
		}
		KLineData data = closes(0, close);
		new TechnicalIndicators(data).computeSmoothedOscillator();
		assertEquals(EMPTY, data.topGraph[0][24], 0);
		// The first DIF comes at the 26th bar (index 25).
		assertEquals(0.0, data.topGraph[0][25], 1e-9);
		assertEquals(0.797, data.topGraph[0][26], 1e-9); // 10 x (0.1538 - 0.0741)
		// DEA needs 9 DIFs, so it starts at index 25 + 8 = 33.
		assertEquals(EMPTY, data.topGraph[1][32], 0);
		assertEquals(2.7725176, data.topGraph[0][33], 1e-6); // 10 x (0.9259^8 - 0.8462^8)
		assertEquals(1.8783004, data.topGraph[1][33], 1e-6); // DIF of bars 25..33 / 9
		// 2 x (2.7725176 - 1.8783004) = 1.7884344.
		assertEquals(1.7884344, data.topGraph[2][33], 1e-6);
	}

	/** KDJ (442): RSV over 9 bars, K and D smoothed by thirds from 50, J = 3K - 2D. */
	@Test
	public void kdjStartsAt50AndFollowsTheRsv() {
		// Closes 1..10, with high and low one above and below each close.
		KLineData data = closes(1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		new TechnicalIndicators(data).computeSmoothedStochastic();
		// K, D and J start at the ninth bar (index 8), at 50.
		assertEquals(EMPTY, data.extraGraph1[0][7], 0);
		assertEquals(50.0, data.extraGraph1[0][8], 0);
		assertEquals(50.0, data.extraGraph1[2][8], 0);
		// bars 1..9: high 11, low 1, close 10 -> RSV 90
		assertEquals(190 / 3.0, data.extraGraph1[0][9], 1e-9);
		// D = (2 x 50 + K) / 3.
		assertEquals((190 / 3.0 + 100) / 3, data.extraGraph1[1][9], 1e-9);
		assertEquals(3 * 190 / 3.0 - 2 * (190 / 3.0 + 100) / 3, data.extraGraph1[2][9], 1e-9);
	}

	/** BOLL (447): 20-bar mean +/- 2 sample deviations; the bands start one bar after the mean. */
	@Test
	public void bollingerBandsOf21Closes() {
		KLineData data = bars(21); // closes 1..21
		new TechnicalIndicators(data).computeBollingerBands();
		// Mean of 1..20.
		assertEquals(10.5, data.midGraph[0][19], 1e-9);
		// The band is still empty where the mean first exists.
		assertEquals(EMPTY, data.midGraph[1][19], 0);
		// Mean of 2..21.
		assertEquals(11.5, data.midGraph[0][20], 1e-9);
		assertEquals(11.5 + 2 * Math.sqrt(35), data.midGraph[1][20], 1e-9); // variance of 20 integers: 20 x 21 / 12
		assertEquals(11.5 - 2 * Math.sqrt(35), data.midGraph[2][20], 1e-9);
	}
}
