package com.syrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.stock.protocol.KLineData;
import com.stock.protocol.PriceSnapshot;

import org.junit.Test;

public class TechnicalIndicatorsTest {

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
		assertEquals(4.0, data.openSeries[0][5], 1e-9);
		assertEquals(5.5, data.openSeries[1][5], 1e-9);
		assertEquals(EMPTY, data.openSeries[2][5], 0); // a period of 0 draws no line
	}

	@Test
	public void volumeAveragesUseWholeNumbers() {
		KLineData data = bars(3);
		new TechnicalIndicators(data).computeVolumeMa(new int[] { 2, 3 });
		assertEquals(EMPTY, data.volSeries[0][0], 0);
		assertEquals(15.0, data.volSeries[0][1], 0);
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
}
