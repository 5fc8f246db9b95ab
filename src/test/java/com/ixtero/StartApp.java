package com.ixtero;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.androidquery.callback.AjaxCallback;
import com.ixtero.stub.LoopbackSocketFactory;
import com.ixtero.stub.YouTubeStub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The start example, not a test (the README's start command): Robolectric hosts the app, the
 * YouTube stub stands in for the API, Robolectric's AccountManager holds a Google account with a
 * token, and the launcher activity's screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    YouTubeStub stub = new YouTubeStub();
    AjaxCallback.setSSF(new LoopbackSocketFactory(stub.port()));
    Account account = new Account("user@example.com", "com.google");
    AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/youtube", "token");
    Activity activity = Robolectric.setupActivity(ixtero_mainActivity.class);
    shadowOf(Looper.getMainLooper()).idle();
    RoboMenu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    System.out.println("== screen: " + activity.getTitle() + " (menu: " + menu.getItem(0).getTitle() + ")");
    print(activity.getWindow().getDecorView());
    stub.stop();
  }

  private static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("== " + ((TextView) view).getText());
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      print(((ViewGroup) view).getChildAt(i));
    }
  }
}
