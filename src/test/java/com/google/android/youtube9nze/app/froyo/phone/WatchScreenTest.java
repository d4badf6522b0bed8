package com.google.android.youtube9nze.app.froyo.phone;

import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.find;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.follow;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.launch;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.menu;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.rows;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.serve;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.signIn;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.core.player.AdOverlay;
import com.google.android.youtube9nze.core.player.LiveEventOverlay;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.player.VevoOverlayView;
import com.google.android.youtube9nze.stubs.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Every test runs on a fresh stub server and starts on Wi-Fi; stats pings and ad tracking are read
 * back from that server.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchScreenTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = serve();
    // Every stream reports 20000 ms of length and no preparation delay, so complete() can end a
    // stream by idling 21 s. A test that installs its own provider must keep that length or idle
    // its own amount.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(20000, 0));
    // Wi-Fi counts as a fast network, so HQ starts on. Tests that need a slow network call
    // network() again before opening a screen.
    network(ConnectivityManager.TYPE_WIFI, 0);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Makes a network of the type current, as the system's sticky broadcast says. */
  private void network(int type, int subtype) {
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
        subtype, true, NetworkInfo.State.CONNECTED);
    // The shadow covers code that asks for the active network. The broadcast covers receivers.
    shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(info);
    // Sticky, so a receiver registered later, such as one from a screen opened after this call,
    // still gets the current network.
    app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    // Runs the receivers now, so the new network is in effect before the next step.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the row of a list screen and returns the watch screen it opens. */
  private static WatchActivity watch(Activity list, int listId, int row) throws Exception {
    rows(list, listId);
    ((ListView) list.findViewById(listId)).performItemClick(null, row, 0);
    return (WatchActivity) follow(list);
  }

  /** The watch screen that the navigator opens for one video. */
  private static WatchActivity watch(String videoId) throws Exception {
    Activity home = launch();
    ((YouTubeActivity) home).getNavigator().watchVideo(videoId, false, Referrer.HOME_DEFAULT);
    return (WatchActivity) follow(home);
  }

  private static WatchActivity playing(WatchActivity watch, String title) throws Exception {
    // The asserts repeat the wait's condition, so a wait that gives up still fails here, naming
    // the title.
    waitFor(() -> watch.player.isPlaying() && watch.video.title.equals(title));
    assertTrue(title, watch.player.isPlaying());
    assertEquals(title, watch.video.title);
    return watch;
  }

  /** Plays the current stream to its end. */
  private static void complete() {
    // 21 s is one second past the 20 s length set in setUp.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
  }

  private static void touch(View view, int action, int x, int y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are both now, with no meta state.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    // Runs what the touch posted before the next event is sent.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A tap far enough from the last one not to make a double tap. */
  private static void tap(View view) throws InterruptedException {
    // The 300 ms gap keeps this down from pairing with an earlier tap; the fullscreen test relies
    // on the opposite.
    Thread.sleep(300);
    touch(view, MotionEvent.ACTION_DOWN, 10, 10);
    touch(view, MotionEvent.ACTION_UP, 10, 10);
  }

  /**
   * Down and up at the same height with no moves in between, so only the x distance counts. 50 to
   * 250 goes to the previous item, and 250 to 50 goes to the next.
   */
  private static void swipe(View view, int fromX, int toX) {
    touch(view, MotionEvent.ACTION_DOWN, fromX, 50);
    touch(view, MotionEvent.ACTION_UP, toX, 50);
  }

  /** A list that the stand-in server recorded. */
  private JSONArray recorded(String path, String name) {
    // Any failure becomes an AssertionError, so this needs no throws clause and can sit inside a
    // waitFor condition.
    try (InputStream in = new URL(server.baseUri() + path).openStream()) {
      return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray(name);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** The events of the stats pings recorded for the video. */
  private List<String> pings(String videoId) throws Exception {
    JSONArray pings = recorded("stats/pings", "pings");
    List<String> events = new ArrayList<>();
    for (int i = 0; i < pings.length(); i++) {
      // Pings for other videos are dropped; the rest keep their recorded order.
      if (pings.getJSONObject(i).getString("video").equals(videoId)) {
        events.add(pings.getJSONObject(i).getString("event"));
      }
    }
    return events;
  }

  /** Waits until the video has that many pings, and returns their events. */
  private List<String> pings(String videoId, int count) throws Exception {
    // The wait counts pings for every video, and only the result is filtered to this one.
    waitFor(() -> recorded("stats/pings", "pings").length() >= count);
    return pings(videoId);
  }

  /**
   * Looks at direct children only and returns the first match, or null if none matches.
   */
  private static <T extends View> T child(ViewGroup parent, Class<T> type) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      if (type.isInstance(parent.getChildAt(i))) {
        return type.cast(parent.getChildAt(i));
      }
    }
    return null;
  }

  private static Object field(Object o, String name) throws Exception {
    // getDeclaredField sees only fields declared on the object's own class. A field inherited from
    // a superclass throws NoSuchFieldException.
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  @Test
  public void aHomeRowPlaysAndTheOverlayPausesResumesAndSeeks() throws Exception {
    WatchActivity watch = playing(watch(launch(), R.id.videos, 1), "Bread in ten steps");
    View overlay = watch.controllerOverlay;
    // A single tap on the overlay pauses playback.
    tap(overlay);
    assertFalse(watch.player.isPlaying());
    View pause = (View) field(overlay, "pauseButton");
    // The pause button is centred. For example, a 480 px overlay and a 64 px button put its left
    // edge at 208.
    assertEquals((overlay.getWidth() - pause.getWidth()) / 2, pause.getLeft());
    assertEquals((overlay.getHeight() - pause.getHeight()) / 2, pause.getTop());
    tap(overlay);
    assertTrue(watch.player.isPlaying());
    // The 8 px offset puts the touch inside the knob rather than on the position recorded in knobX
    // and knobY.
    int x = (int) field(overlay, "knobX") + 8;
    int y = (int) field(overlay, "knobY") + 8;
    // Keeps this press from pairing with the tap above as a double tap.
    Thread.sleep(300);
    touch(overlay, MotionEvent.ACTION_DOWN, x, y);
    // Pressing the knob pauses playback for the drag.
    assertFalse(watch.player.isPlaying());
    touch(overlay, MotionEvent.ACTION_MOVE, overlay.getWidth() / 2, y);
    touch(overlay, MotionEvent.ACTION_UP, overlay.getWidth() / 2, y);
    waitFor(() -> watch.player.isPlaying());
    // Releasing at half the width of a 20 s stream is expected to land past 5 s.
    assertTrue(watch.player.getCurrentPosition() > 5000);
    // The pings are: tap pause, tap resume, knob press pause, and release resume.
    assertEquals(List.of("play", "pause", "resume", "pause", "resume"), pings("v05", 5));
  }

  @Test
  public void theHqToggleSwitchesStreamsAndADoubleTapTogglesFullscreen() throws Exception {
    WatchActivity watch = playing(watch(launch(), R.id.videos, 1), "Bread in ten steps");
    ViewGroup overlay = watch.controllerOverlay;
    tap(overlay); // pauses
    // The stream switches while paused, and playing() waits for it to restart.
    overlay.getChildAt(0).performClick(); // HQ, on at first on a fast network
    playing(watch, "Bread in ten steps");
    tap(overlay);
    // The switch itself sends no ping. Ping 1 went out on the HIGH stream and ping 2 on the LOW
    // one, so the toggle turned HQ off.
    assertEquals(List.of("play", "pause", "pause"), pings("v05", 3));
    JSONArray pings = recorded("stats/pings", "pings");
    assertTrue(pings.getJSONObject(1).getString("stream").contains("quality=HIGH"));
    assertTrue(pings.getJSONObject(2).getString("stream").contains("quality=LOW"));

    View info = watch.findViewById(R.id.info);
    // Two downs sent back to back make a double tap, which hides the info panel.
    touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
    touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
    assertEquals(View.GONE, info.getVisibility());
    // Without this gap, the next pair could join the last pair instead of making a fresh double
    // tap.
    Thread.sleep(300);
    touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
    touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
    assertEquals(View.VISIBLE, info.getVisibility());
  }

  @Test
  public void swipesMoveThroughAPlaylistWhichAutoplaysUntilTheLimiterStopsIt() throws Exception {
    Activity list = Robolectric.buildActivity(PlaylistActivity.class, PlaylistActivity.newIntent(
        app, Uri.parse(server.baseUri() + "feeds/api/playlists/PL4"), false)).setup().get();
    WatchActivity watch = playing(watch(list, R.id.playlist, 0), "Kitchen tour");
    // Ending the first item autoplays the next one.
    complete();
    playing(watch, "Single, official video");
    VevoOverlayView partner = child(watch.player, VevoOverlayView.class);
    assertTrue(partner.isShown());
    // Clicking the partner overlay opens the partner's site.
    partner.performClick();
    assertEquals("www.vevo.com", shadowOf(watch).getNextStartedActivity().getData().getHost());
    View overlay = watch.controllerOverlay;
    // Pauses the video and shows the controls, so the swipes below reach the overlay.
    tap(overlay);
    swipe(overlay, 50, 250);
    playing(watch, "Kitchen tour");
    swipe(overlay, 250, 50);
    playing(watch, "Single, official video");
    // The limiter refuses this autoplay, so the screen closes with a toast.
    complete();
    assertTrue(watch.isFinishing());
    assertEquals(app.getString(R.string.autoplay_restriction), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void anUnplayableItemShowsWhyAndThePlaylistSkipsToTheNext() throws Exception {
    Activity list = Robolectric.buildActivity(PlaylistActivity.class, PlaylistActivity.newIntent(
        app, Uri.parse(server.baseUri() + "feeds/api/playlists/PL5"), false)).setup().get();
    WatchActivity watch = watch(list, R.id.playlist, 0);
    // The skip to the next video follows at once, often within the screen's start: the
    // explanation stays as the overlay's error text.
    waitFor(() -> watch.video != null);
    // The overlay's error text keeps the reason even after the skip.
    assertNotNull(find(watch.controllerOverlay, app.getString(R.string.video_state_processing)));
    assertEquals(app.getString(R.string.playlist_skipped_unavailable_videos),
        ShadowToast.getTextOfLatestToast());
    playing(watch, "Endgame basics");
  }

  @Test
  public void anAdultVideoPlaysOnceConfirmedAndClosesWhenDeclined() throws Exception {
    // With no account signed in there is nothing to remember, so the checkbox stays hidden.
    WatchActivity watch = watch("v13");
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertFalse(dialog.findViewById(R.id.adult_content_do_not_show_again_checkbox).isShown());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    playing(watch, "After hours");

    WatchActivity declined = watch("v13");
    // Waits for a new dialog instance; the earlier one is still the latest until then.
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // Runs the decline's posted work so the screen is finishing before the assert.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(declined.isFinishing());
  }

  @Test
  public void theAgeGateRemembersAConfirmedAccountAndTurnsAMinorAway() throws Exception {
    signIn("alice@example.com", "token-alice");
    WatchActivity watch = watch("v13");
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((CheckBox) dialog.findViewById(R.id.adult_content_do_not_show_again_checkbox)).setChecked(true);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    playing(watch, "After hours");
    // Asked again on a new screen, the confirmed account gets no new dialog: the latest is still
    // the first one.
    playing(watch("v13"), "After hours");
    assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

    // With no account left, the first screen asks again, with nothing to remember.
    shadowOf(AccountManager.get(app)).removeAllAccounts();
    // Raises the age gate again on the first screen, which is still open.
    watch.director.onAgeGate();
    AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
    assertFalse(again.findViewById(R.id.adult_content_do_not_show_again_checkbox).isShown());
    again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void theAgeGateTurnsAMinorAway() throws Exception {
    signIn("carol@example.com", "token-carol");
    WatchActivity watch = watch("v13");
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // This signed-in account is turned away with the underage message.
    assertEquals(app.getString(R.string.adult_content_underage),
        shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(watch.isFinishing());
  }

  @Test
  public void a3dVideoOnASlowNetworkWarnsFirstAndClosesWhenCancelled() throws Exception {
    // Mobile EDGE counts as too slow for 3D, which brings up the bandwidth warning.
    network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
    WatchActivity watch = watch("v14");
    shadowOf(Looper.getMainLooper()).idle();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(app.getString(R.string.warning_3d_bandwidth),
        shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    playing(watch, "Canyon in 3D");

    WatchActivity cancelled = watch("v14");
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(cancelled.isFinishing());
  }

  @Test
  public void aPreRollAdPlaysFirstItsClickOpensTheLandingPageAndASkipPlaysTheVideo()
      throws Exception {
    // Row 0 opens a video with a pre-roll ad.
    WatchActivity watch = watch(launch(), R.id.videos, 0);
    AdOverlay ad = child(watch.player, AdOverlay.class);
    waitFor(() -> ad.isShown() && watch.player.isPlaying());
    assertNotNull(find(ad, "Fresh flour, delivered"));
    find(ad, app.getString(R.string.ad_visit_advertiser)).performClick();
    assertEquals(Uri.parse(server.baseUri() + "ads/landing/a1"),
        shadowOf(watch).getNextStartedActivity().getData());
    find(ad, app.getString(R.string.ad_skip)).performClick();
    playing(watch, "Pancakes, fast");
    assertFalse(ad.isShown());
    // The visit click and the skip each ping before the video's own play ping.
    assertEquals(List.of("adplay", "adclick", "adskip", "play"), pings("v08", 4));
    // The ad's tracking calls, in the order they were made.
    assertEquals(List.of("ad=a1&hop=1", "ad=a1&hop=0"), toList(recorded("ads/tracking", "tracked")));
  }

  @Test
  public void anAdPlayedToItsEndGoesOnToTheVideo() throws Exception {
    WatchActivity watch = watch(launch(), R.id.videos, 0);
    AdOverlay ad = child(watch.player, AdOverlay.class);
    waitFor(() -> ad.isShown() && watch.player.isPlaying());
    complete();
    playing(watch, "Pancakes, fast");
    assertFalse(ad.isShown());
    // An ad played to its end sends neither an adclick nor an adskip ping.
    assertEquals(List.of("adplay", "play"), pings("v08", 2));
  }

  private static List<String> toList(JSONArray array) throws Exception {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      out.add(array.getString(i));
    }
    return out;
  }

  @Test
  public void anUpcomingLiveEventShowsItsOverlayAndARunningOnePlays() throws Exception {
    WatchActivity watch = watch("v15");
    LiveEventOverlay live = child(watch.player, LiveEventOverlay.class);
    waitFor(live::isShown);
    assertTrue(live.isShown());
    // An upcoming event shows its overlay and does not start playback.
    assertFalse(watch.player.isPlaying());
    playing(watch("v16"), "Concert, live now");
  }

  @Test
  public void theCcButtonListsTheTracksAndShowsTheChosenOne() throws Exception {
    WatchActivity watch = playing(watch(launch(), R.id.videos, 1), "Bread in ten steps");
    ViewGroup overlay = watch.controllerOverlay;
    tap(overlay);
    // The CC button, child 1, is shown only once a tap brings up the controls.
    waitFor(() -> overlay.getChildAt(1).isShown());
    overlay.getChildAt(1).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Item 1 is the English track, and clicking it turns those captions on.
    assertEquals("English", dialog.getListView().getAdapter().getItem(1));
    shadowOf(dialog).clickOnItem(1);
    waitFor(() -> find(watch.player, "Flour, water and salt.") != null);
    assertTrue(find(watch.player, "Flour, water and salt.").isShown());
  }

  @Test
  public void brandingArrivesAndTheScreenStays() throws Exception {
    WatchActivity watch = watch(launch(), R.id.videos, 4);
    waitFor(() -> watch.findViewById(R.id.branding).isShown());
    assertNotNull(find(watch.findViewById(R.id.branding), "carol"));
    playing(watch, "Chess opening traps");
    assertFalse(watch.isFinishing());
    assertNull(ShadowToast.getLatestToast());
  }

  @Test
  public void replayPlaysAnEndedVideoAgainFromItsStart() throws Exception {
    WatchActivity watch = playing(watch("v05"), "Bread in ten steps");
    complete();
    // Child 5 is the replay button, reached after the stream has ended.
    watch.controllerOverlay.getChildAt(5).performClick(); // the replay button
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(watch.player.isPlaying());
    // Whole seconds: after 2 s of idling, a position of 2000 to 2999 ms shows a restart from zero.
    assertEquals(2, watch.player.getCurrentPosition() / 1000);
  }

  @Test
  public void aPlayerFailureOffersARetryThatPlaysTheStreamAgain() throws Exception {
    // Kept in an array so the lambda can change it. Only the first stream fails, at 5 s, so the
    // retry plays clean.
    int[] plays = {0};
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      MediaInfo info = new MediaInfo(20000, 0);
      if (plays[0]++ == 0) {
        info.scheduleErrorAtOffset(5000, 1, 0);
      }
      return info;
    });
    WatchActivity watch = playing(watch("v05"), "Bread in ten steps");
    // Six seconds passes the 5 s error scheduled above.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    // The first TextView child of the overlay carries the error and its retry hint.
    TextView error = child(watch.controllerOverlay, TextView.class);
    assertTrue(error.getText().toString().endsWith(app.getString(R.string.tap_to_retry)));
    error.performClick();
    playing(watch, "Bread in ten steps");
  }

  @Test
  public void theOwnerWatchesHerPrivateUploadWithItsComments() throws Exception {
    signIn("alice@example.com", "token-alice");
    WatchActivity watch = playing(watch(menu(launch(), R.string.my_channel), R.id.uploads, 0),
        "Unfinished cut");
    ListView comments = (ListView) watch.findViewById(R.id.comments);
    waitFor(() -> comments.getAdapter().getView(0, null, comments).getVisibility() == View.GONE);
    assertNull(ShadowToast.getLatestToast());
  }

  @Test
  public void landscapeEntersFullscreenAndPortraitLeavesIt() throws Exception {
    // Opened by intent directly, not through the navigator.
    ActivityController<WatchActivity> watch = Robolectric.buildActivity(WatchActivity.class,
        new Intent(PlusOneClient.ACTION_WATCH).putExtra("video_id", "v05")).setup();
    // info is looked up once, so the asserts hold only if the screen handles the change without
    // being recreated.
    View info = watch.get().findViewById(R.id.info);
    Configuration config = new Configuration(app.getResources().getConfiguration());
    config.orientation = Configuration.ORIENTATION_LANDSCAPE;
    watch.configurationChange(config);
    assertEquals(View.GONE, info.getVisibility());
    config.orientation = Configuration.ORIENTATION_PORTRAIT;
    watch.configurationChange(config);
    assertEquals(View.VISIBLE, info.getVisibility());
  }

  @Test
  public void aLiveStreamCannotBeScrubbed() throws Exception {
    WatchActivity watch = playing(watch("v16"), "Concert, live now");
    View overlay = watch.controllerOverlay;
    int y = (int) field(overlay, "knobY") + 8;
    touch(overlay, MotionEvent.ACTION_DOWN, (int) field(overlay, "knobX") + 8, y);
    touch(overlay, MotionEvent.ACTION_MOVE, overlay.getWidth() / 2, y);
    touch(overlay, MotionEvent.ACTION_UP, overlay.getWidth() / 2, y);
    // Dragging the knob on a live stream moves nothing, so the position stays under 5 s.
    assertTrue(watch.player.getCurrentPosition() < 5000);
  }

  @Test
  public void aTapOnThePartnerOverlayOpensItsSiteAndElsewhereReachesTheControls()
      throws Exception {
    WatchActivity watch = playing(watch("v17"), "Single, official video");
    VevoOverlayView partner = child(watch.player, VevoOverlayView.class);
    // Coordinates are relative to the player. The point lies 2 px inside the partner overlay,
    // which is a child of the player.
    touch(watch.player, MotionEvent.ACTION_DOWN, partner.getLeft() + 2, partner.getTop() + 2);
    touch(watch.player, MotionEvent.ACTION_UP, partner.getLeft() + 2, partner.getTop() + 2);
    assertEquals("www.vevo.com", shadowOf(watch).getNextStartedActivity().getData().getHost());
    // Touches away from the partner overlay reach the controls and pause playback.
    tap(watch.player);
    assertFalse(watch.player.isPlaying());
  }
}
