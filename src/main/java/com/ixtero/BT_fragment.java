/*
 * Gives every screen the shared navigation helpers: opening another configured screen on top of
 * the back stack, showing toasts, and handling Back by popping the stack or finishing the
 * activity.
 */
package com.ixtero;

import android.app.Fragment;
import android.widget.Toast;

/**
 * Base of every screen. The host shows one at a time in R.id.fragmentBox, and screenData is the
 * configuration's item for it.
 */
public class BT_fragment extends Fragment {

	/**
	 * Set when the instance is built, from the runtime class, so each subclass gets its own simple
	 * name.
	 */
	public String fragmentName = getClass().getSimpleName();
	public BT_item screenData;

	/**
	 * Shows the configuration's screen with this itemId over this one; Back returns here.
	 */
	public void loadScreenWithItemId(String itemId) {
		LoadAppConfigData.showScreen(getActivity(), itemId, true);
	}

	/**
	 * duration is "long" or "short".
	 */
	public void showToast(String message, String duration) {
		// Any other duration, null included, gives the short length.
		Toast.makeText(getActivity(), message,
				"long".equalsIgnoreCase(duration) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Goes back one screen, or leaves the app from the home screen.
	 */
	public void handleBackButton() {
		// A count of zero means the home screen is shown, since loadAppConfigData shows it with no
		// back stack entry, so Back finishes the activity.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}
}
