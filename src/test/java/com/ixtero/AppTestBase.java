/*
 * Per-test setup and helpers for Robolectric UI tests. Each test gets a fresh YouTubeStub whose
 * port builds the socket factory that AQuery uses, a cleared static feed cache and a launched main
 * activity; teardown undoes the process-wide pieces. The helpers drive the UI as a user would,
 * through the options menu, the menu dialog's entries and the feed's rows, and they wait for
 * network answers by running the main looper until a condition holds.
 */
package com.ixtero;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.androidquery.callback.AjaxCallback;
import com.ixtero.stub.LoopbackSocketFactory;
import com.ixtero.stub.YouTubeStub;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Starts the YouTube stub and the app, as its launcher does, for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  YouTubeStub stub;
  ixtero_mainActivity activity;

  @Before
  public void startApp() throws Exception {
    stub = new YouTubeStub();
    // setSSF is static, so stopApp resets it; otherwise later tests would keep a factory built for
    // a stopped stub.
    AjaxCallback.setSSF(new LoopbackSocketFactory(stub.port()));
    // savedData is static and outlives the activity, so it is cleared before launching, which
    // keeps one test's feed from reaching the next.
    Cwh_youtubefeed.savedData.clear();
    // setupActivity runs create, start and resume, so loadAppConfigData has already queued the
    // home screen.
    activity = Robolectric.setupActivity(ixtero_mainActivity.class);
    // The fragment commit is only queued, so the looper must idle before shown() sees the home
    // screen.
    idle();
  }

  @After
  public void stopApp() {
    AjaxCallback.setSSF(null);
    stub.stop();
    // ImageLoader is a process-wide singleton; destroying it makes UniversalImgUtility set it up
    // again in the next test.
    if (ImageLoader.getInstance().isInited()) {
      ImageLoader.getInstance().destroy();
    }
  }

  static void idle() {
    // Runs every main-looper task that is due now, such as queued fragment transactions and posted
    // AQuery callbacks.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until cond holds; fails after 10 s. */
  static void until(BooleanSupplier cond) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10000;
    // Network answers are made off the main thread and then posted to the main looper, so the loop
    // alternates idling with short sleeps until cond sees the result.
    while (!cond.getAsBoolean()) {
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("timed out");
      }
      idle();
      Thread.sleep(10);
    }
  }

  BT_fragment shown() {
    return (BT_fragment) activity.getFragmentManager().findFragmentById(R.id.fragmentBox);
  }

  /** Builds the options menu as the host does and selects the item with this title. */
  MenuItem menu(String title) {
    // onCreatePanelMenu calls the activity's and the fragments' onCreateOptionsMenu, so items
    // added by the shown screen, such as Subscribe or Comments, are included too.
    RoboMenu menu = new RoboMenu(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getTitle().equals(title)) {
        // onMenuItemSelected dispatches to the activity's onOptionsItemSelected and then to the
        // fragments', as a real tap would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
        idle();
        return menu.getItem(i);
      }
    }
    throw new AssertionError("no menu item " + title);
  }

  /** Opens the host's menu dialog and taps its entry with this title. */
  void open(String title) {
    // Always goes through the host's "Menu" item, so the configuration's CM_cmMenu nickname must
    // be "Menu".
    menu("Menu");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    CharSequence[] items = shadowOf(dialog).getItems();
    for (int i = 0; i < items.length; i++) {
      // Entries are matched by their text and then tapped by index.
      if (items[i].equals(title)) {
        shadowOf(dialog).clickOnItem(i);
        idle();
        return;
      }
    }
    throw new AssertionError("no entry " + title);
  }

  Cwh_youtubefeed feed() {
    return (Cwh_youtubefeed) shown();
  }

  /** Opens the feed from the menu dialog and waits for its rows. */
  BaseAdapter openFeed(int rows) throws InterruptedException {
    open("Videos");
    // Waits until the feed has an adapter with exactly rows entries; any other count times out
    // after 10 s.
    until(() -> rows(feed()) != null && rows(feed()).getCount() == rows);
    return rows(feed());
  }

  static BaseAdapter rows(Cwh_youtubefeed feed) {
    // The feed holds its rows in one of two adapters, adap or adapFullMode, and whichever is set
    // is used.
    return feed.adap != null ? feed.adap : feed.adapFullMode;
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  View openDetails(int row) throws Exception {
    // Waits for 25 feed rows before tapping the given one.
    openFeed(25);
    return tapRow(row);
  }

  /** Taps the feed's row and waits for the details' answer. */
  View tapRow(int row) throws Exception {
    // performItemClick runs the list's item click listener with this position; the null view and
    // the 0 id are passed through as they are.
    feed().lv.performItemClick(null, row, 0);
    idle();
    // Waits until the latest dialog is no longer showing, which marks the details answer as
    // handled, whether it succeeded or failed.
    until(() -> !ShadowDialog.getLatestDialog().isShowing());
    return shown().getView();
  }
}
