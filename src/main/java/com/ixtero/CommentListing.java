/*
 * Fetches the video's comment threads from the YouTube Data API asynchronously with AQuery, then
 * fills the list with one two-line row per top-level comment. onCreateView returns the empty list
 * at once, and showComments sets its adapter later from the callback. The API key comes from the
 * screen's configuration entry.
 */
package com.ixtero;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the comments of the video given as argument "id": each one's author and text.
 */
public class CommentListing extends BT_fragment {

	/**
	 * Assigned in onCreateView before the request starts, so showComments always has it when the
	 * callback runs.
	 */
	ListView commentList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		commentList = (ListView) inflater.inflate(R.layout.comments, container, false);
		LoadAppConfigData.setActionBarTitle(getActivity(), "Comments");
		String url = "https://www.googleapis.com/youtube/v3/commentThreads?part=snippet&videoId="
				+ getArguments().getString("id") + "&key="
				+ screenData.getJsonObject().optString("Authentication");
		new AQuery(getActivity()).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// A failed request gives a null json, and the list is then left with no adapter.
				if (json != null) {
					showComments(json);
				}
			}
		});
		return commentList;
	}

	void showComments(JSONObject json) {
		ArrayList<HashMap<String, String>> comments = new ArrayList<HashMap<String, String>>();
		// A JSONException on any item stops the loop, but the rows read so far are still shown
		// because the adapter is set after the catch; a missing items array gives an empty list.
		try {
			JSONArray items = json.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject comment = items.getJSONObject(i).getJSONObject("snippet")
						.getJSONObject("topLevelComment").getJSONObject("snippet");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("author", comment.getString("authorDisplayName"));
				map.put("text", comment.getString("textDisplay"));
				comments.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// simple_list_item_2 has the views text1 and text2, filled from the author and text keys
		// in that order.
		commentList.setAdapter(new SimpleAdapter(getActivity(), comments,
				android.R.layout.simple_list_item_2, new String[] { "author", "text" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
