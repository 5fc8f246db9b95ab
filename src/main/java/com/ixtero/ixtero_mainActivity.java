/*
 * Reads the configuration on every create and shows its home screen. The options menu gets one
 * entry titled with the nickname of the first CM_cmMenu screen; choosing it asks CM_parseScreen
 * for a dialog over the fragment shown at that moment. Back is handed to that fragment's
 * handleBackButton.
 */
package com.ixtero;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher: shows the configuration's screens in R.id.fragmentBox, and its options menu opens
 * the CM_cmMenu screen's dialog.
 */
public class ixtero_mainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screens get their screenData from the configuration, not from saved state, so none is
		// restored: the configuration is read again.
		super.onCreate(null);
		setContentView(R.layout.main);
		LoadAppConfigData.loadAppConfigData(this, false);
	}

	private BT_item menuScreen() {
		// Looked up by type, not id, so the first CM_cmMenu entry in the configuration is used.
		return ((ixtero_appDelegate) getApplication()).getScreenDataByItemType("CM_cmMenu");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		BT_item menuScreen = menuScreen();
		if (menuScreen != null) {
			menu.add(menuScreen.getItemNickname());
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BT_item menuScreen = menuScreen();
		// Items are matched by title, so any other item titled the same as the nickname would also
		// open the dialog.
		if (menuScreen == null || !item.getTitle().equals(menuScreen.getItemNickname())) {
			return super.onOptionsItemSelected(item);
		}
		BT_fragment shown = (BT_fragment) getFragmentManager().findFragmentById(R.id.fragmentBox);
		new CM_parseScreen().showDialog(getFragmentManager(), shown, menuScreen,
				menuScreen.getItemNickname());
		return true;
	}

	/**
	 * Relies on loadAppConfigData having put a BT_fragment in fragmentBox; with none shown,
	 * findFragmentById gives null.
	 */
	@Override
	public void onBackPressed() {
		((BT_fragment) getFragmentManager().findFragmentById(R.id.fragmentBox)).handleBackButton();
	}
}
