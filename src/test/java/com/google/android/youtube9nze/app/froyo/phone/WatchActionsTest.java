/*
 * Exercises the watch screen's actions under Robolectric against a StubServer that is started and
 * stopped around each test. The actions covered are rating, adding to watch later, favorites and
 * playlists, copy, share and flag, creating a username, comments, music-video lists, and playing
 * on a paired TV screen. Each test builds a WatchActivity from a watch intent and waits for its
 * video. It then clicks controls through PhoneScreensTest helpers and checks both the UI and the
 * server's state, read back over HTTP with get and ids. Dialog lists are found under the latest
 * ShadowDialog and awaited until loaded. Tests that need an account call signIn themselves, since
 * setUp only starts the server.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.click;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.confirm;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.find;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.loaded;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.serve;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.signIn;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.titles;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.stubs.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The actions on the watch screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WatchActionsTest {
  /**
   * Its baseUri is used both to query feeds directly and to build the URLs the app is expected to
   * share.
   */
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = serve();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * setup() takes the screen through create, start, postCreate, resume and visible; the video then
   * arrives asynchronously, so callers only get the screen once it is set.
   */
  private static WatchActivity watch(String videoId) throws Exception {
    WatchActivity watch = Robolectric.buildActivity(WatchActivity.class,
        new Intent(PlusOneClient.ACTION_WATCH).putExtra("video_id", videoId)).setup().get();
    waitFor(() -> watch.video != null);
    return watch;
  }

  /** The stand-in's answer to a GET, as the token's user. */
  private JSONObject get(String path, String token) throws Exception {
    // A null token sends no Authorization header, as for the TV screen's state, which needs no
    // user.
    HttpURLConnection c = (HttpURLConnection) new URL(server.baseUri() + path).openConnection();
    if (token != null) {
      c.setRequestProperty("Authorization", "GoogleLogin auth=" + token);
    }
    try (InputStream in = c.getInputStream()) {
      // Every answer keeps its payload under "data"; a missing key throws JSONException, which
      // fails the test.
      return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
          .getJSONObject("data");
    }
  }

  /**
   * Keeps the server's order, so after adding v06 to watch later this gives v10, v09, v06.
   */
  private List<String> ids(String feed, String token) throws Exception {
    List<String> ids = new ArrayList<>();
    JSONArray items = get(feed, token).getJSONArray("items");
    for (int i = 0; i < items.length(); i++) {
      ids.add(items.getJSONObject(i).getString("id"));
    }
    return ids;
  }

  /** The list in the dialog shown last, once its page has come: its fixed rows show before. */
  private static ListView dialogList() throws InterruptedException {
    // Searches from the latest dialog's decor view down to its first ListView.
    ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    waitFor(() -> loaded(list));
    return list;
  }

  /**
   * Depth-first: returns the view itself if it is a ListView, else the first match among its
   * children in order, or null when there is none.
   */
  private static ListView listIn(View root) {
    if (root instanceof ListView) {
      return (ListView) root;
    }
    // The instanceof check in the condition ends the loop at leaf views before any cast.
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      ListView found = listIn(((ViewGroup) root).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The texts of one view of each row. */
  private static List<String> texts(ListView list, int viewId) {
    List<String> texts = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      View row = adapter.getView(i, null, list);
      // A viewId of 0 means each row is itself the TextView, as in the related-artists list.
      TextView text = viewId == 0 ? (TextView) row : (TextView) row.findViewById(viewId);
      // Rows without that view are skipped, so the result can be shorter than the adapter's count.
      if (text != null) {
        texts.add(text.getText().toString());
      }
    }
    return texts;
  }

  private static void toast(String text) throws InterruptedException {
    // Polls for the toast; the assertion that follows names the missing text if it never showed.
    waitFor(() -> ShadowToast.showedToast(text));
    assertTrue(text, ShadowToast.showedToast(text));
  }

  /** Taps the row of the add-to dialog (0 watch later, 1 favorites, 2 new playlist). */
  private static void addTo(WatchActivity watch, int row) throws InterruptedException {
    // Each call opens the dialog again and taps a row only after the list's page has loaded.
    click(watch, "Add to");
    dialogList().performItemClick(null, row, 0);
    // Runs the work the tap posted before returning, so the next toast or dialog check can see its
    // effect.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void likeStoresTheRating() throws Exception {
    signIn("alice@example.com", "token-alice");
    WatchActivity watch = watch("v01");
    click(watch, "Like");
    toast("You like this video");
    assertEquals("like", get("feeds/api/videos/v01/ratings", "token-alice").getString("mine"));
    // Liking selects the like button and leaves dislike unselected.
    assertTrue(watch.findViewById(R.id.like_button).isSelected());
    assertFalse(watch.findViewById(R.id.dislike_button).isSelected());
    View panel = watch.findViewById(R.id.plus1_button_panel);
    assertEquals(View.VISIBLE, panel.getVisibility());
    // The like and dislike subpanel sits directly inside the plus-one panel.
    assertEquals(panel, watch.findViewById(R.id.like_dislike_subpanel).getParent());
  }

  @Test
  public void addToWatchLaterFavoritesAndPlaylists() throws Exception {
    signIn("alice@example.com", "token-alice");
    WatchActivity watch = watch("v06");
    click(watch, "Add to");
    // The three fixed rows come first, then alice's playlists once their page has come.
    assertEquals(asList("Watch later", "Favorites", "New playlist", "Road trips", "Drafts"),
        titles(dialogList()));
    addTo(watch, 0);
    toast("Added to watch later");
    // v06 is appended after the two videos already there.
    assertEquals(asList("v10", "v09", "v06"), ids("feeds/api/users/default/watch_later",
        "token-alice"));

    addTo(watch, 1);
    toast("Added to favorites");
    assertTrue(ids("feeds/api/users/default/favorites", "token-alice").contains("v06"));
    // Clears the toasts seen so far, so only the second add's answer can match.
    ShadowToast.reset();
    addTo(watch, 1);
    toast("Already in your favorites");

    watch.removeDialog(11);
    // Row 3 is the first playlist after the three fixed rows, here Road trips.
    addTo(watch, 3);
    toast("Added to Road trips");
    assertEquals(asList("v01", "v02", "v03", "v06"), ids("feeds/api/playlists/PL1",
        "token-alice"));

    // Row 2 opens a name prompt; confirming it creates the playlist and adds the video.
    addTo(watch, 2);
    waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.name) != null);
    ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText("Knives");
    confirm();
    toast("Added to Knives");
    // The server gives the new playlist the id PLN1, and it holds only this video.
    assertEquals(asList("v06"), ids("feeds/api/playlists/PLN1", "token-alice"));
  }

  @Test
  public void copyShareAndFlag() throws Exception {
    WatchActivity watch = watch("v01");
    // Copy, share and flag all use this server-based watch URL, and none of them needs a sign-in.
    String url = server.baseUri() + "watch?v=v01";
    click(watch, "Copy URL");
    toast("URL copied");
    assertEquals(url, ((ClipboardManager) watch.getSystemService(Context.CLIPBOARD_SERVICE))
        .getPrimaryClip().getItemAt(0).getText().toString());
    click(watch, "Share");
    Intent chooser = shadowOf(watch).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // Share wraps a text intent in a chooser, and the URL travels in the wrapped intent's
    // EXTRA_TEXT.
    assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
        .getStringExtra(Intent.EXTRA_TEXT));
    click(watch, "Flag");
    // Flag opens the server's flag page for this video.
    assertEquals(server.baseUri() + "flag?v=v01",
        shadowOf(watch).getNextStartedActivity().getDataString());
  }

  @Test
  public void aUsernameIsCreatedBeforeAFavoriteIsAdded() throws Exception {
    // erin has no username yet, so adding a favorite first shows the username dialog.
    signIn("erin@example.com", "token-erin");
    WatchActivity watch = watch("v01");
    addTo(watch, 1);
    waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.username) != null);
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    // Cancelling the dialog must leave erin's favorites empty, as the server reports.
    assertEquals(asList(), ids("feeds/api/users/default/favorites", "token-erin"));
    addTo(watch, 1);
    waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.username) != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    EditText name = (EditText) dialog.findViewById(R.id.username);
    TextView status = (TextView) dialog.findViewById(R.id.username_status);
    // The dialog fills in a proposed name and checks it; erin is expected to be suggested and
    // free.
    waitFor(() -> name.getText().toString().equals("erin"));
    assertEquals("erin is available", status.getText().toString());

    name.setText("alice");
    // Advances the main looper's clock by 500 ms so work posted with a delay after typing can run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    waitFor(() -> status.getText().toString().equals("alice is taken"));
    assertEquals("alice is taken", status.getText().toString());
    // While the name is taken, the dialog's positive button stays disabled.
    assertFalse(((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).isEnabled());

    name.setText("erin");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    waitFor(() -> status.getText().toString().equals("erin is available"));
    // With the name free again, confirming creates the username and then completes the favorite.
    confirm();
    toast("Added to favorites");
    assertEquals("erin", get("feeds/api/users/default/username", "token-erin")
        .getString("username"));
    assertEquals(asList("v01"), ids("feeds/api/users/default/favorites", "token-erin"));
  }

  @Test
  public void theVideosCommentsAreListed() throws Exception {
    WatchActivity watch = watch("v01");
    ListView comments = (ListView) watch.findViewById(R.id.comments);
    // Comments load asynchronously; v01 is expected to have two.
    waitFor(() -> texts(comments, R.id.comment).size() == 2);
    assertEquals(asList("That light on the water!", "Which harbour is this?"),
        texts(comments, R.id.comment));
    assertEquals(asList("bob", "carol"), texts(comments, R.id.author));
  }

  @Test
  public void commentsPastTheFirstPageLoadAtTheListsEnd() throws Exception {
    ListView comments = (ListView) watch("v06").findViewById(R.id.comments);
    // v06's first page holds ten comments; reaching the list's end loads the next page, which adds
    // one more.
    waitFor(() -> texts(comments, R.id.comment).size() == 10);
    // Scrolls 100 pixels at a time until the last row is visible.
    while (comments.getLastVisiblePosition() < comments.getCount() - 1) {
      comments.scrollListBy(100); // to the list's end
    }
    waitFor(() -> texts(comments, R.id.comment).size() == 11);
    assertEquals("Eleven", texts(comments, R.id.comment).get(10));
  }

  @Test
  public void aMusicVideoShowsTheArtistsVideosWithItMarkedAndRelatedArtists() throws Exception {
    WatchActivity watch = watch("v02");
    ListView tracks = (ListView) watch.findViewById(R.id.music_videos);
    // v02 is a music video, and its artist's list is expected to hold three tracks.
    waitFor(() -> tracks.getAdapter().getCount() == 3);
    assertEquals(asList("Harbour at dawn", "Mountain pass by bike", "Night market"),
        texts(tracks, R.id.information));
    for (int i = 0; i < 3; i++) {
      // Only row 1, the video being watched, shows the now-playing mark.
      assertEquals(i == 1, tracks.getAdapter().getView(i, null, tracks)
          .findViewById(R.id.now_playing).getVisibility() == View.VISIBLE);
    }
    // Related-artist rows are plain TextViews, so viewId 0 reads the rows themselves.
    assertEquals(asList("Night Ferry", "Quay Street"),
        texts((ListView) watch.findViewById(R.id.related_artists), 0));
  }

  /**
   * Checked exceptions are turned into AssertionError so this can be called inside waitFor's
   * lambda.
   */
  private String screen(String field) {
    try {
      return get("screens/tv-living-room", null).getString(field);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /**
   * True only if the text is found under the player and the view is actually shown.
   */
  private static boolean shown(WatchActivity watch, String text) {
    View view = find(watch.player, text);
    return view != null && view.isShown();
  }

  /** Pairs the living-room screen from the chooser, after a wrong code, and plays on it. */
  private static void pair(WatchActivity watch) throws InterruptedException {
    click(watch, "Play on TV");
    // With no screen paired yet, the chooser offers only this phone and adding a screen.
    assertEquals(asList("This phone", "Add a screen"), texts(dialogList(), R.id.device_name));
    dialogList().performItemClick(null, 1, 0);
    shadowOf(Looper.getMainLooper()).idle();
    Dialog pair = ShadowDialog.getLatestDialog();
    EditText code = (EditText) pair.findViewById(R.id.pairing_code);
    // A three-digit code is refused with a toast.
    code.setText("999");
    pair.findViewById(R.id.done_button).performClick();
    toast("Invalid pairing code");
    // Nine digits are shown grouped in threes with dashes, so 123456789 reads 123-456-789.
    code.setText("123456789");
    assertEquals("123-456-789", code.getText().toString());
    pair.findViewById(R.id.done_button).performClick();
    // Pairing has worked once the player shows the now-playing overlay.
    waitFor(() -> shown(watch, "Now playing on Screen 1"));
  }

  @Test
  public void aVideoPlaysOnAPairedTvScreen() throws Exception {
    WatchActivity watch = watch("v01");
    // Kept so the end of the test can check that leaving the TV gives the player back the same
    // handler.
    Handler playerHandler = watch.player.getEventHandler();
    pair(watch);
    assertNotNull(find(watch.player, "Now playing on Screen 1"));
    // The server's state for the screen shows this video playing.
    JSONObject screen = get("screens/tv-living-room", null);
    assertEquals("v01", screen.getString("videoId"));
    assertEquals("PLAYING", screen.getString("state"));

    // The phone's play/pause button now controls the TV screen.
    watch.findViewById(R.id.playpause).performClick();
    waitFor(() -> screen("state").equals("PAUSED"));
    assertEquals("PAUSED", screen("state"));

    // A second watch screen hears of the screen's video before its own has come.
    ActivityController<WatchActivity> next = Robolectric.buildActivity(WatchActivity.class,
        new Intent(PlusOneClient.ACTION_WATCH).putExtra("video_id", "v01")).create();
    next.get().remoteOverlay.onVideoChanged("v01");
    // Only after the notice does the second screen finish starting.
    WatchActivity second = next.start().postCreate(null).resume().visible().get();
    waitFor(() -> shown(second, "Now playing on Screen 1"));
    assertTrue(shown(second, "Now playing on Screen 1"));

    watch.removeDialog(30);
    click(watch, "Play on TV");
    // The paired screen is now listed between this phone and adding a screen.
    assertEquals(asList("This phone", "Screen 1", "Add a screen"),
        texts(dialogList(), R.id.device_name));
    // Choosing this phone disconnects, and the overlay goes away.
    dialogList().performItemClick(null, 0, 0);
    waitFor(() -> find(watch.player, "Now playing on Screen 1") == null);
    assertNull(find(watch.player, "Now playing on Screen 1"));
    assertSame(playerHandler, watch.player.getEventHandler());
  }

  @Test
  public void theNextVideoWhileConnectedIsOfferedToTheScreen() throws Exception {
    // A two-video playlist, v01 then v05, so onNext moves to v05.
    WatchActivity watch = Robolectric.buildActivity(WatchActivity.class,
        new Intent(PlusOneClient.ACTION_WATCH).putExtra("in_playlist", true)
            .putStringArrayListExtra("video_ids", new ArrayList<>(asList("v01", "v05"))))
        .setup().get();
    waitFor(() -> watch.video != null);
    pair(watch);
    ImageView thumbnail = (ImageView) watch.findViewById(R.id.video_thumbnail);
    waitFor(() -> thumbnail.getDrawable() != null);
    // The current drawable is kept so the wait below can tell when the next video's thumbnail has
    // replaced it.
    Drawable first = thumbnail.getDrawable();
    // Moving on while connected offers the next video to the screen rather than sending it.
    watch.director.onNext();
    // Waits for the offer, the new thumbnail and the hidden music list together.
    waitFor(() -> shown(watch, "Play on Screen 1") && thumbnail.getDrawable() != first
        && watch.findViewById(R.id.music_videos).getVisibility() == View.GONE);
    assertEquals("v05", watch.video.id);
    assertEquals(View.GONE, watch.findViewById(R.id.music_videos).getVisibility());
    // Tapping the offer sends v05 to the screen.
    watch.findViewById(R.id.play_on_screen_layout).performClick();
    waitFor(() -> screen("videoId").equals("v05"));
    assertTrue(shown(watch, "Now playing on Screen 1"));
    // A retry reconnects with the overlay's video, loaded anew for the next one.
    find(watch.player, "Retry").performClick();
    // After the retry, pausing still acts on v05 on the screen.
    watch.findViewById(R.id.playpause).performClick();
    waitFor(() -> screen("state").equals("PAUSED"));
    assertEquals("v05", screen("videoId"));
  }
}
