/*
 * Parses a hex color string into an Android color int after trimming surrounding spaces.
 */
package com.ixtero;

import android.graphics.Color;

public class BT_color {

	/**
	 * "#RRGGBB" or "#AARRGGBB" as a color int.
	 */
	public static int getColorFromHexString(String hex) {
		return Color.parseColor(hex.trim());
	}
}
