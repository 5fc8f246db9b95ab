/*
 * Shows a YouTube channel's videos as a list, either as compact rows or as full-width rows with an
 * overlay. onCreateView builds a search URL from the configured channel id and key, then either
 * reuses rows cached in the static savedData map for that channel or fetches them. Each fetch
 * takes two requests: youtubeChannelListTask (or jsonCallbackload for the next page) joins the
 * video ids from a search page, and a videos request then fills one row map per video with title,
 * date, duration, counts and thumbnail. The rows are sorted newest first, cached under the channel
 * id and shown through the adapter that allowfullmode selects. The footer loads the next page
 * using the token stored for the channel, a search rewrites currentUrl so later pages continue the
 * search, and tapping a row opens a Details fragment for that video.
 */
package com.ixtero;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cwh_youtubefeed extends BT_fragment implements
		DialogInterface.OnCancelListener {
	EditText searchText;
	ListView lv;
	/**
	 * Keyed by channel id. The list stored here is the same object as data, so when data has not
	 * been copied, clearing data also empties this channel's cache entry until it is put back.
	 */
	public static HashMap<String,ArrayList<HashMap<String, String>>> savedData=new HashMap<String, ArrayList<HashMap<String,String>>>();
	/**
	 * Only one of the two adapters is created, chosen by allowMode. The load-more callback
	 * notifies the one that matches the same test, so the other stays null.
	 */
	FollowingListArrayAdapter adap;
	FollowingListArrayAdapterFullView adapFullMode;
	/**
	 * Each row holds the keys videoId, title, channelTitle, publishedAt, thumbnails, duration,
	 * viewCount and likeCount. Both adapters read this field directly and ignore the list passed
	 * to them, so reassigning data changes what they show.
	 */
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private AQuery aq;
	/**
	 * Static, so the base URL and each channel's page token outlive this fragment and are shared
	 * with any other instance.
	 */
	static String currentUrl;
	/**
	 * Keyed by channel id and overwritten by each parsed response that carries a nextPageToken.
	 */
	static HashMap<String, String> nextTokens = new HashMap<String, String>();
	View footerView, view;
	/**
	 * One dialog is shared by every request. It is shown before a request and dismissed in the
	 * callbacks.
	 */
	private ProgressDialog dialog;
	String holderBackgrnd;
	/**
	 * A row height in dp, kept as text and parsed with Integer.valueOf by both adapters when they
	 * inflate a row.
	 */
	String listViewHeight;
	boolean searchTextVisibility = true;

	LinearLayout linListview;
	String navBarBackgroundColor = "";
	String listBackgroundColor = "";
	String listRowBackgroundColor = "";
	String listTitleFontColor = "";
	String listRowSeparatorColor = "";
	String backgroundColor = "";
	/**
	 * "0" selects the compact adapter with row separators. Any other value, including the empty
	 * default, selects the full-view adapter.
	 */
	String allowMode = "";
	/**
	 * Stays 0.0f when overlayopacity is empty or not a number, because the NumberFormatException
	 * is caught.
	 */
	float opacity ;// for full Mode
	String textbackgrnd;
	/**
	 * Ids from one search page joined with commas, reset at the start of each page callback.
	 */
	String videoIdConcat = "";
	private String channelName = "";
	/**
	 * Read from Youtube_Channel. It is the key into both savedData and nextTokens.
	 */
	private String channelId = "";
	private int currentPosition = 1;

	// strips the API key before a URL is logged
	private static String maskKey(String url) {
		// Replaces everything from "key=" up to the next '&' or the end, so "...&key=abc&q=x" logs
		// as "...&key=***&q=x".
		return url.replaceAll("key=[^&]*", "key=***");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens, even though the layout holds a search
		// box.
		getActivity().getWindow().setSoftInputMode(

		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setHasOptionsMenu(true);
		dialog = new ProgressDialog(getActivity());
		try {
			System.out.println("Color: " + screenData);
			// The getString call for listRowHeightSmallDevice throws JSONException when the key is
			// absent. The catch then skips every later assignment, so those fields keep their
			// initial values.
			holderBackgrnd = this.screenData.getJsonObject().optString(
					"listRowBackgroundColor");

			this.listViewHeight = this.screenData.getJsonObject().getString(
					"listRowHeightSmallDevice");

			navBarBackgroundColor = this.screenData.getJsonObject().optString(
					"navBarBackgroundColor", "");
			listBackgroundColor = this.screenData.getJsonObject().optString(
					"listBackgroundColor", "");
			listRowBackgroundColor = this.screenData.getJsonObject().optString(
					"listRowBackgroundColor");
			listTitleFontColor = this.screenData.getJsonObject().optString(
					"listTitleFontColor", "");
			listRowSeparatorColor = this.screenData.getJsonObject().optString(
					"listRowSeparatorColor", "");

			backgroundColor = this.screenData.getJsonObject().optString(
					"backgroundColor", "");
			allowMode = this.screenData.getJsonObject().optString(
					"allowfullmode", "");
				// This is the last statement in the try, so a bad overlayopacity skips nothing
				// else.
				opacity=Float.parseFloat(this.screenData.getJsonObject().optString(
					"overlayopacity", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.listview, container, false);
		aq = new AQuery(getActivity());
		searchText = (EditText) view.findViewById(R.id.search);
		lv = (ListView) view.findViewById(R.id.listv);
		linListview = (LinearLayout) view.findViewById(R.id.linListview);
		try {
			// A missing navBarTitleText only logs the exception, and the title is left as it was.
			LoadAppConfigData.setActionBarTitle(getActivity(),
					this.screenData.getJsonObject().getString("navBarTitleText").trim());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// The value must be a color string that Color.parseColor accepts, such as "#RRGGBB".
			// Only JSONException is caught here.
			linListview.setBackgroundColor(Color.parseColor(this.screenData.getJsonObject().getString("backgroundColor").trim()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		lv.setBackgroundColor(Color.parseColor(listBackgroundColor.trim()));
		// Separators, 10 px high, appear only in compact mode. Full mode keeps the ListView's
		// default divider.
		if (allowMode.trim().equalsIgnoreCase("0")) {
			lv.setDivider(new ColorDrawable(Color.parseColor(listRowSeparatorColor
					.trim())));
			lv.setDividerHeight(10);
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {

				// youtube URL by using getting videoId

				try {
					// arg2 is the row position, used directly as an index into data.
					String videoUrl = "https://www.googleapis.com/youtube/v3/videos?id="
							+ data.get(arg2).get("videoId") + "&mime=true&part=snippet,topicDetails,contentDetails,statistics&key="
							+ screenData.getJsonObject().getString("Authentication");
					System.out.println("videos : " + maskKey(videoUrl));
					Details next = new Details();
					next.screenData = screenData;

					// Details receives the full URL and also the video id and key separately
					// through its arguments bundle.
					Bundle b = new Bundle();
					b.putString("url", videoUrl);
					b.putString("id", data.get(arg2).get("videoId"));
					b.putString("key", screenData.getJsonObject().getString("Authentication"));
					next.screenData = screenData;
					next.setArguments(b);

					FragmentManager fm = getActivity().getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();

					// Added to the back stack, so Back returns to this list rather than leaving
					// the screen.
					ft.replace(R.id.fragmentBox, next);
					ft.addToBackStack(null);
					ft.commit();

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});

		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.loadmore, null);
		// The footer is the "load more" trigger. Clicking it requests the next page for currentUrl.
		lv.addFooterView(footerView);

		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.show();
				dialog.setMessage("Please wait...");
				// Uses the token saved for the current channel by the most recent parsed page.
				loadMore(nextTokens.get(channelId));
			}
		});

		try {
			lv.setBackgroundColor(Color.parseColor(this.screenData
					.getJsonObject().getString("listBackgroundColor")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			channelId = this.screenData.getJsonObject().getString("Youtube_Channel");
			
			// Sorted by date and limited to 25 results per page. A search appends &q after the
			// key, and load-more appends &pageToken, so this value is the prefix for both.
			currentUrl = "https://www.googleapis.com/youtube/v3/search?channelId="
					+ channelId +
					"&order=date&mime=true&part=snippet&maxResults=25&key="
					+ this.screenData.getJsonObject().getString("Authentication");
			
			//check current selected channel data from savedData
			data = savedData.get(channelId);
			
			System.out.println("Load List: "+data);
			// Cached rows are sorted and shown with no network request. Only a missing or empty
			// entry triggers a fetch.
			if(data == null || data.size()==0)
			{
				data = new ArrayList<HashMap<String,String>>();
				youtubeChannelListTask(currentUrl);
			}else
			{
				sortDataByDate();
				
				if(this.allowMode.trim().equalsIgnoreCase("0")){
					adap = new FollowingListArrayAdapter(getActivity(), data);
					lv.setAdapter(adap);
				}else{
					adapFullMode = new FollowingListArrayAdapterFullView(getActivity(), data,opacity);
					lv.setAdapter(adapFullMode);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action starts a query. Returning true consumes it,
				// and any other action is passed on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					loadSearchData(searchText.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
		return view;
	}

	/**
	 * Starts the same two-request chain as the first load, so the search results replace the rows
	 * once goToVideoDetailsList answers.
	 */
	protected void loadSearchData(String search_text) {
		try {
			// Uri.encode escapes the query, so spaces and '&' cannot break the URL. currentUrl is
			// replaced, so later "load more" pages continue this search.
			currentUrl = "https://www.googleapis.com/youtube/v3/search?channelId="+channelId+"&order=date&mime=true&part=snippet&maxResults=25&key="
					+ screenData.getJsonObject().getString("Authentication")
					+ "&q=" + Uri.encode(search_text);
			// A copy, so the rows shown and the channel's cache entry stay until the answer replaces
			// them.
			data = new ArrayList<HashMap<String, String>>(data);
			System.out.println(maskKey(currentUrl));
			youtubeChannelListTask(currentUrl);

			// Runs after the request is queued, so closing the keyboard never delays the request.
			DateUtility.hideKeyboard(searchText, getActivity());

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/** 
	 * Loads a page of channel search results and collects their video ids
	 * for the video details request.
	 **/
	private void youtubeChannelListTask(String url) {
		// Without this reset, the ids from an earlier page would be sent again with this page.
		videoIdConcat = "";
		Log.e("login url", maskKey(url));
		// On success the dialog is dismissed by goToVideoDetailsList's callback, not by this
		// method's own callback.
		dialog.setMessage("Please wait....");
		dialog.show();

		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Any status other than 200 closes the dialog, shows the error and leaves the list
				// unchanged.
				switch (status.getCode()) {

				case 200:
					if (json != null) {
						System.out.println(json);
						try {
							// When the key is absent, has() is false and isNull() is true, so the
							// footer is hidden. This happens on the last page.
							if (json.has("nextPageToken")
									|| !json.isNull("nextPageToken")) {
								nextTokens.put(channelId, json.getString("nextPageToken"));
								footerView.setVisibility(View.VISIBLE);
							} else {
								footerView.setVisibility(View.INVISIBLE);
							}

							JSONArray ja = json.getJSONArray("items");
							// Collect the ids of all videos
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);

								JSONObject id = jo.getJSONObject("id");

								// Items whose id has no videoId, such as channel results, are
								// skipped.
								if (id.has("videoId")) {
									JSONObject jsni = jo
											.getJSONObject("snippet");
									Log.e("id", "" + id.toString());
									// The comma is left out only at the array's last index, so ids
									// a, b and c become "a,b,c".
									if (i == ja.length() - 1)
										videoIdConcat += id.getString("videoId");
									else
										videoIdConcat += id.getString("videoId")
												+ ",";
								}
							}

							System.out.println(videoIdConcat);
							// The list is not touched until the details response arrives.
							goToVideoDetailsList(videoIdConcat);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					break;
				default:
					dialog.dismiss();
					showToast(status.getMessage(), "long");
					break;
				}

			}
		});

	}

	/**
	 * Makes one videos request for every id in the comma list, then replaces the contents of data
	 * with the result.
	 */
	public void goToVideoDetailsList(String videoIds) {

		String apiKey = null;
		try {
			apiKey = this.screenData.getJsonObject().getString(
					"Authentication");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("login video ID", videoIds);
		String url = "https://www.googleapis.com/youtube/v3/videos?part=snippet,statistics,contentDetails&id="
				+ videoIds.trim() + "&key=" + apiKey.trim();

		Log.d("Video Details URL:", maskKey(url));
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			public void callback(String url, JSONObject json, AjaxStatus status) {
				switch (status.getCode()) {

				case 200:
					if (json != null) {
						System.out.println(json);
						try {

							JSONArray ja = json.getJSONArray("items");
							data.clear();
							// Store All Details of Videos
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								JSONObject jsni = jo
										.getJSONObject("snippet");

								// A video becomes a row only when its snippet has a title.
								if (jsni.has("title")) {
									JSONObject jcontent = jo
											.getJSONObject("contentDetails");
									JSONObject jstatis = jo
											.getJSONObject("statistics");
									Log.e("id", "" + jsni.toString());
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("videoId", jo.getString("id"));
									map.put("title", jsni.getString("title"));
									// Kept for the Subscribe menu item. It holds the channel title
									// of the last video parsed.
									channelName = jsni.getString("channelTitle");
									map.put("channelTitle", jsni.getString("channelTitle"));									
									// Becomes "" when absent. sortDataByDate parses this value for
									// every comparison.
									map.put("publishedAt", jsni.optString("publishedAt"));
									map.put(
											"thumbnails",
											jsni.getJSONObject("thumbnails")
													.getJSONObject("medium")
													.getString("url"));

									// Any absent duration or viewCount throws. The catch then
									// ends parsing, and the rows added so far stay in data. A
									// hidden likeCount counts as 0.
									map.put("duration",
											jcontent.getString("duration"));
									map.put("viewCount",
											jstatis.getString("viewCount"));
									map.put("likeCount",
											jstatis.optString("likeCount", "0"));

									data.add(map);
								}

							}
							// Sorts, caches under the channel id and then builds a new adapter of
							// the chosen mode, so the first page always starts a fresh adapter.
							sortDataByDate();
							savedData.put(channelId, data);

							if (allowMode.trim().equalsIgnoreCase("0")) {
								adap = new FollowingListArrayAdapter(
										getActivity(), data);
								lv.setAdapter(adap);
								dialog.dismiss();
							} else {
								adapFullMode = new FollowingListArrayAdapterFullView(
										getActivity(), data,opacity);
								lv.setAdapter(adapFullMode);
								dialog.dismiss();
							}

						} catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}

					}
					break;
				default:
					dialog.dismiss();
					showToast(status.getMessage(), "long");
					break;
				}

			}

		});

	}

	/**
	 * Builds rows straight from search items with only title, channelTitle, thumbnails and
	 * videoId. There are no counts, duration or date, and it refreshes the compact adapter.
	 */
	public void searchCallback(String url, JSONObject json, AjaxStatus status) {
		data.clear();
		if (json != null) {
			System.out.println(json);
			try {
				if (json.has("nextPageToken")
						|| !json.isNull("nextPageToken")) {
					nextTokens.put(channelId, json.getString("nextPageToken"));
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerView.setVisibility(View.INVISIBLE);
				}

				JSONArray ja = json.getJSONArray("items");
				// An empty items array leaves data cleared and shows a toast instead.
				if (ja.length() != 0) {
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);

						JSONObject id = jo.getJSONObject("id");

						if (id.has("videoId")) {
							jo = jo.getJSONObject("snippet");
							Log.e("id", "" + id.toString());
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("title", jo.getString("title"));
							map.put("channelTitle", jo.getString("channelTitle"));
							channelName = jo.getString("channelTitle");
							map.put(
									"thumbnails",
									jo.getJSONObject("thumbnails")
											.getJSONObject("medium")
											.getString("url"));

							map.put("videoId", id.getString("videoId"));
							data.add(map);
						}

					}
					sortDataByDate();
					savedData.put(channelId, data);
					adap.notifyDataSetChanged();
				} else {

					Toast.makeText(getActivity(), "No Search Data Found", 2000)
							.show();
				}
				dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Because the token is appended to currentUrl, a pending search query carries over to later
	 * pages. AQuery calls the method named jsonCallbackload on this fragment by name, so renaming
	 * that method breaks paging.
	 */
	protected void loadMore(String nextToken) {
		dialog.setMessage("Loading...");
		String pageUrl = currentUrl + "&pageToken=" + nextToken;
		aq.ajax(pageUrl, JSONObject.class, this, "jsonCallbackload");
		System.out.println(maskKey(pageUrl));
	}

	/**
	 * No status check is made here. Any non-null JSON is parsed; without one, the dialog closes and
	 * the error is shown.
	 */
	public void jsonCallbackload(String url, JSONObject json, AjaxStatus status) {
		videoIdConcat = "";
		try {
			if (json != null) {

				if (json.has("nextPageToken")
						|| !json.isNull("nextPageToken")) {
					nextTokens.put(channelId, json.getString("nextPageToken"));
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerView.setVisibility(View.INVISIBLE);
				}

				JSONArray ja = json.getJSONArray("items");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);

					JSONObject id = jo.getJSONObject("id");

					if (id.has("videoId")) {
						JSONObject jsni = jo.getJSONObject("snippet");
						Log.e("id", "" + id.toString());
						if (i == ja.length() - 1)
							videoIdConcat += id.getString("videoId");
						else
							videoIdConcat += id.getString("videoId") + ",";
					}
				}

				System.out.println(videoIdConcat);
				// Uses the append variant, so existing rows stay and the new page is added to
				// them.
				goToVideoDetailsListForLoadMore(videoIdConcat);
			} else {
				dialog.dismiss();
				showToast(status.getMessage(), "long");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Differs from goToVideoDetailsList in three ways: it does not clear data, it re-sorts every
	 * row after appending, and it notifies the existing adapter instead of creating one. New rows
	 * can therefore land anywhere in the list by date.
	 */
	public void goToVideoDetailsListForLoadMore(String videoIds) {

		String apiKey = null;
		try {
			apiKey = this.screenData.getJsonObject().getString(
					"Authentication");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("login video ID", videoIds);
		String url = "https://www.googleapis.com/youtube/v3/videos?part=snippet,statistics,contentDetails&id="
				+ videoIds.trim() + "&key=" + apiKey.trim();

		Log.d("Video Details URL:", maskKey(url));
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			public void callback(String url, JSONObject json, AjaxStatus status) {
				switch (status.getCode()) {

				case 200:
					if (json != null) {
						System.out.println(json);
						try {

							JSONArray ja = json.getJSONArray("items");
							// Store All Details of Videos
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								JSONObject jsni = jo
										.getJSONObject("snippet");
								if (jsni.has("title")) {
									JSONObject jcontent = jo
											.getJSONObject("contentDetails");
									JSONObject jstatis = jo
											.getJSONObject("statistics");
									Log.e("id", "" + jsni.toString());
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("videoId", jo.getString("id"));
									map.put("title", jsni.getString("title"));
									map.put("channelTitle", jsni.getString("channelTitle"));
									channelName = jsni.getString("channelTitle");
									map.put("publishedAt", jsni.optString("publishedAt"));									
									map.put(
											"thumbnails",
											jsni.getJSONObject("thumbnails")
													.getJSONObject("medium")
													.getString("url"));

									map.put("duration",
											jcontent.getString("duration"));
									map.put("viewCount",
											jstatis.getString("viewCount"));
									map.put("likeCount",
											jstatis.optString("likeCount", "0"));

									data.add(map);
								}

							}
							sortDataByDate();
							savedData.put(channelId, data);

							// Uses the same allowMode test that chose the adapter at creation, so
							// the notified adapter is the one in use.
							if (allowMode.trim().equalsIgnoreCase("0")) {
								dialog.dismiss();
								adap.notifyDataSetChanged();

							} else {

								dialog.dismiss();
								adapFullMode.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}

					}
					break;
				default:
					dialog.dismiss();
					showToast(status.getMessage(), "long");
					break;
				}

			}

		});

	}
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * Caches the image and four text views of a compact row, so findViewById runs only when a row
	 * is first inflated.
	 */
	class ViewHolder {
		ImageView iv;
		TextView tv, textView2, textView3, textView4;
	}

	/**
	 * Shows rows with a semi-transparent overlay. Rows, count and positions all come from the
	 * outer data field.
	 */
	public class FollowingListArrayAdapterFullView extends BaseAdapter {

		private Context context;
		private float rowOpacity;

		public FollowingListArrayAdapterFullView(Context context,
				ArrayList<HashMap<String, String>> arr_list,float opacity) {
			this.context = context;
rowOpacity=opacity;
		}

		@SuppressLint("NewApi")
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolderFullMode holder = null;
			View rowView = view;
			// Layout params are set only on a fresh row. A recycled row keeps the height from its
			// inflation, which is listViewHeight dp converted to pixels.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.list_inflate_full_view,
						parent, false);
				System.out.println(listViewHeight);
				rowView.setLayoutParams(new ListView.LayoutParams(
						ListView.LayoutParams.MATCH_PARENT, dpToPx(Integer
								.valueOf(listViewHeight))));
				holder = new ViewHolderFullMode();

				holder.imageView1 = (ImageView) rowView
						.findViewById(R.id.imageView1);
				holder.videoTitle = (TextView) rowView
						.findViewById(R.id.videoTitle);
				holder.numberOfView = (TextView) rowView
						.findViewById(R.id.numberOfView);
				holder.durationOfVideo = (TextView) rowView
						.findViewById(R.id.durationOfVideo);
				holder.numberOfLike = (TextView) rowView
						.findViewById(R.id.numberOfLike);
				holder.rlt1 = (RelativeLayout) rowView.findViewById(R.id.rlt1);

				rowView.setTag(holder);
			} else {
				holder = (ViewHolderFullMode) rowView.getTag();
			}

			System.out.println(opacity+"After Float=");
			try {
				// The alpha is re-read from overlayopacity each time a row is bound. "0.5", for
				// example, makes the overlay half transparent. A bad value leaves the alpha
				// unchanged.
				holder.rlt1.setAlpha(Float.parseFloat(screenData.getJsonObject().getString("overlayopacity")));
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			holder.videoTitle.setText(data.get(pos).get("title"));

			// ** fetching view count
			double views = Double.parseDouble(data.get(pos).get("viewCount"));
			// The pattern groups by thousands, so a viewCount of "1234567" shows as "1,234,567
			// views".
			DecimalFormat formatter1 = new DecimalFormat("#,###,###");
			String viewsText = formatter1.format(views);
		
			holder.numberOfView.setText(viewsText + " views");

			// ** fetching video duration
			String duration = data.get(pos).get("duration");

			// Turns ISO 8601 durations into text: "PT4M13S" becomes "4:13", "PT4M5S" becomes "4:05"
			// and "PT1H2M3S" becomes "1:02:03".
			holder.durationOfVideo.setText(DateUtility.getClockText(duration));

			// ** fetching like count
			double like = Double.parseDouble(data.get(pos).get("likeCount"));
			// A likeCount of "12345" shows as "12,345 likes". A hidden count, stored as "0", shows
			// as "0 likes".
			DecimalFormat formatter2 = new DecimalFormat("#,###");
			String likesText = formatter2.format(like);

			holder.numberOfLike.setText(likesText + " likes");

			// The URL is the medium thumbnail stored when the row was parsed.
			UniversalImgUtility
					.getInstance(
							(ixtero_appDelegate) getActivity()
									.getApplication()).displayUniversalImg(
							data.get(pos).get("thumbnails").toString(),
							holder.imageView1, 0, 0, false);

			return rowView;
		}

		/**
		 * Multiplies by the screen density and rounds, so 72 dp at density 1.5 gives 108 px.
		 */
		private int dpToPx(int dp) {
			float density = getActivity().getResources().getDisplayMetrics().density;
			return Math.round(dp * density);
		}

		class ViewHolderFullMode {
			ImageView imageView1;
			TextView videoTitle, numberOfView, durationOfVideo, numberOfLike;
			RelativeLayout rlt1;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * Returns nothing. The click handler reads data by position instead.
		 */
		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

	}

	/**
	 * Shows compact rows: thumbnail, title, duration, views and likes, all read from the outer
	 * data field.
	 */
	public class FollowingListArrayAdapter extends BaseAdapter {

		private Context context;

		public FollowingListArrayAdapter(Context context,
				ArrayList<HashMap<String, String>> arr_list) {
			this.context = context;
		}

		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder = null;
			View rowView = view;
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.list_inflate, parent, false);
				// The row color is applied only when a row is inflated, and recycled rows keep it.
				rowView.setBackgroundColor(Color.parseColor(listRowBackgroundColor.trim()));
				System.out.println(listViewHeight);
				rowView.setLayoutParams(new ListView.LayoutParams(
						ListView.LayoutParams.MATCH_PARENT, dpToPx(Integer
								.valueOf(listViewHeight))));
				holder = new ViewHolder();
				holder.iv = (ImageView) rowView.findViewById(R.id.imageView1);
				holder.tv = (TextView) rowView.findViewById(R.id.textView1);
				holder.textView2 = (TextView) rowView
						.findViewById(R.id.textView2);
				holder.textView3 = (TextView) rowView
						.findViewById(R.id.textView3);
				holder.textView4 = (TextView) rowView
						.findViewById(R.id.textView4);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			// ** fetching name of video
			holder.tv.setText(data.get(pos).get("title"));

			// ** fetching view count
			double views = Double.parseDouble(data.get(pos).get("viewCount"));
			DecimalFormat formatter1 = new DecimalFormat("#,###,###");
			String viewsText = formatter1.format(views);

			holder.textView3.setText(viewsText + " views");

			// ** fetching video duration
			String duration = data.get(pos).get("duration");

			// Uses the same duration-to-clock conversion as the full view.
			holder.textView2.setText(DateUtility.getClockText(duration));

			// ** fetching like count
			double like = Double.parseDouble(data.get(pos).get("likeCount"));
			DecimalFormat formatter2 = new DecimalFormat("#,###");
			String likesText = formatter2.format(like);

			holder.textView4.setText(likesText + " likes");

			UniversalImgUtility
					.getInstance(
							(ixtero_appDelegate) getActivity()
									.getApplication()).displayUniversalImg(
							data.get(pos).get("thumbnails").toString(),
							holder.iv, 0, 0, false);
			return rowView;
		}

		private int dpToPx(int dp) {
			float density = getActivity().getResources().getDisplayMetrics().density;
			return Math.round(dp * density);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		// Removes any inherited items. onOptionsItemSelected matches these entries by their title
		// text, so the titles here and there must stay identical.
		menu.clear();
		menu.add("Ok- Close");
		menu.add("Hide Search bar");
		menu.add("Subscribe");
		menu.add("Refresh All Data");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both titles are matched because the item's title flips each time it is tapped.
		if (item.getTitle().equals("Show Search bar") || item.getTitle().equals("Hide Search bar")) {
			if (searchTextVisibility) {
				searchText.setVisibility(View.GONE);
				searchTextVisibility = false;
				item.setTitle("Show Search bar");
			} else {
				searchText.setVisibility(View.VISIBLE);
				item.setTitle("Hide Search bar");
				searchTextVisibility = true;
			}
		} else if (item.getTitle().equals("Refresh All Data")) {
			
			LoadAppConfigData.loadAppConfigData(getActivity(), true);

		} else if (item.getTitle().equals("Subscribe")) {
			try {
				// channelName comes from the last parsed response and stays empty until a list has
				// loaded.
				String channelID = screenData.getJsonObject().getString("Youtube_Channel");
				YoutubeAppMethods.authenticate(YoutubeServiceType.SUBSCRIBE,
						channelID, getActivity(), channelName);

			} catch (JSONException exp) {
				exp.printStackTrace();
			}
		}
		// Always returns false, so Android continues its normal handling of the selection.
		return false;
	}
	
	private void sortDataByDate()
	{
		//data list sorted in reverse order (latest date first)
		if(data!=null)
		{
		// Collections.sort is stable, so rows with equal dates keep their current order.
		Collections.sort(data, new Comparator<HashMap<String, String>>() {

			@Override
			public int compare(HashMap<String, String> lhs,
					HashMap<String, String> rhs) {
				Date lhs_date = DateUtility.convertStringToDate(lhs.get("publishedAt"));
				Date rhs_date = DateUtility.convertStringToDate(rhs.get("publishedAt"));
				System.out.println("LHS Date: "+lhs_date+" RHS Date: "+rhs_date);
			    // Comparing rhs to lhs reverses the natural order. A row dated in May therefore
			    // gets a negative result against one dated in January and sorts ahead of it.
			    return rhs_date.compareTo(lhs_date);
			}
		});
		}
	}
	
	@Override
	public void handleBackButton() {
		super.handleBackButton();
	}
}
