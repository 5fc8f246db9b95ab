/*
 * Checks the signed-in actions end to end against the stub: subscribing and then meeting the
 * duplicate error, liking then disliking, adding to favourites, and the case with no account.
 * signIn registers a Google account with a token under the scope that YoutubeAppMethods requests,
 * and the stub's records for that token show what the app sent.
 */
package com.ixtero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthTest extends AppTestBase {
  static final String TOKEN = "token-of-user";

  void signIn() {
    Account account = new Account("user@example.com", "com.google");
    AccountManager accountManager = AccountManager.get(activity);
    shadowOf(accountManager).addAccount(account);
    // The token type must equal YoutubeAppMethods' SCOPE for getAuthToken to find this token.
    accountManager.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/youtube", TOKEN);
  }

  static void toast(String text) throws InterruptedException {
    // Toasts come from AQuery callbacks, so the test waits until the latest toast has exactly this
    // text.
    until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void subscribeFromFeedThenDetailsMeetsTheDuplicateError() throws Exception {
    signIn();
    openFeed(25);
    menu("Subscribe");
    toast("Subscribed to Ixtero Channel");
    assertEquals(Set.of("UCixteroChannel"), stub.subscriptions(TOKEN));

    // Subscribing again from the details screen sends the same channel, and the stub's error
    // message comes back through the error branch of answered.
    tapRow(0);
    menu("Subscribe");
    toast("The subscription that you are trying to create already exists.");
  }

  @Test
  public void rateVideoLikeThenDislike() throws Exception {
    signIn();
    openDetails(0);
    menu("Rate Video");
    // In the rating dialog, the positive button likes and the negative button dislikes.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    toast("You liked this video");
    // The like raises the count to 51; the dislike then replaces the like and brings it back to
    // 50.
    assertEquals(51, stub.likeCount("vid05"));

    menu("Rate Video");
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    toast("You disliked this video");
    assertEquals(50, stub.likeCount("vid05"));
  }

  @Test
  public void addToFavoritesFillsTheAccountsFavourites() throws Exception {
    signIn();
    openDetails(0);
    menu("Add to Favorites");
    toast("Added to Favorites");
    // After the channel lookup and the playlist insert, vid05 is the account's only favourite.
    assertEquals(List.of("vid05"), stub.favorites(TOKEN));
  }

  @Test
  public void withoutAccountNothingIsSent() throws Exception {
    openFeed(25);
    menu("Subscribe");
    toast("No Google account on this device");
    // authenticate returns before any request, so the stub holds no subscriptions for the token.
    assertTrue(stub.subscriptions(TOKEN).isEmpty());
  }
}
