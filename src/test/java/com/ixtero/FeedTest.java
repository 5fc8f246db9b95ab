package com.ixtero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FeedTest extends AppTestBase {

  JSONObject videosScreen() {
    return ((ixtero_appDelegate) activity.getApplication()).getScreenDataByItemId("videos")
        .getJsonObject();
  }

  static void assertNewestFirst() {
    ArrayList<HashMap<String, String>> list = Cwh_youtubefeed.savedData.get("UCixteroChannel");
    for (int i = 1; i < list.size(); i++) {
      assertTrue(list.get(i - 1).get("publishedAt").compareTo(list.get(i).get("publishedAt")) > 0);
    }
  }

  @Test
  public void firstPageInCompactRowsNewestFirstAndReusedOnReopen() throws Exception {
    videosScreen().remove("overlayopacity");
    View row = openFeed(25).getView(0, null, feed().lv);
    assertEquals("Drums lesson 5", text(row, R.id.textView1));
    assertEquals("6:35", text(row, R.id.textView2));
    assertEquals("5,234 views", text(row, R.id.textView3));
    assertEquals("50 likes", text(row, R.id.textView4));
    ImageView thumbnail = row.findViewById(R.id.imageView1);
    until(() -> thumbnail.getDrawable() != null);
    assertEquals("Videos", activity.getTitle());
    assertEquals(View.VISIBLE, feed().footerView.getVisibility());
    assertNewestFirst();
    // vid12's like count is hidden
    assertEquals("0 likes", text(rows(feed()).getView(24, null, feed().lv), R.id.textView4));

    activity.onBackPressed();
    idle();
    stub.stop();
    open("Videos");
    assertEquals(25, rows(feed()).getCount());
  }

  @Test
  public void fullModeRows() throws Exception {
    videosScreen().put("allowfullmode", "1").remove("listRowBackgroundColor");
    View row = openFeed(25).getView(0, null, feed().lv);
    assertNull(feed().adap);
    assertEquals("Drums lesson 5", text(row, R.id.videoTitle));
    assertEquals("5,234 views", text(row, R.id.numberOfView));
    assertEquals("6:35", text(row, R.id.durationOfVideo));
    assertEquals("50 likes", text(row, R.id.numberOfLike));
  }

  @Test
  public void searchListsMatchingVideosAndNoMatchListsNone() throws Exception {
    openFeed(25);
    feed().searchText.setText("GUITAR");
    feed().searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    until(() -> feed().adap.getCount() == 9);
    for (int i = 0; i < 9; i++) {
      assertTrue(text(feed().adap.getView(i, null, feed().lv), R.id.textView1).startsWith("Guitar"));
    }
    feed().searchText.setText("violin");
    feed().searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    until(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals(0, feed().adap.getCount());
  }

  @Test
  public void failedSearchKeepsTheRows() throws Exception {
    openFeed(25);
    stub.stop();
    feed().searchText.setText("guitar");
    feed().searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    until(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals(25, feed().adap.getCount());
    assertEquals(25, Cwh_youtubefeed.savedData.get("UCixteroChannel").size());
  }

  @Test
  public void loadMoreMergesTheLastPage() throws Exception {
    openFeed(25);
    feed().footerView.performClick();
    until(() -> feed().adap.getCount() == 27);
    assertNewestFirst();
    assertEquals("0 likes", text(feed().adap.getView(26, null, feed().lv), R.id.textView4));
    assertEquals(View.INVISIBLE, feed().footerView.getVisibility());
  }

  @Test
  public void menuHidesAndShowsTheSearchBar() throws Exception {
    openFeed(25);
    MenuItem item = menu("Hide Search bar");
    assertEquals(View.GONE, feed().searchText.getVisibility());
    assertEquals("Show Search bar", item.getTitle());
    feed().onOptionsItemSelected(item);
    assertEquals(View.VISIBLE, feed().searchText.getVisibility());
  }

  @Test
  public void refreshAllDataDropsTheCacheAndShowsHome() throws Exception {
    openFeed(25);
    menu("Refresh All Data");
    assertTrue(Cwh_youtubefeed.savedData.isEmpty());
    assertTrue(shown() instanceof CM_cmMenu);
  }

  @Test
  public void errorAnswerLeavesTheListEmpty() throws Exception {
    videosScreen().put("Authentication", "");
    open("Videos");
    for (int i = 0; i < 50; i++) {
      idle();
      Thread.sleep(20);
    }
    assertNull(rows(feed()));
  }
}
