/*
 * Shared state for all activities and fragments: loadAppConfigData fills screens and
 * homeScreenItemId, and the two lookups scan that list in order.
 */
package com.ixtero;

import android.app.Application;

import java.util.ArrayList;

/**
 * Holds the screens read from the configuration.
 */
public class ixtero_appDelegate extends Application {

	public String homeScreenItemId;
	public ArrayList<BT_item> screens = new ArrayList<BT_item>();

	/**
	 * The screen with this itemId, or null.
	 */
	public BT_item getScreenDataByItemId(String itemId) {
		for (BT_item item : screens) {
			// A linear scan, so with duplicate itemIds the first in configuration order wins.
			if (item.getItemId().equals(itemId)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The first screen of this itemType, or null.
	 */
	public BT_item getScreenDataByItemType(String itemType) {
		for (BT_item item : screens) {
			if (item.getItemType().equals(itemType)) {
				return item;
			}
		}
		return null;
	}
}
