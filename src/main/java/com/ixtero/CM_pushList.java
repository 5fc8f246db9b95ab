/*
 * Screen that lists push messages stored in PushTable. onCreateView reads colors from the screen's
 * JSON and puts the title and date colors in static fields that CMPushAdapter copies when it is
 * built. It then creates the static adapter over the records list. onStart reloads records from
 * the table each time the screen starts. A tap on a row's delete button opens MyAlert, and OK
 * removes that message from both the table and the list.
 */
package com.ixtero;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class CM_pushList extends BT_fragment {

	private CMPushAdapter.OnClickItemListener mOnClickItemListener;

	ListView listview;

	/**
	 * Static, so readSampleData and deleteRow notify whichever adapter onCreateView built last.
	 */
	static CMPushAdapter adapter;

	ArrayList<PushItems> records;

	private Menu menuTemp = null;

	String textColor,textColordate,listDividerColor,listViewColor,loader;
	static int textColor1,textColor2;

	public CM_pushList() {

		// A pid from a delete tap opens the confirmation dialog; a tapped message is only printed.
		mOnClickItemListener = new CMPushAdapter.OnClickItemListener() {


			@Override
			public void onClickItem(long pID) {

				showDialog(pID);

			}

			@Override
			public void onClickItem(String message) {
				System.out.println(message+" clicked");

			}
		};

	}

	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState ) {

		BT_debugger.showIt( this.fragmentName + ":onCreateView JSON itemId: \"" + screenData.getItemId() + "\" itemType: \""
				+ screenData.getItemType() + "\" itemNickname: \"" + screenData.getItemNickname() + "\"" );
		View thisScreensView = inflater.inflate( R.layout.cm_pushlist, container, false );

		listDividerColor=BT_strings.getJsonPropertyValue( screenData.getJsonObject(), "dividerColor", "#FF0066");
		listViewColor=BT_strings.getJsonPropertyValue( screenData.getJsonObject(), "listViewColor", "#0099FF");

		textColor=BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "txtTitleColor","#000000");
		textColor1=BT_color.getColorFromHexString(textColor);
		textColordate=BT_strings.getJsonPropertyValue(screenData.getJsonObject(), "dateColor","#000000");
		textColor2=BT_color.getColorFromHexString(textColordate);
		
		int listVColor=BT_color.getColorFromHexString(listViewColor);
		ColorDrawable dividerColor=new ColorDrawable(BT_color.getColorFromHexString(listDividerColor));

		listview = (ListView) thisScreensView.findViewById(R.id.android_push);
		listview.setBackgroundColor(listVColor);
		listview.setDivider(dividerColor);
		listview.setDividerHeight(1);

		// This one list is handed to the adapter, so it has to be changed in place afterwards,
		// never replaced.
		records = new ArrayList<PushItems>();

		adapter = new CMPushAdapter(getActivity(), R.layout.push_items,R.id.push_message, records,mOnClickItemListener);

	

		listview.setAdapter(adapter);

		return thisScreensView;

	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs after onCreateView in the fragment lifecycle, so records and adapter already exist
		// here.
		readSampleData();

		if (records == null || records.size() == 0) {
			insertSampleData();

			readSampleData();
		}

	}

	public void insertSampleData() {

	}


	/**
	 * The table is opened, read and closed before the UI is touched. The clear and addAll keep the
	 * adapter's reference to the list valid.
	 */
	public void readSampleData() {

		PushTable pushTable = new PushTable(getActivity());
		pushTable.open();

		ArrayList<PushItems> messages = pushTable.getAllMessages();

		pushTable.close();

		records.clear();
		records.addAll(messages);
		adapter.notifyDataSetChanged();

	}

	/**
	 * The row is deleted from the table first, then only the first record with that pid is removed
	 * from the list.
	 */
	public void deleteRow(long del_id) {

		PushTable pushTable = new PushTable(getActivity());
		pushTable.open();

		pushTable.deleteMessageByPid(del_id);

		pushTable.close();

		for (PushItems pushItem : records) {

			if (pushItem.getPid() == del_id) {

				records.remove(pushItem);
				// Leaving the loop right after remove keeps the for-each from going on over a list
				// that changed, which would throw ConcurrentModificationException.
				break;
			}
		}

		adapter.notifyDataSetChanged();

	}

	public void showDialog(long pid) {

		DialogFragment newFragment = new MyAlert(pid);

		newFragment.show(getFragmentManager(), "My Alert");

	}

	/**
	 * Keeps the pid from the tapped row. Tapping the list entry only shows a toast, and Cancel
	 * just closes the dialog.
	 */
	@SuppressLint("ValidFragment")
	class MyAlert extends DialogFragment {
		long pID;

		public MyAlert(long pid) {

			pID = pid;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			String[] cmItemArray = new String[1];

			cmItemArray[0] = "Do you want to delete this message?";

			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());

			builder.setTitle("Do you want to delete this message?");
			builder.setItems(cmItemArray,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							showToast("Click OK or Cancel", "long");

						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// pID is the value given at construction, so this deletes the row
							// whose button opened the dialog.
							deleteRow(pID);
							showToast("Message deleted", "long");
						}
					});
			// Create the AlertDialog object and return it
			Dialog dialog = builder.create();

			return dialog;
		}
	}

}
