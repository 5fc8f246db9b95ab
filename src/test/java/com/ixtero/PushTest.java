package com.ixtero;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import java.util.ArrayList;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTestBase {

  void push(String payload, String message) {
    Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
    intent.addCategory("com.ixtero");
    intent.putExtra("payload", payload);
    intent.putExtra("message", message);
    activity.sendBroadcast(intent);
    idle();
  }

  ArrayList<PushItems> stored() {
    PushTable table = new PushTable(activity);
    table.open();
    ArrayList<PushItems> items = table.getAllMessages();
    table.close();
    return items;
  }

  @Test
  public void receivedMessagesAreStoredWithTodaysDate() {
    push("{\"message\":\"hi, there\",\"badge\":1}", "plain hi");
    push("{\"message\":\"bye\"}", "plain bye");
    push("{\"aps\":{\"alert\":\"hello\"}}", "hello there");
    Calendar now = Calendar.getInstance();
    String today = (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + "-"
        + now.get(Calendar.YEAR);
    ArrayList<PushItems> items = stored();
    assertEquals(3, items.size());
    assertEquals("hi, there", items.get(0).getMessage());
    assertEquals("bye", items.get(1).getMessage());
    assertEquals("hello there", items.get(2).getMessage());
    assertEquals(today, items.get(0).getDate());
  }

  @Test
  public void pushListDeletesOnlyOnOk() {
    push("{\"message\":\"first\",\"badge\":1}", "");
    push("{\"message\":\"second\",\"badge\":1}", "");
    open("Push Messages");
    CM_pushList list = (CM_pushList) shown();
    assertEquals(2, list.listview.getAdapter().getCount());
    View row = list.listview.getAdapter().getView(0, null, list.listview);
    assertEquals("first", text(row, R.id.push_message));

    row.findViewById(R.id.delete_push).performClick();
    idle();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertEquals(2, stored().size());

    row.findViewById(R.id.delete_push).performClick();
    idle();
    Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertEquals("Click OK or Cancel", ShadowToast.getTextOfLatestToast());
    assertEquals(2, stored().size());

    row.findViewById(R.id.delete_push).performClick();
    idle();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(1, list.listview.getAdapter().getCount());
    assertEquals("second", stored().get(0).getMessage());
  }
}
