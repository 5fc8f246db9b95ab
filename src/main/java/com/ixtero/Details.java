/*
 * Shows one video's details inside a fragment. onCreateView reads the "url" and "id" arguments,
 * shows the progress dialog that onCreate built, and starts an AQuery request; AQuery hands the
 * JSON reply to jsonCallback by method name. jsonCallback fills in the title, posted date,
 * description, view count, duration and thumbnail from the reply's items, and onActivityCreated
 * colours the layout from screenData. The options menu picks its action by item title: a comment
 * list fragment, YoutubeAppMethods.authenticate for subscribe, like, dislike and favorite, or a
 * share chooser. channelId stays empty and channelName stays null until a reply has been parsed.
 */
package com.ixtero;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.api.services.youtube.YouTube;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Details extends BT_fragment implements DialogInterface.OnCancelListener{ 
    

    public static final String EXTRA_ACCOUNTNAME = "extra_accountname";

    /**
     * Static, so every Details instance shares it; each onCreateView overwrites it with that
     * fragment's own "url" argument.
     */
    public static String url;
    // constants for requests to the authorization server
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

    private static YouTube youtube;

    private String mEmail;

    private Type requestType;

    private static final String TAG = "PlayHelloActivity";

    // request codes we use when invoking an external activity
    static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    private TextView mOut;

    TextView description;
    private TextView tv_TotalViews, tv_videotitle, tv_Duration,
            tv_PostedDate;

    LinearLayout linDetails,linDetails1,linBlock1,linBlock2,linBlock3;
    /**
     * Video id from the "id" argument, used by the thumbnail tap, the menu actions and the share
     * link.
     */
    private String videoId;
    private String activityName;
    ImageView iv;
    String channelName;
    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    ProgressDialog dialog;

    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    /**
     * Starts empty and is replaced by the reply's snippet channelId, so Subscribe chosen before a
     * reply arrives passes an empty id.
     */
    String channelId = "";
    private ixtero_appDelegate app;
    private AQuery aq;
    View v;
   
    @Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setHasOptionsMenu(true);
	        // Shown in onCreateView and dismissed by jsonCallback when items arrive, when the list
	        // is empty, when parsing fails, or when the request fails.
	        dialog = new ProgressDialog(getActivity());
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	        v = inflater.inflate(R.layout.details, container, false);

		activityName = "Details";
        
        aq = new AQuery(getActivity());

        BT_debugger.showIt(activityName + ":onCreate");

        app = (ixtero_appDelegate) getActivity().getApplication();

        // getArguments() must be non-null and must hold both "url" and "id", since nothing here
        // guards against their absence.
        url = this.getArguments().getString("url");

        videoId = this.getArguments().getString("id");

        iv = (ImageView) v.findViewById(R.id.vdo);
        linDetails=(LinearLayout)v.findViewById(R.id.linDetails);
        linDetails1=(LinearLayout)v.findViewById(R.id.linDetails1);
        linBlock1=(LinearLayout)v.findViewById(R.id.linBlock1);
        linBlock2=(LinearLayout)v.findViewById(R.id.linBlock2);
        linBlock3=(LinearLayout)v.findViewById(R.id.linBlock3);

        // Tapping the thumbnail opens VideoDetailActivity with the id under the extra "videoid".
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent myIntent = new Intent(getActivity(),
                        VideoDetailActivity.class);
                myIntent.putExtra("videoid", videoId);
                startActivity(myIntent);
            }
        });

        tv_TotalViews = (TextView) v.findViewById(R.id.tv_TotalViews);
        tv_videotitle = (TextView) v.findViewById(R.id.tv_videotitle);
        tv_Duration = (TextView) v.findViewById(R.id.tv_Duration);
        tv_PostedDate = (TextView) v.findViewById(R.id.tv_PostedDate);
       
        description = (TextView) v.findViewById(R.id.textView2);
        
        // Lets links inside the description text respond to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        
        // dialog was built in onCreate, which runs before this method, so it is non-null here.
        dialog.show();
        dialog.setMessage("Please wait...");

        System.out.println("Jordan Chk:: "+url);
        // AQuery calls the method named "jsonCallback" on this object with the URL, the parsed
        // JSONObject (null on failure) and the status, so renaming that method breaks the reply
        // handling.
        aq.ajax(url, JSONObject.class, this,
                "jsonCallback");
        

        return v;
    }
    
   
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
          
		super.onActivityCreated(savedInstanceState);
		 LoadAppConfigData.setActionBarTitle(getActivity(), activityName);
		 
		// screenData is inherited; when it is null the layout keeps the colours from its XML.
		if (screenData != null)
		{
			// Uses "backgroundColor" from the screen's JSON, or "#333333" when the key is absent;
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			linDetails.setBackgroundColor(Color.parseColor(screenData
					.getJsonObject()
					.optString("backgroundColor", "#333333").trim()));
			linDetails1.setBackgroundColor(Color.parseColor(screenData
					.getJsonObject()
					.optString("backgroundColor", "#333333").trim()));
			// The three inner blocks are always white, whatever the screen colour.
			linBlock1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linBlock2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			linBlock3.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
	}

    /**
     * Expects an "items" array whose entries hold "snippet" (with "title", "channelId" and
     * "thumbnails.high.url") and "statistics"; a missing required key throws JSONException, which
     * only dismisses the dialog and leaves any views set so far unchanged.
     */
    public void jsonCallback(String url, JSONObject json, AjaxStatus status) {

        if (json != null) {

            System.out.println("Youtube response: " + json.toString());

            try {
                JSONArray ja = json.getJSONArray("items");

                // An empty items array means no video came back: the fragment pops itself off the
                // back stack and shows a "NO DATA" toast.
                if (ja != null && ja.length() != 0) {
                    // Each item writes to the same views, so with several items the last one is
                    // what stays on screen.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject youtube_json = ja.getJSONObject(i);
                        JSONObject snippet_json = youtube_json
                                .getJSONObject("snippet");
                        String string_date = snippet_json.optString(
                                "publishedAt", "");

                        System.out
                                .println("Post Date: publishedAt " + string_date);
                        // If the date cannot be converted, the posted-date view keeps its layout
                        // text.
                        Date date = DateUtility.convertStringToDate(string_date);
                        if (date != null) {
                            string_date = DateUtility.convertDateToString(date);
                            tv_PostedDate.setText("Posted: " + string_date);
                        }

                        String title = snippet_json.getString("title");

                        tv_videotitle.setText(title);

                       String description_text = snippet_json.optString("description","");
                       if(description_text ==null)
                    	   description_text= "";
                        description.setText( description_text);
                       

                        // Required key, saved for the Subscribe menu action.
                        channelId = snippet_json.getString("channelId");

                        channelName = snippet_json.optString("channelTitle", "");
                        JSONObject statistics_json = youtube_json
                                .getJSONObject("statistics");
                        
                        // Example: "1234567" parses to 1234567.0 and is shown as "1,234,567
                        // views"; the default "0.0" gives "0 views". A non-numeric string makes
                        // parseDouble throw NumberFormatException.
                        String viewCount = statistics_json.optString("viewCount", "0.0");
                        
                        double views = Double.parseDouble(viewCount);
                        
                        // DecimalFormat takes the grouping size from the last group, so digits are
                        // separated every three places.
                        DecimalFormat formatter1 = new DecimalFormat("#,###,###");
                        
                       viewCount = formatter1.format(views) + "";
                        
                        tv_TotalViews.setText(""+viewCount + " views");
                        
                        JSONObject contentDetails_json = youtube_json
                                .optJSONObject("contentDetails");
                        String pt_duration = contentDetails_json.optString(
                                "duration", "");
                        // Only the minute and second fields are read. Example: minute 4 and second
                        // 12 give "4 min 12sec", minute 3 and second 0 give "3 min ", and both
                        // zero leave the text empty.
                        Calendar calendar = DateUtility
                                .getDuration(pt_duration);
                        if (calendar != null) {
                            String duration = "";
                            String m = calendar.get(Calendar.MINUTE) + "";
                            String s = calendar.get(Calendar.SECOND) + "";

                            if (!"0".equalsIgnoreCase(m)) {
                                duration = m + " min ";
                            }

                            if (!"0".equalsIgnoreCase(s)) {
                                duration += s + "sec";
                            }

                            tv_Duration.setText(duration);

                        }

                        JSONObject thumbnail_json = null;
                        // "thumbnails" and its "high" entry are required; without them the catch
                        // runs and no image is loaded.
                        thumbnail_json = snippet_json.getJSONObject("thumbnails");

                        thumbnail_json = thumbnail_json.getJSONObject("high");

                        String thumbnail_url = thumbnail_json.getString("url");

                        UniversalImgUtility.getInstance(app)
                                .displayUniversalImg(thumbnail_url, iv, 0, 0,
                                        false);
                        dialog.dismiss();
                    }
                } else {
                    
                	   dialog.dismiss();
                	   // Removes this fragment from the back stack so the previous screen shows
                	   // again.
                	   getActivity().getFragmentManager().popBackStack();
                           Toast.makeText(getActivity(), "NO DATA",2000).show();
                }
            } catch (JSONException e) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                e.printStackTrace();

            }

        } else {
            // json is null when the request or its parsing failed; the status message is shown in
            // a long toast.
            dialog.dismiss();
            showToast(status.getMessage(), "long");
        }

    }// jsonCallback()
    
    
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops items added by the activity or earlier calls, so only these five
		// titles appear.
		menu.clear();
		

		// onOptionsItemSelected matches these titles as exact strings, so a title changed here
		// must also be changed there.
		menu.add("Comments");
		menu.add("Subscribe");
		menu.add("Add to Favorites");
		menu.add("Rate Video");
		menu.add("Share");
	}
	
	/**
	 * Asks for Like or Dislike of videoId. The dialog is not cancelable, so the user must pick
	 * one of the two buttons.
	 */
	private void showAlertDialogForLikeOrDislike() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle("Alert!");
		alertDialogBuilder.setMessage("do you want to like this video?")
				.setCancelable(false)
				.setPositiveButton("Like", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						// Like and Dislike differ only in the service type passed along with the
						// trimmed video id and the channel name.
						YoutubeAppMethods.authenticate(
								YoutubeServiceType.LIKE, videoId.trim(),
								getActivity(), channelName);
					}
				}).setNegativeButton("Dislike",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								YoutubeAppMethods.authenticate(
										YoutubeServiceType.DISLIKE,
										videoId.trim(), getActivity(),
										channelName);

							}

						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        System.out.println("onOptionsItemSelected " + item.getTitle());
        // Items are told apart by their title, not by an id.
        if (item.getTitle().equals("Comments")) {

            CommentListing f = new CommentListing();
            // The comment list gets the same screenData and receives the video id under "id".
            f.screenData = this.screenData;
            Bundle b = new Bundle();

            b.putString("id", videoId);
            f.setArguments(b);

            FragmentManager manager = getActivity().getFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();

            ft.replace(R.id.fragmentBox, f);
            // Adding the transaction to the back stack lets Back return to this details screen.
            ft.addToBackStack(null);

            ft.commit();

        } else if (item.getTitle().equals("Subscribe")) {
            // Subscribe acts on the channel rather than the video, using the channelId set by
            // jsonCallback.
            YoutubeAppMethods.authenticate(YoutubeServiceType.SUBSCRIBE,
                    channelId.trim(), getActivity(), channelName);
        } else if (item.getTitle().equals("Rate Video")) {
        	showAlertDialogForLikeOrDislike();

		} else if (item.getTitle().equals("Refresh All Data")) {

			LoadAppConfigData.loadAppConfigData(getActivity(), true);

        } else if (item.getTitle().equals("Add to Favorites")) {
            YoutubeAppMethods.authenticate(YoutubeServiceType.ADD_TO_FAVORITE,
                    videoId.trim(), getActivity(), channelName);

        } else if (item.getTitle().equals("Share")) {
           shareVideo();
		}

		return false;

	}
    
    @Override
   	public void onCancel(DialogInterface dialog) {
   	}
    
    private void shareVideo( ){
    	
    	// The title comes from the title view, so it is the layout's text until a reply has set
    	// it.
    	String text = "Hey check out this video titled " +tv_videotitle.getText().toString()+
				" https://www.youtube.com/watch?v="+ videoId;
    	
    	Intent share = new Intent(Intent.ACTION_SEND);
    	share.setType("text/plain");
    	share.putExtra(Intent.EXTRA_TEXT, text);

    	// The chooser lists the apps that accept plain text.
    	startActivity(Intent.createChooser(share, "Share Text"));
   
    }
        
    public enum Type {
        FOREGROUND

    }
}
