/*
 * Converts between floats and a packed 32-bit form that holds a mantissa, a sign and a
 * power-of-ten exponent. encode is static. decode splits a packed value into a whole part and a
 * fraction with a decimal count. Call decode before getMantissa or toFloat, because both read only
 * the fields that decode sets.
 */
package com.stock.protocol;

public final class DecimalCodec {
	private long whole;
	private long fraction;
	private int signFlag;
	private long decimals;
	public int flag;

	public DecimalCodec() {
		this.flag = 0;
	}

	// Packs a float as a 27-bit mantissa, a sign bit (bit 27) and a
	// 4-bit exponent offset by 6 (bits 28-31).
	public static long encode(float value) {
		int exponent = 0;
		long result = 0L;
		int sign = 0;
		int mantissa;
		// Values at or below -1e-6 are negated and flagged. Smaller negatives fail the later value
		// > 0 test and encode as 0.
		if (value <= -1.0E-6f) {
			value = -value;
			sign = 1;
		}
		// Large values are divided by 10 until the rounded value fits, raising the exponent each
		// time. For example, 2e8 becomes mantissa 20000000 with exponent 1.
		if (value > 1.34217731E8f) {
			exponent = 0;
			while (value + ((value - (int) value >= 0.5f) ? 1 : 0) > 1.34217731E8f) {
				++exponent;
				value /= 10.0f;
			}
			mantissa = (int) value;
			if (value - (int) value >= 0.5f) {
				++mantissa;
			}
		} else if (value > 0.0f) {
			// Small positives are scaled up by 10 while the rounded result stays below 134217727,
			// at most six times. For example, 1.5 ends as mantissa 1500000 with exponent -6.
			exponent = 0;
			while (((value * 10.0f - (int) (value * 10.0f) >= 0.5f) ? 1 : 0)
					+ (int) (value * 10.0f) < 134217727) {
				if (exponent <= -6) {
					break;
				}
				--exponent;
				value *= 10.0f;
			}
			mantissa = (int) value;
			if (value - (int) value >= 0.5f) {
				++mantissa;
			}
		} else {
			mantissa = 0;
		}
		// The +6 offset maps exponents -6..9 onto 0..15; a larger exponent leaves the result 0.
		if ((exponent += 6) <= 15) {
			final long factor = exponent << 28;
			result = (factor | mantissa);
			if (sign != 0) {
				result |= 0x8000000L;
			}
		}
		return result;
	}

	/**
	 * Returns the whole part set by decode, not the raw 27-bit field.
	 */
	public final long getMantissa() {
		return this.whole;
	}

	/**
	 * Divides the mantissa by 10^|exp| when the exponent is negative. For example, 1500000 with
	 * exponent -6 gives whole 1, fraction 500000 and 6 decimals. A non-negative exponent
	 * multiplies instead and leaves the fraction at 0.
	 */
	public final void decode(final long packed) {
		this.signFlag = 1;
		this.whole = 0L;
		this.fraction = 0L;
		this.flag = 0;
		final long signBit = packed & 0x8000000L;
		final long mantissa = packed & 0x7FFFFFFL;
		final long exp = ((packed >> 28 & 0xFL) - 6L);
		final long magnitude = exp < 0L ? -exp : exp;
		int divisor = 1;
		for (int i = 0; i < magnitude; ++i) {
			divisor *= 10;
		}
		if (exp >= 0L) {
			this.whole = mantissa * divisor;
			this.fraction = 0L;
		} else {
			this.whole = mantissa / divisor;
			this.fraction = mantissa % divisor;
			if (exp < 0L) {
				this.decimals = -exp;
			} else {
				this.decimals = exp;
			}
		}
		// A clear sign bit sets signFlag to 1 (positive); a set bit leaves it at 0, which toFloat
		// prints as a minus sign.
		this.signFlag = 0;
		if (signBit == 0L) {
			this.signFlag = 1;
		}
	}

	/**
	 * Rebuilds the number as text so the fraction keeps its leading zeros. For example, fraction 5
	 * with 6 decimals is padded to "0.000005" before parsing.
	 */
	public final float toFloat() {
		final StringBuffer buffer = new StringBuffer();
		if (this.signFlag == 0) {
			buffer.append("-");
		}
		buffer.append(this.whole).append(".");
		final int fractionLength = new StringBuilder(String.valueOf(this.fraction))
				.toString().length();
		if (fractionLength < this.decimals) {
			for (int missing = (int) this.decimals
					- fractionLength, i = 0; i < missing; ++i) {
				buffer.append("0");
			}
		}
		buffer.append(this.fraction);
		return Float.parseFloat(buffer.toString());
	}
}
