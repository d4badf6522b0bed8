/*
 * Drives the +1 feature through the app's screens under Robolectric, against a StubServer started
 * before each test and stopped after it. Most tests sign an account in, open a video's +1 panel,
 * then read the button's label and selected state and check what the server stored by asking it
 * through a fresh ApiaryPlusOneApi. The last two tests check InMemoryPlusOneCache,
 * PlusOneReaderWrapper and PlusOneTextFormatter on their own, without the server.
 */
package com.google.android.plus1;

import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.confirm;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.find;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.follow;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.launch;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.rows;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.serve;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.signIn;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.ui.PlusOneButton;
import com.google.android.youtube9nze.plus1.PlusOneSignupActivity;
import com.google.android.youtube9nze.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlusOneTest {
  /**
   * Used only by the offline tests; the server's item is built from server.baseUri() instead.
   */
  private static final Uri ITEM = Uri.parse("http://127.0.0.1/watch?v=v01");
  private StubServer server;
  private Activity watch;
  private PlusOneButton button;

  @Before
  public void setUp() throws Exception {
    server = serve();
    // Every media source reports a 20000 ms duration with no preparation delay, so the watch
    // screen's player can prepare without real media.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(20000, 0));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Signs the account in and gives it the +1 permission, opens the newest video of its home
   * feed (v12, seeded with 41 +1s, one of them alice's) and taps Like, which shows the +1 panel.
   */
  private void watchAndLike(String account, String token) throws Exception {
    signIn(account, token);
    // Stored under ApiaryPlusOneApi's account and token types, where the +1 API looks for the
    // account's token.
    AccountManager.get(RuntimeEnvironment.getApplication()).setAuthToken(
        new Account(account, ApiaryPlusOneApi.ACCOUNT_TYPE), ApiaryPlusOneApi.TOKEN_TYPE, token);
    Activity home = launch();
    // The first row's title, later matched against the watch screen's title to know the chosen
    // video has loaded.
    String title = rows(home, R.id.videos).get(0);
    ((ListView) home.findViewById(R.id.videos)).performItemClick(null, 0, 0);
    watch = follow(home);
    button = (PlusOneButton) watch.findViewById(R.id.plus1_button);
    // The actions show before the video has come, and act on it.
    waitFor(() -> title.equals(((TextView) watch.findViewById(R.id.title)).getText().toString()));
    find(watch.getWindow().getDecorView(), "Like").performClick();
  }

  private String label() {
    return ((TextView) button.getChildAt(0)).getText().toString();
  }

  private void waitForLabel(String label) throws InterruptedException {
    waitFor(() -> label.equals(label()));
    assertEquals(label, label());
  }

  /** The item as the stand-in holds it for the account. */
  private PlusOneData stored(String account) {
    try {
      // A fresh ApiaryPlusOneApi reads the server directly, past the controller's cache; checked
      // exceptions become AssertionError so the lambdas given to waitFor can call this.
      return new ApiaryPlusOneApi(watch, account).getPlusOne(
          Uri.parse(server.baseUri() + "watch?v=v12"));
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void theCountAndStateOfTheVideoLoad() throws Exception {
    watchAndLike("alice@example.com", "token-alice");
    // Waiting on the label lets the load finish before the selected state is checked.
    waitForLabel("41 +1s");
    assertTrue(button.isSelected());
    assertEquals(View.VISIBLE, watch.findViewById(R.id.plus1_button_panel).getVisibility());
  }

  @Test
  public void aClickTogglesThePlusOneAndTheStandInRecordsIt() throws Exception {
    watchAndLike("alice@example.com", "token-alice");
    waitForLabel("41 +1s");
    // Taking the +1 back drops the label to 40; the server is polled because the write reaches it
    // later.
    button.performClick();
    waitForLabel("40 +1s");
    assertFalse(button.isSelected());
    waitFor(() -> !stored("alice@example.com").plusOne);
    assertEquals(40, stored("alice@example.com").totalCount);
  }

  @Test
  public void aUserNotSignedUpConfirmsOnTheSignupPageAndMakesTheFirstPlusOne() throws Exception {
    // The second account has not signed up, so its button starts unselected and a tap opens the
    // sign-up activity instead of writing.
    watchAndLike("bob@example.com", "token-bob");
    waitForLabel("41 +1s");
    assertFalse(button.isSelected());
    button.performClick();
    waitFor(() -> shadowOf(watch).peekNextStartedActivity() != null);
    Activity signup = follow(watch);
    assertTrue(signup instanceof PlusOneSignupActivity);
    confirm();
    // Confirmed, the sign-up starts again in the activity restored after this one's end.
    Bundle state = new Bundle();
    ((BasePlusOneWebViewSignupActivity) signup).onSaveInstanceState(state);
    // setup(state) drives the new activity from creation to resumed with the saved bundle, as a
    // restore would.
    signup = Robolectric.buildActivity(PlusOneSignupActivity.class, signup.getIntent())
        .setup(state).get();
    WebView page = (WebView) signup.findViewById(R.id.signup_page);
    waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
    // What the WebView does with the page: its Confirm link redirects to plusone://continue.
    String html = read(new URL(shadowOf(page).getLastLoadedUrl()).openConnection());
    assertTrue(html, html.contains("Sign up bob for +1"));
    HttpURLConnection link = (HttpURLConnection) new URL(
        html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1")).openConnection();
    // Redirects are not followed so the 302 and its Location header can be read.
    link.setInstanceFollowRedirects(false);
    assertEquals(302, link.getResponseCode());
    String location = link.getHeaderField("Location");
    link.disconnect();
    // The Location is handed to the WebViewClient as the WebView would hand it, and the client
    // finishes the activity.
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, location);
    assertTrue(signup.isFinishing());
    PlusOneController controller = ((YouTubeApplication) RuntimeEnvironment.getApplication())
        .getPlus1Client().getController("bob@example.com");
    // An empty operation queue in the controller's cache means the +1 write has gone out.
    waitFor(() -> controller.cache.getOperations().isEmpty());
    // The seeded 41 plus the new +1 gives 42, shown on the watch screen and stored by the server.
    waitForLabel("42 +1s");
    assertTrue(button.isSelected());
    assertEquals(42, stored("bob@example.com").totalCount);
    assertTrue(stored("bob@example.com").plusOne);
  }

  @Test
  public void anUnknownOptInOrAForcedRefreshAsksTheSourceAndAClickOffersTheSignup()
      throws Exception {
    watchAndLike("bob@example.com", "token-bob");
    waitForLabel("41 +1s");
    PlusOneController controller = ((YouTubeApplication) RuntimeEnvironment.getApplication())
        .getPlus1Client().getController("bob@example.com");
    Uri item = Uri.parse(server.baseUri() + "watch?v=v12");
    // The cache is seeded with a stale count of 5; the forced refresh (true) replaces it with the
    // server's 41 before the next line reads it.
    controller.cache.setPlusOneData(item, new PlusOneData(item, false, null, 5, null));
    PlusOneLoader.refreshPlusOnes(controller.loader, Collections.singleton(item), true);
    assertEquals(41, controller.cache.getPlusOne(item).totalCount);
    // An account status with no opt-in known makes refreshOptInStatus ask the server, which
    // reports that the second account has not opted in.
    controller.cache.setAccountStatus(new AccountStatus(null, "bob", null));
    PlusOneLoader.refreshOptInStatus(controller.loader);
    assertEquals(Boolean.FALSE, controller.cache.getOptInStatus().optIn);

    ((BasePlusOneButton) button).clickPending = true;
    // With a click marked pending, an arriving account status for an account not opted in starts
    // the sign-up activity.
    new AccountStatusCallback(button).onSuccess(new AccountStatus(null, "bob", null));
    assertEquals(PlusOneSignupActivity.class.getName(),
        shadowOf(watch).getNextStartedActivity().getComponent().getClassName());
  }

  private static String read(URLConnection connection) throws Exception {
    try (InputStream in = connection.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void aLoadErrorOffersRetry() throws Exception {
    watchAndLike("alice@example.com", "token-alice");
    // Task by task until the panel shows: its button then waits for the account, so the stand-in
    // is down before the +1 load starts.
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    View panel = watch.findViewById(R.id.plus1_button_panel);
    // Runs the main looper one task at a time, sleeping 10 ms while it is idle, for at most 1000
    // rounds, and stops as soon as the panel is visible.
    for (int i = 0; i < 1000 && panel.getVisibility() != View.VISIBLE; i++) {
      if (main.isIdle()) {
        Thread.sleep(10);
      } else {
        main.runOneTask();
      }
    }
    // The port is kept so the restarted server answers at the address the app already uses.
    int port = server.port();
    server.stop();
    waitForLabel("+1 failed. Tap to retry");
    server = StubServer.start(port);
    // A tap on the error label retries the load, which now reaches the server and shows 41 again.
    button.performClick();
    waitForLabel("41 +1s");
  }

  @Test
  public void theCacheMovesTheCountOnlyOnAFlipAndReadsShowPendingWritesOnce() throws Exception {
    InMemoryPlusOneCache cache = new InMemoryPlusOneCache();
    // On an empty cache a +1 on an unknown item counts 1.
    cache.setPlusOne(ITEM, true, null);
    assertEquals(1, cache.getPlusOne(ITEM).totalCount);
    cache.setPlusOneData(ITEM, new PlusOneData(ITEM, false, null, 5, "t"));
    // Already false, so the count stays 5; only the flip to true below adds one, giving 6.
    cache.setPlusOne(ITEM, false, "t");
    assertEquals(5, cache.getPlusOne(ITEM).totalCount);
    cache.setPlusOne(ITEM, true, "t");
    assertEquals(6, cache.getPlusOne(ITEM).totalCount);
    cache.setPlusOne(ITEM, false, "t");

    // Reads the cache's stored data with its queued operations applied on top.
    PlusOneReader reader = new PlusOneReaderWrapper(cache, cache);
    assertEquals(new PlusOneData(ITEM, false, null, 5, "t"), reader.getPlusOne(ITEM));
    cache.addOperation(new SetPlusOneOperation(ITEM, true, "t"));
    // Two identical operations leave one in the queue, and the read counts the flip once: 5
    // becomes 6, not 7.
    cache.addOperation(new SetPlusOneOperation(ITEM, true, "t"));
    assertEquals(new PlusOneData(ITEM, true, null, 6, "t"), reader.getPlusOne(ITEM));
    assertEquals(1, cache.getOperations().size());
    cache.addOperation(new SetPlusOneOperation(ITEM, false, "t"));
    assertEquals(new PlusOneData(ITEM, false, null, 5, "t"), reader.getPlusOne(ITEM));
  }

  @Test
  public void theLabelFollowsTheCount() {
    Context context = RuntimeEnvironment.getApplication();
    PlusOneStrings strings = new PlusOneStrings(R.string.no_plus_ones, R.string.one_plus_one,
        R.string.more_plus_ones);
    // Count 0 shows the no-plus-ones string, count 40 the plural one, and a PlusOneData given only
    // a true state counts as 1.
    assertEquals("+1 this", PlusOneTextFormatter.getDisplayText(context, strings,
        new PlusOneData(ITEM, false, null, 0, null)).toString());
    assertEquals("1 +1", PlusOneTextFormatter.getDisplayText(context, strings,
        new PlusOneData(ITEM, true, null)).toString());
    assertEquals("40 +1s", PlusOneTextFormatter.getDisplayText(context, strings,
        new PlusOneData(ITEM, false, null, 40, null)).toString());
    // The zero-count string slot also serves for the error label.
    assertEquals("+1 failed. Tap to retry", PlusOneTextFormatter.getDisplayText(context,
        new PlusOneStrings(R.string.plus_one_error, R.string.one_plus_one,
            R.string.more_plus_ones), new PlusOneData(ITEM, false, null, 0, null)).toString());
  }
}
