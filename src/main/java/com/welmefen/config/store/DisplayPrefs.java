/*
 * Fills static display sizes once load runs. AppGlobals.context must be set before load is called.
 * Until then, scale is 1.0 and every size is 0.
 */
package com.welmefen.config.store;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lorsaren.bacai.AppGlobals;
import com.melvirex.session.AppSettings;
import com.melvirex.session.ScreenParams;

/**
 * Display sizes for pages opened without JMain (the process was restarted):
 * the screen sizes JMain saved in the "params129" store, scaled defaults for the rest.
 */
public final class DisplayPrefs {

	public static float scale = 1.0F;
	public static int footerHeight;
	public static int headerHeight;
	public static int smallTextSize;
	public static int titleTextSize;
	public static int screenHeight;
	public static int screenWidth;
	public static int textSize;
	public static int rowHeight;

	private DisplayPrefs() {
	}

	public static void load() {
		Context context = AppGlobals.context;
		ScreenParams params = new ScreenParams(new AppSettings(context));
		params.load();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		scale = dm.density;
		// A stored value of 0 means nothing was saved, so the screen's real metrics are used
		// instead.
		screenWidth = params.screenWidth != 0 ? params.screenWidth : dm.widthPixels;
		screenHeight = params.screenHeight != 0 ? params.screenHeight : dm.heightPixels;
		// Fallbacks are dp values scaled by density. With a density of 2.0 and no stored title
		// bar, the header becomes 90 pixels and textSize becomes 36.
		headerHeight = params.titleBarHeight != 0 ? params.titleBarHeight : (int) (45 * scale);
		footerHeight = params.btnHeight != 0 ? params.btnHeight : (int) (45 * scale);
		textSize = (int) (18 * scale);
		smallTextSize = (int) (14 * scale);
		titleTextSize = (int) (20 * scale);
		rowHeight = (int) (45 * scale);
	}
}
