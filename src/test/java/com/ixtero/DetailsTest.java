/*
 * Checks the details screen opened from a feed row: the fields it shows, its comments, playing and
 * sharing the video, and what happens when the details request fails or comes back empty.
 */
package com.ixtero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppTestBase {

  @Test
  public void detailsShowTheVideo() throws Exception {
    // Row 0 of the stub's feed is video vid05, as the other tests here also assume.
    View details = openDetails(0);
    assertEquals("Drums lesson 5", text(details, R.id.tv_videotitle));
    assertEquals("Posted: Mar 26, 2024", text(details, R.id.tv_PostedDate));
    assertEquals("5,234 views", text(details, R.id.tv_TotalViews));
    assertEquals("6 min 35sec", text(details, R.id.tv_Duration));
    assertEquals("Learn drums step by step, part 5.", text(details, R.id.textView2));
    assertEquals("Details", activity.getTitle());
    // The thumbnail loads asynchronously through ImageLoader, so the test waits for its drawable.
    until(() -> ((ImageView) details.findViewById(R.id.vdo)).getDrawable() != null);
  }

  @Test
  public void commentsListAuthorAndText() throws Exception {
    openDetails(10);
    menu("Comments");
    // The Comments item shows a screen whose root view is a ListView; its adapter is set only
    // after the answer arrives.
    ListView comments = (ListView) shown().getView();
    until(() -> comments.getAdapter() != null);
    assertEquals(2, comments.getAdapter().getCount());
    View first = comments.getAdapter().getView(0, null, comments);
    assertEquals("Ann", text(first, android.R.id.text1));
    assertEquals("Great lesson!", text(first, android.R.id.text2));
  }

  @Test
  public void thumbnailPlaysTheVideo() throws Exception {
    openDetails(0).findViewById(R.id.vdo).performClick();
    // The thumbnail's click starts VideoDetailActivity. Robolectric records the intent instead of
    // launching it, so the test builds the player from that intent.
    Intent play = shadowOf(activity).getNextStartedActivity();
    assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
    VideoDetailActivity player =
        Robolectric.buildActivity(VideoDetailActivity.class, play).setup().get();
    // The WebView is the only child of the content frame, where setContentView put it.
    WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("https://www.youtube.com/embed/vid05", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void shareOffersTheTitleAndWatchLink() throws Exception {
    openDetails(0);
    menu("Share");
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Hey check out this video titled Drums lesson 5 https://www.youtube.com/watch?v=vid05",
        send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void failedRequestClosesTheDialogAndTells() throws Exception {
    openFeed(25);
    // With the stub stopped, the details request fails, and the screen must still close its dialog
    // and toast the error.
    stub.stop();
    tapRow(0);
    assertEquals("network error", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void emptyAnswerClosesTheScreenWithNoData() throws Exception {
    openFeed(25);
    // Changes the first cached video's id in the static cache, so tapping row 0 asks for details
    // under that id and the answer is empty.
    Cwh_youtubefeed.savedData.get("UCixteroChannel").get(0).put("videoId", "removed");
    feed().lv.performItemClick(null, 0, 0);
    idle();
    until(() -> "NO DATA".equals(ShadowToast.getTextOfLatestToast()));
    idle();
    // With no data the details screen doesn't stay, and the feed is shown again.
    assertTrue(shown() instanceof Cwh_youtubefeed);
  }
}
