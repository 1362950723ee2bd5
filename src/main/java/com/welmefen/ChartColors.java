/*
 * Holds the rising and falling colours and drawables in static fields that can be overwritten. The
 * colour defaults are ARGB with full alpha.
 */
package com.welmefen;

import android.graphics.drawable.Drawable;

/**
 * Colours and drawables of rising/falling prices, set at start from the
 * red-rise/green-rise preference (JMain, ViewGroupTestActivity).
 */
public final class ChartColors {

	public static int riseColor = 0xFFFF302B;
	public static int fallColor = 0xFF00E10B;
	public static int riseDarkColor = 0xFFA63401;
	public static int fallDarkColor = 0xFF297312;
	public static int backgroundColor = 0xFF000000;
	public static int defaultTextColor = 0xFF333333;
	public static int unselectedText = 0xFF333333;

	/**
	 * No code here assigns the drawables, so they stay null until they are assigned.
	 */
	public static Drawable riseBackground;
	public static Drawable fallBackground;
	public static Drawable riseBlockBackground;
	public static Drawable fallBlockBackground;
	public static Drawable riseArrow;
	public static Drawable fallArrow;

	private ChartColors() {
	}
}
