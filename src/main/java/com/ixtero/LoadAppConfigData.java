/*
 * Turns the bundled JSON configuration into BT_item screens on the application object, then opens
 * a screen by itemId by creating, through reflection, the fragment class its itemType names.
 * loadAppConfigData must run first, since showScreen looks items up in the list it fills. It
 * empties the back stack and shows the home screen without a back entry, which is what lets
 * BT_fragment's Back finish the activity there.
 */
package com.ixtero;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the configuration (assets/config.json: the home screen's itemId and the screens) and
 * shows its screens.
 */
public class LoadAppConfigData {

	public static void setActionBarTitle(Activity activity, String title) {
		activity.setTitle(title);
	}

	/**
	 * Reads the configuration into the app delegate and shows the home screen. With refresh, the
	 * cached video lists are dropped first.
	 */
	public static void loadAppConfigData(Activity activity, boolean refresh) {
		if (refresh) {
			Cwh_youtubefeed.savedData.clear();
		}
		ixtero_appDelegate app = (ixtero_appDelegate) activity.getApplication();
		try {
			InputStream in = activity.getAssets().open("config.json");
			// The \\A delimiter makes next() return the whole stream as one token; an empty file
			// makes next() throw, and the catch logs it.
			JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			JSONArray screens = config.getJSONArray("screens");
			// Cleared only after the file has parsed and screens was found, so a missing file
			// keeps the old list. An entry missing itemId or itemType throws midway, which leaves
			// the list partly filled and homeScreenItemId unchanged.
			app.screens.clear();
			for (int i = 0; i < screens.length(); i++) {
				JSONObject json = screens.getJSONObject(i);
				BT_item item = new BT_item();
				item.setItemId(json.getString("itemId"));
				item.setItemType(json.getString("itemType"));
				item.setItemNickname(json.optString("itemNickname", ""));
				item.setJsonObject(json);
				app.screens.add(item);
			}
			app.homeScreenItemId = config.getString("homeScreenItemId");
		} catch (Exception e) {
			BT_debugger.showIt("loadAppConfigData EXCEPTION " + e.toString());
			// On any failure nothing is shown, and the back stack is left as it was.
			return;
		}
		// Popping with null and INCLUSIVE empties the whole back stack, so the home screen ends up
		// at the bottom with nothing under it.
		activity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		showScreen(activity, app.homeScreenItemId, false);
	}

	/**
	 * Shows a new fragment of the screen's itemType, with the screen as its screenData, in
	 * R.id.fragmentBox.
	 */
	static void showScreen(Activity activity, String itemId, boolean addToBackStack) {
		// An unknown itemId gives null here; item.getItemType() then throws inside the try, so
		// only the log line results.
		BT_item item = ((ixtero_appDelegate) activity.getApplication()).getScreenDataByItemId(itemId);
		try {
			// newInstance needs a public no-argument constructor, and the cast fails unless the
			// class extends BT_fragment.
			BT_fragment fragment = (BT_fragment) Class.forName("com.ixtero." + item.getItemType())
					.newInstance();
			fragment.screenData = item;
			FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
			ft.replace(R.id.fragmentBox, fragment);
			if (addToBackStack) {
				ft.addToBackStack(null);
			}
			// commit only schedules the transaction, so the fragment appears on a later pass of
			// the main loop; this is why the tests idle after navigating.
			ft.commit();
		} catch (Exception e) {
			BT_debugger.showIt("showScreen " + itemId + " EXCEPTION " + e.toString());
		}
	}
}
