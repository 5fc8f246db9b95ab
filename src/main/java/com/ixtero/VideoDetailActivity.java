/*
 * Hosts a single WebView as the whole content view and points it at the YouTube embed page for the
 * video id in the launching intent; JavaScript is enabled so the embedded player can run.
 */
package com.ixtero;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the video given as extra "videoid" on its embed page.
 */
public class VideoDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		// A missing extra gives null, which the concatenation appends as the text "null".
		webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoid"));
	}
}
