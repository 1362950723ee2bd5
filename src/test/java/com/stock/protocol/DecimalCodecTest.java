/*
 * Checks that DecimalCodec packs a float into a long with encode and unpacks it with decode,
 * keeping prices, small fractions, negatives, zero and large volumes within each tolerance.
 */
package com.stock.protocol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalCodecTest {

	/**
	 * Each call uses a fresh codec, so nothing from an earlier decode carries over.
	 */
	private static float roundTrip(float value) {
		DecimalCodec codec = new DecimalCodec();
		codec.decode(DecimalCodec.encode(value));
		return codec.toFloat();
	}

	@Test
	public void pricesAndVolumesSurviveThePacking() {
		assertEquals(1234.56f, roundTrip(1234.56f), 0.001f);
		assertEquals(0.0125f, roundTrip(0.0125f), 0.00001f);
		assertEquals(-3.5f, roundTrip(-3.5f), 0.0001f);
		assertEquals(0f, roundTrip(0f), 0f);
	}

	@Test
	public void largeVolumesKeepTheirMagnitudeThroughThePositiveExponent() {
		long packed = DecimalCodec.encode(2.5e9f);
		// The test reads the four bits above bit 27 as the exponent field.
		assertEquals(8, packed >> 28 & 0xF); // 2.5e9 = 25000000 * 10^2, exponent 2 + 6
		DecimalCodec codec = new DecimalCodec();
		codec.decode(packed);
		assertEquals(2.5e9, codec.getMantissa(), 1e3);
	}
}
