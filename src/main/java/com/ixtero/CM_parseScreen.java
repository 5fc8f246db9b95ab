/*
 * Builds a menu dialog from a BT_item's "childItems" JSON array. getItemId collects each child's
 * loadScreenWithItemId and getItemNickname collects each child's titleText, giving two lists that
 * match by index. showDialog passes both lists to CM_menuAlert, which shows the titles as dialog
 * entries. Tapping an entry loads, through the given fragment, the screen whose id sits at the
 * same index.
 */
package com.ixtero;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CM_parseScreen {

	ArrayList<String> list1 = null;
	ArrayList<String> list2 = null;
	
	/**
	 * Returns loadScreenWithItemId of each child in order. Without "childItems" the loop meets a
	 * null array, the catch logs it and an empty list is returned. A child lacking the key gets an
	 * empty id, so the list stays paired with getItemNickname's.
	 */
	public ArrayList<String> getItemId(BT_item items2) {
		JSONArray items = null;
		ArrayList<String> values = new ArrayList<String>();
		

          try {
          
               if ( items2.getJsonObject().has( "childItems" ) )
            	   items = items2.getJsonObject().getJSONArray( "childItems" );
        			         
			for ( int i = 0; i < items.length(); i++ ) {
				JSONObject tmpJson = items.getJSONObject( i );
               BT_item tmpItem = new BT_item();

				if ( tmpJson.has( "itemId" ) )
					tmpItem.setItemId( tmpJson.getString( "itemId" ) );
				if ( tmpJson.has( "itemType" ) )
					tmpItem.setItemType( tmpJson.getString( "itemType" ) );
				if ( tmpJson.has( "loadScreenWithItemId" ) )
					tmpItem.setItemNickname( tmpJson.getString( "loadScreenWithItemId" ));
               tmpItem.setJsonObject( tmpJson );

				// Storing each json item in variable
              
				values.add(tmpJson.optString("loadScreenWithItemId"));
				System.out.println("Screen added: "+tmpJson.optString("loadScreenWithItemId"));
    
			}
		} catch ( Exception e ) {
			BT_debugger.showIt( items2.getItemNickname() + ":parseScreenData EXCEPTION " + e.toString() );
		}
          return values;
     }

	
	/**
	 * Returns each child's titleText in order. getString throws on a child that lacks this key, so
	 * the catch ends the loop and the list holds only the titles that come before that child.
	 * Without "childItems" the list is empty, as in getItemId.
	 */
	public ArrayList<String> getItemNickname(BT_item items2) {
		JSONArray items = null;
		ArrayList<String> values = new ArrayList<String>();

          try {
          
               if ( items2.getJsonObject().has( "childItems" ) )
            	   items = items2.getJsonObject().getJSONArray( "childItems" );
        			         
			for ( int i = 0; i < items.length(); i++ ) {
				JSONObject tmpJson = items.getJSONObject( i );
               BT_item tmpItem = new BT_item();

				if ( tmpJson.has( "itemId" ) )
					tmpItem.setItemId( tmpJson.getString( "itemId" ) );
				if ( tmpJson.has( "itemType" ) )
					tmpItem.setItemType( tmpJson.getString( "itemType" ) );
				if ( tmpJson.has( "titleText" ) )
					tmpItem.setItemNickname( tmpJson.getString( "titleText" ));
               tmpItem.setJsonObject( tmpJson );

				// Storing each json item in variable
				values.add(tmpJson.getString("titleText"));
				System.out.println("Screen added: "+tmpJson.getString("titleText"));
    
			}
		} catch ( Exception e ) {
			BT_debugger.showIt( items2.getItemNickname() + ":parseScreenData EXCEPTION " + e.toString() );
		}
          return values;
     }	
	

	/**
	 * Only logs the item's string form and returns an empty list; showDialog calls it just for
	 * that log line.
	 */
	public ArrayList<String> getTitle(BT_item items1) {
		ArrayList<String> values = new ArrayList<String>();
		
		items1.toString();
		System.out.println(items1.toString());
             
          return values;
     }
	
	/**
	 * The first list holds the screen ids to load and the second the titles to show; CM_menuAlert
	 * pairs them by position.
	 */
	public void showDialog(FragmentManager fragmentManager,BT_fragment frag,BT_item item,String menuTitle) {
		
		ArrayList<String> strings = getItemId(item);
		ArrayList<String> strings2 = getItemNickname(item);
		getTitle(item);
		
		System.out.println("menutitle in showDialog:"+menuTitle);
       DialogFragment newFragment = new CM_menuAlert(strings,strings2,menuTitle,frag);
       newFragment.show(fragmentManager, "CM_Menu");
		
    }
	
	/**
	 * The lint check that asks fragments for a public no-argument constructor is suppressed, since
	 * this dialog receives its lists and fragment through its constructor.
	 */
	@SuppressLint("ValidFragment")
	class CM_menuAlert extends DialogFragment {
		ArrayList<String> arrayList = null;
		ArrayList<String> arrayList2 = null;
		String menuTitle = null;
		BT_fragment newFrag = null;
		String[] cmItemArray = null;
		
		public CM_menuAlert(ArrayList<String> arrayList,ArrayList<String> arrayList2,String menuTitle, BT_fragment frag ) {
			
			this.arrayList = arrayList;
			this.arrayList2 = arrayList2;
			this.menuTitle = menuTitle;
			newFrag = frag;
			
			
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			
			for(int i = 0 ; i < arrayList.size(); i++){
				System.out.println(arrayList.get(i));
			}
			 // setItems needs an array, so the titles are copied out of the list in order, which
			 // keeps each title's index equal to its id's index.
			 cmItemArray = new String[arrayList2.size()];
			for(int i = 0 ; i < arrayList2.size(); i++){
				cmItemArray[i] = arrayList2.get(i);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			System.out.println("menutitle:"+menuTitle);
			builder.setTitle(menuTitle);
			builder.setItems(cmItemArray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item
						for(int i = 0 ; i < cmItemArray.length; i++){
							// which is the tapped title's index, so only the matching i runs. For
							// example, tapping the second title (which = 1) dismisses the dialog
							// and loads arrayList.get(1), the second child's loadScreenWithItemId.
							if(which == i){
								System.out.println("entered which with:"+i);
								dismiss();
								
								newFrag.loadScreenWithItemId( arrayList.get(i) );
							}
						}
				}
			});
			// Cancel only closes the dialog and loads nothing.
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dismiss();
				}
			});
			// Create the AlertDialog object and return it
			Dialog dialog = builder.create();
			return dialog;
		}
	}


	
	
}
