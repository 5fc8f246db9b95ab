/*
 * Runs one signed-in YouTube action as a chain of asynchronous steps. authenticate asks
 * AccountManager for a token on the first Google account; onAuthCompleted stores it and sends the
 * first request for the action type; each AQuery answer comes back through answered, which either
 * tells the user the outcome or sends the next request. A rating takes two requests (rate, then
 * getRating to confirm), and a favourite takes two (read the account's channel, then add to its
 * favourites playlist). A subscription takes one. Each instance serves one action, and token is
 * shared by all its requests.
 */
package com.ixtero;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Signed-in requests to the YouTube Data API: the device's Google account gives an OAuth2 token,
 * and this IAuth sends the request of its type with it and tells the user the outcome.
 */
public class YoutubeAppMethods implements IAuth {

	/**
	 * Passed as the auth token type; the tests register their token under this exact string.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/youtube";
	private static final String API = "https://www.googleapis.com/youtube/v3/";

	private final YoutubeServiceType type;
	private final String id;
	private final Activity activity;
	private final String channelName;
	/**
	 * Set once in onAuthCompleted and reused by every later send in the chain.
	 */
	private String token;

	private YoutubeAppMethods(YoutubeServiceType type, String id, Activity activity,
			String channelName) {
		this.type = type;
		this.id = id;
		this.activity = activity;
		this.channelName = channelName;
	}

	/**
	 * SUBSCRIBE subscribes to channel id; LIKE and DISLIKE rate video id; ADD_TO_FAVORITE adds
	 * video id to the account's favourites.
	 */
	public static void authenticate(YoutubeServiceType type, String id, final Activity activity,
			String channelName) {
		AccountManager accountManager = AccountManager.get(activity);
		Account[] accounts = accountManager.getAccountsByType("com.google");
		// Returning here means no request is sent at all.
		if (accounts.length == 0) {
			Toast.makeText(activity, "No Google account on this device", Toast.LENGTH_LONG).show();
			return;
		}
		final IAuth auth = new YoutubeAppMethods(type, id, activity, channelName);
		// Only the first account is used. Passing the activity lets AccountManager show its own
		// consent screen when needed, and with no handler given the callback runs on the main
		// thread.
		accountManager.getAuthToken(accounts[0], SCOPE, null, activity,
				new AccountManagerCallback<Bundle>() {
					public void run(AccountManagerFuture<Bundle> future) {
						try {
							// getResult throws when sign-in is cancelled or fails, and the catch
							// turns that into a toast with the exception's message.
							auth.onAuthCompleted(future.getResult().getString(
									AccountManager.KEY_AUTHTOKEN));
						} catch (Exception e) {
							Toast.makeText(activity, "Sign-in failed: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					}
				}, null);
	}

	@Override
	public void onAuthCompleted(String token) {
		this.token = token;
		try {
			// Each case sends the first request of its chain, and done is the toast shown when the
			// chain succeeds. ADD_TO_FAVORITE passes no done text because its second request
			// supplies its own.
			switch (type) {
			case SUBSCRIBE:
				// Body sent: {"snippet":{"resourceId":{"kind":"youtube#channel","channelId":id}}}.
				send(Constants.METHOD_POST, "subscriptions?part=snippet", new JSONObject().put(
						"snippet", new JSONObject().put("resourceId", new JSONObject()
								.put("kind", "youtube#channel").put("channelId", id))),
						"Subscribed to " + channelName);
				break;
			case LIKE:
				// The id goes into the query string URL-encoded, and a rating carries no body.
				send(Constants.METHOD_POST, "videos/rate?rating=like&id=" + Uri.encode(id), null,
						"You liked this video");
				break;
			case DISLIKE:
				send(Constants.METHOD_POST, "videos/rate?rating=dislike&id=" + Uri.encode(id),
						null, "You disliked this video");
				break;
			case ADD_TO_FAVORITE:
				send(Constants.METHOD_GET, "channels?part=contentDetails&mine=true", null, null);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the request with the token; answered handles the answer.
	 */
	private void send(int method, final String path, JSONObject body, final String done)
			throws UnsupportedEncodingException {
		// The callback runs on the main thread after the request. Any exception from answered,
		// such as a missing key in the answer or error text that isn't JSON, becomes a generic
		// toast with AQuery's status message.
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					answered(path, json, status, done);
				} catch (Exception e) {
					tell("Request failed: " + status.getMessage());
				}
			}
		};
		// The bearer header uses the token stored by onAuthCompleted, so send must not run before
		// it.
		cb.url(API + path).type(JSONObject.class).method(method)
				.header("Authorization", "Bearer " + token);
		if (body != null) {
			cb.header("Content-Type", "application/json");
			// POST_ENTITY makes AQuery send this entity as the raw body rather than as form
			// fields, and the Content-Type header marks it as JSON.
			cb.param(Constants.POST_ENTITY, new StringEntity(body.toString(), "UTF-8"));
		}
		new AQuery(activity).ajax(cb);
	}

	/**
	 * Tells the API's error message, or done once the request has succeeded. A rating is answered
	 * with an empty 204, which AQuery can't read, so the rating is read back; the account's
	 * channel names the favourites playlist that then gets video id.
	 */
	private void answered(String path, JSONObject json, AjaxStatus status, String done)
			throws Exception {
		// AQuery puts the error response's body in getError, and the message is read from its
		// error.message. The tests' duplicate subscription, for example, shows "The subscription
		// that you are trying to create already exists."
		if (status.getError() != null) {
			tell(new JSONObject(status.getError()).getJSONObject("error").getString("message"));
		} else if (path.startsWith("videos/rate")) {
			send(Constants.METHOD_GET, "videos/getRating?id=" + Uri.encode(id), null, done);
		} else if (status.getCode() != 200) {
			tell("Request failed: " + status.getMessage());
		} else if (path.startsWith("videos/getRating")) {
			// Only the first item is read. After LIKE the rating must be "like"; anything else,
			// such as "none", gives the failure toast.
			String rating = json.getJSONArray("items").getJSONObject(0).getString("rating");
			tell(rating.equals(type == YoutubeServiceType.LIKE ? "like" : "dislike") ? done
					: "Request failed");
		} else if (path.startsWith("channels")) {
			// The favourites playlist id is read from
			// items[0].contentDetails.relatedPlaylists.favorites of the account's own channel.
			String playlistId = json.getJSONArray("items").getJSONObject(0)
					.getJSONObject("contentDetails").getJSONObject("relatedPlaylists")
					.getString("favorites");
			// Body sent:
			// {"snippet":{"playlistId":playlistId,"resourceId":{"kind":"youtube#video","videoId":id}}};
			// its 200 answer reaches the last branch and shows "Added to Favorites".
			send(Constants.METHOD_POST, "playlistItems?part=snippet", new JSONObject().put(
					"snippet", new JSONObject().put("playlistId", playlistId).put("resourceId",
							new JSONObject().put("kind", "youtube#video").put("videoId", id))),
					"Added to Favorites");
		} else {
			// Reached by the subscription and playlistItems answers with code 200.
			tell(done);
		}
	}

	private void tell(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
