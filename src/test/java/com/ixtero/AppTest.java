/*
 * End-to-end checks on the app as AppTestBase launches it: the home screen comes from the
 * configuration, the host's menu dialog opens screens onto the back stack, Back unwinds them until
 * the activity finishes, and an entry without a screen doesn't break the rest of the dialog.
 */
package com.ixtero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppTest extends AppTestBase {

  @Test
  public void launchShowsTheConfigurationsHomeScreen() {
    assertTrue(shown() instanceof CM_cmMenu);
    // The bundled configuration's home screen has itemId "home" and type CM_cmMenu.
    assertEquals("home", shown().screenData.getItemId());
  }

  @Test
  public void menuDialogLoadsTheChosenScreenAndBackReturns() {
    menu("Menu");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // The dialog's entries as the home screen's configuration lists them, in order.
    assertArrayEquals(new CharSequence[] {"Videos", "Push Messages"}, shadowOf(dialog).getItems());
    // The negative button closes the dialog and leaves the shown screen unchanged.
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertTrue(shown() instanceof CM_cmMenu);

    open("Push Messages");
    assertTrue(shown() instanceof CM_pushList);
    activity.onBackPressed();
    idle();
    assertTrue(shown() instanceof CM_cmMenu);
    // The home screen has no back stack entry, so this Back finishes the activity; isFinishing is
    // set at once, so no idle is needed.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void entryWithoutScreenLeavesTheOthersWorking() throws Exception {
    ((ixtero_appDelegate) activity.getApplication()).getScreenDataByItemId("home").getJsonObject()
        .getJSONArray("childItems").put(0, new JSONObject("{\"titleText\":\"Soon\"}"));
    open("Push Messages");
    assertTrue(shown() instanceof CM_pushList);
  }

  @Test
  public void screenWithoutChildItemsGivesNoEntries() throws Exception {
    BT_item item = new BT_item();
    item.setJsonObject(new JSONObject("{\"itemId\":\"x\"}"));
    // CM_parseScreen gives empty results, not an exception, for an item whose JSON has no
    // childItems.
    assertTrue(new CM_parseScreen().getItemId(item).isEmpty());
    assertTrue(new CM_parseScreen().getItemNickname(item).isEmpty());
  }
}
