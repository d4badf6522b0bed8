/*
 * Robolectric tests of the phone home, channel, playlist and favorites screens, plus shared
 * helpers that BrowseScreensTest imports statically. Each test gets a StubServer on a free port,
 * and its base URI is written to default SharedPreferences under services_base_uri before any
 * activity starts. launch starts the launcher activity, menu clicks an options item, and follow
 * builds whichever activity was started next. rows, rowsAfter and shown rely on waitFor, which
 * keeps idling the main looper and sleeping until background answers have been posted and the
 * condition holds. Lists are read through their adapters, always leaving out the adapter's last
 * row, the loading footer that loaded inspects.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static android.content.Context.CONNECTIVITY_SERVICE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.adapters.SubscriptionAdapter;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.model.Playlist;
import com.google.android.youtube9nze.core.model.Subscription;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {
  private StubServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    // The server and its preference are set up before any test launches an activity that reads
    // services_base_uri.
    server = serve();
    app = RuntimeEnvironment.getApplication();
  }

  /** Starts the stand-in server and points the app at it. */
  public static StubServer serve() throws Exception {
    // Port 0 asks for any free port, so the preference stores baseUri() rather than a fixed
    // address.
    StubServer server = StubServer.start(0);
    // commit writes synchronously, unlike apply, so the value is stored before any activity reads
    // it.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("services_base_uri", server.baseUri()).commit();
    return server;
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Stores the account and token in the shadow AccountManager and runs the application's
   * authorizer with a callback that ignores every outcome. It then idles the main looper so the
   * authorizer's posted work has run before the caller launches anything.
   */
  public static void signIn(String name, String token) {
    Application app = RuntimeEnvironment.getApplication();
    Account account = new Account(name, UserAuthorizer.ACCOUNT_TYPE);
    shadowOf(AccountManager.get(app)).addAccount(account);
    AccountManager.get(app).setAuthToken(account, UserAuthorizer.TOKEN_TYPE, token);
    ((YouTubeApplication) app).getUserAuthorizer().authenticate(
        Robolectric.buildActivity(Activity.class).get(), new AuthenticationCallback() {
          public void onAuthenticated(UserAuth auth) {}
          public void onNotAuthenticated() {}
          public void onAuthenticationError(Exception e) {}
        });
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Idles the main looper until the condition holds (background answers arrive meanwhile). */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // At most 3000 passes with 10 ms sleeps, about 30 seconds of sleeping. The sleeps give
    // background threads time to post their answers to the main looper. On timeout it returns
    // quietly, so the caller's next assertion is what fails.
    for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    // One last idle runs anything posted after the final check, including work queued when the
    // condition was already true on the first pass.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Starts the activity that the app started last from the given one. */
  public static Activity follow(Activity from) throws Exception {
    // Consumes the next started intent. An explicit component names the class directly; otherwise
    // the package manager resolves the implicit intent. The target is built with that same intent,
    // so its extras and data reach the new screen.
    Intent intent = shadowOf(from).getNextStartedActivity();
    String name = intent.getComponent() != null ? intent.getComponent().getClassName()
        : from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
        .setup().get();
  }

  public static Activity launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
        .setup().get();
  }

  /**
   * The titles of a list's rows, once a page of it has come: fixed rows, such as the playlists
   * tab's watch later and favorites, stand for no item.
   */
  public static List<String> rows(Activity activity, int listId) throws InterruptedException {
    ListView list = (ListView) activity.findViewById(listId);
    // Waits until some row before the footer has a non-null item, so the fixed rows, whose items
    // are null, never end the wait alone. With zero adapter rows the range from 0 to -1 is empty,
    // and the wait runs to its limit.
    waitFor(() -> IntStream.range(0, list.getAdapter().getCount() - 1)
        .anyMatch(i -> list.getAdapter().getItem(i) != null));
    return titles(list);
  }

  public static List<String> titles(ListView list) {
    // Reads R.id.title from a freshly bound view for each row before the footer, so fixed rows
    // such as Watch later are included. A list that holds only its footer gives an empty list.
    List<String> titles = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount() - 1; i++) {
      titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.title))
          .getText().toString());
    }
    return titles;
  }

  /** The view showing the text, anywhere under root. */
  public static View find(View root, String text) {
    // Depth-first, pre-order search for an exact, case-sensitive text match, visible or not. It
    // returns the first match or null, so click and more fail when the label is absent.
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return root;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View found = find(((ViewGroup) root).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  public static void click(Activity activity, String text) {
    find(activity.getWindow().getDecorView(), text).performClick();
    // Runs whatever the click posted to the main thread before the test reads the screen.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the row's "more" view, then the button of the toolbar dialog. */
  public static void more(Activity activity, int listId, int row, String button) {
    ListView list = (ListView) activity.findViewById(listId);
    // A freshly bound view for the row is clicked on its more view, which opens the toolbar
    // dialog. The button is then searched by its label in that dialog's window.
    list.getAdapter().getView(row, null, list).findViewById(R.id.more).performClick();
    find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void confirm() {
    // Presses the positive button of the most recent AlertDialog, then idles the looper so the
    // confirmed action's posted work runs.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits until the list's rows differ from before, and returns them. */
  public static List<String> rowsAfter(Activity activity, int listId, List<String> before)
      throws InterruptedException {
    ListView list = (ListView) activity.findViewById(listId);
    // A one-element array lets the lambda keep the last titles it read, because a lambda cannot
    // assign a captured local.
    List<String>[] now = new List[1];
    // Titles are read first and both conditions must hold, the rows changed and the footer gone,
    // so a page still arriving is not returned. On timeout the last titles read are returned.
    waitFor(() -> !(now[0] = titles(list)).equals(before) && loaded(list));
    return now[0];
  }

  /** Whether no page of the list is on its way: its last row, the loading footer, is gone. */
  public static boolean loaded(ListView list) {
    // The answer rests only on whether a fresh binding of position count - 1 comes back GONE.
    return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
        .getVisibility() == View.GONE;
  }

  public static Activity menu(Activity from, int item) throws Exception {
    // Clicks the options item, then follow builds the screen that the item started.
    shadowOf(from).clickMenuItem(item);
    return follow(from);
  }

  @Test
  public void homeShowsTheSignedInUsersFeed() throws Exception {
    signIn("alice@example.com", "token-alice");
    Activity home = launch();
    assertTrue(home instanceof HomeActivity);
    assertEquals(asList("Blitz with commentary", "Kitchen tour", "Pancakes, fast",
        "Endgame basics", "Soup for a cold day", "Chess opening traps", "Knife skills",
        "Bread in ten steps"), rows(home, R.id.videos));
  }

  @Test
  public void homeShowsTheDefaultFeedSignedOutOrOnAnAuthError() throws Exception {
    assertEquals("Pancakes, fast", rows(launch(), R.id.videos).get(0));
    // The second launch runs with a stored token of "expired", and it must show the same first row
    // as the signed-out launch.
    signIn("alice@example.com", "expired");
    assertEquals("Pancakes, fast", rows(launch(), R.id.videos).get(0));
  }

  @Test
  public void homeRowsFollowTheNetwork() throws Exception {
    Activity home = launch();
    ListView list = (ListView) home.findViewById(R.id.videos);
    rows(home, R.id.videos);
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(CONNECTIVITY_SERVICE);
    // A null active network followed by the connectivity broadcast puts the app offline, and the
    // first row must then bind disabled.
    shadowOf(cm).setActiveNetworkInfo(null);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(list.getAdapter().getView(0, null, list).isEnabled());
    // A connected Wi-Fi network followed by a second broadcast must bind the row enabled again.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(list.getAdapter().getView(0, null, list).isEnabled());
  }

  private Activity channel() throws Exception {
    // Sign-in comes first because the channel screen finishes when nobody is signed in, as
    // notSignedInClosesTheChannelAndFavorites checks.
    signIn("alice@example.com", "token-alice");
    return menu(launch(), R.string.my_channel);
  }

  @Test
  public void myChannelShowsThreeTabsWithTheirButtons() throws Exception {
    Activity channel = channel();
    View root = channel.getWindow().getDecorView();
    assertEquals(asList("Unfinished cut", "Night market", "Mountain pass by bike",
        "Harbour at dawn"), rows(channel, R.id.uploads));
    assertEquals(asList("Watch later", "Favorites", "Road trips", "Drafts"),
        rows(channel, R.id.playlists));
    assertEquals(asList("Videos by bob", "Videos by carol"), rows(channel, R.id.subscriptions));
    // A row that showed a prefixed playlist's disabled title is enabled for the next.
    ListView list = (ListView) channel.findViewById(R.id.subscriptions);
    // A separate adapter checks view reuse: row 0 is bound from a prefixed playlist, and that view
    // is reused as convertView for a user subscription whose title must be enabled again.
    SubscriptionAdapter adapter = new SubscriptionAdapter(channel);
    adapter.setItems(asList(new Subscription(Subscription.Type.PLAYLIST, "[4]Mix"),
        new Subscription(Subscription.Type.USER, "bob")));
    View row = adapter.getView(0, null, list);
    assertTrue(adapter.getView(1, row, list).findViewById(R.id.title).isEnabled());
    String[] buttons = {"Upload", "New playlist", "Rentals", "Sign out"};
    // Each entry is a tab label followed by the two buttons that must show on that tab; every
    // other name in buttons must be hidden there.
    for (String[] tab : new String[][] {{"Uploads", "Upload", "Sign out"},
        {"Playlists", "New playlist", "Sign out"}, {"Subscriptions", "Rentals", "Sign out"}}) {
      click(channel, tab[0]);
      for (String button : buttons) {
        boolean shown = button.equals(tab[1]) || button.equals(tab[2]);
        assertEquals(tab[0] + " " + button, shown, find(root, button).isShown());
      }
    }
    // Starting straight on the playlists tab through newTabIntent must show New playlist without
    // any tab click.
    Activity playlists = Robolectric.buildActivity(MyChannelActivity.class,
        MyChannelActivity.newTabIntent(app, R.id.playlists)).setup().get();
    assertTrue(find(playlists.getWindow().getDecorView(), "New playlist").isShown());
  }

  @Test
  public void deleteAnUpload() throws Exception {
    Activity channel = channel();
    List<String> before = rows(channel, R.id.uploads);
    more(channel, R.id.uploads, 1, "Delete");
    // Confirms by hand without idling, then runOneTask runs a single queued task. Row 1 is read
    // while its details still say "Deleting…", before the rest of the work runs.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).runOneTask();
    ListView list = (ListView) channel.findViewById(R.id.uploads);
    assertEquals("Deleting…", ((TextView) list.getAdapter().getView(1, null, list)
        .findViewById(R.id.details)).getText().toString());
    // rowsAfter waits until the deleted second row is gone and the footer is hidden.
    assertEquals(asList("Unfinished cut", "Mountain pass by bike", "Harbour at dawn"),
        rowsAfter(channel, R.id.uploads, before));
    assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void createAndDeleteAPlaylist() throws Exception {
    Activity channel = channel();
    List<String> before = rows(channel, R.id.playlists);
    // The Playlists tab is chosen first because New playlist only shows on that tab.
    click(channel, "Playlists");
    click(channel, "New playlist");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.name)).setText("Trains");
    confirm();
    List<String> after = rowsAfter(channel, R.id.playlists, before);
    assertEquals(asList("Watch later", "Favorites", "Road trips", "Drafts", "Trains"), after);
    assertEquals("Playlist created", ShadowToast.getTextOfLatestToast());

    // Row 2 is Road trips, after the fixed Watch later and Favorites rows, and the dialog title
    // names it.
    more(channel, R.id.playlists, 2, "Delete");
    assertEquals("Delete Road trips",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    confirm();
    assertEquals(asList("Watch later", "Favorites", "Drafts", "Trains"),
        rowsAfter(channel, R.id.playlists, after));
    assertEquals("Playlist deleted", ShadowToast.getTextOfLatestToast());

    // After that delete the rows shift up, so position 2 now holds Drafts; this dialog is only
    // opened and never confirmed.
    more(channel, R.id.playlists, 2, "Delete");
    assertEquals("Delete Drafts",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test
  public void thePlaylistsTabOpensWatchLaterFavoritesAndAPlaylist() throws Exception {
    Activity channel = channel();
    ListView list = (ListView) channel.findViewById(R.id.playlists);
    rows(channel, R.id.playlists);
    // Positions 0 and 1 are the fixed Watch later and Favorites rows, and position 2 is the first
    // playlist of the account.
    list.performItemClick(null, 0, 0);
    Activity watchLater = follow(channel);
    assertEquals(asList("Chess opening traps", "Kitchen tour"), rows(watchLater, R.id.playlist));
    assertEquals("Watch later", shown(watchLater, R.id.header_title));
    list.performItemClick(null, 1, 0);
    assertEquals(asList("Bread in ten steps", "Endgame basics", "Pancakes, fast"),
        rows(follow(channel), R.id.playlist));
    list.performItemClick(null, 2, 0);
    Activity playlist = follow(channel);
    assertEquals(asList("Harbour at dawn", "Mountain pass by bike", "Night market"),
        rows(playlist, R.id.playlist));
    assertEquals("By alice, 3 videos", shown(playlist, R.id.playlist_details));
  }

  public static String header(Activity activity, int id) {
    // Returns null while the view is not VISIBLE, so tests can assert that a header is hidden and
    // shown can wait for it to appear.
    TextView view = (TextView) activity.findViewById(id);
    return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
  }

  /** The header's text once it shows: the details arrive apart from the rows. */
  public static String shown(Activity activity, int id) throws InterruptedException {
    waitFor(() -> header(activity, id) != null);
    return header(activity, id);
  }

  @Test
  public void rentalsOpenForTheAccountOrAreUnavailable() throws Exception {
    Activity channel = channel();
    rows(channel, R.id.subscriptions);
    click(channel, "Subscriptions");
    click(channel, "Rentals");
    // With no activity registered for the rentals URI, the first click shows only the
    // rentals_unavailable toast.
    assertEquals(app.getString(R.string.rentals_unavailable), ShadowToast.getTextOfLatestToast());
    Intent rentals = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUri() + "rentals"));
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "rentals";
    info.activityInfo.name = "Rentals";
    // Registers a handler for the exact rentals intent, so the second click can start it with the
    // data URI and the account name extra.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(rentals, info);
    click(channel, "Rentals");
    Intent started = shadowOf(channel).getNextStartedActivity();
    assertEquals(rentals.getData(), started.getData());
    assertEquals("alice@example.com", started.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
  }

  @Test
  public void logoutForgetsTheAccountAndGoesHome() throws Exception {
    Activity channel = channel();
    // The uploads are loaded before sign-out, so the screen has finished loading when Sign out is
    // clicked.
    rows(channel, R.id.uploads);
    click(channel, "Sign out");
    Activity home = follow(channel);
    assertTrue(home instanceof HomeActivity);
    // After sign-out, home must show the first row of the signed-out feed again.
    assertEquals("Pancakes, fast", rows(home, R.id.videos).get(0));
  }

  @Test
  public void removeAFavorite() throws Exception {
    signIn("alice@example.com", "token-alice");
    Activity favorites = menu(launch(), R.string.channel_favorites);
    List<String> before = rows(favorites, R.id.playlist);
    assertEquals("Favorites", shown(favorites, R.id.header_title));
    more(favorites, R.id.playlist, 0, "Remove from favorites");
    assertEquals(asList("Endgame basics", "Pancakes, fast"),
        rowsAfter(favorites, R.id.playlist, before));
  }

  @Test
  public void notSignedInClosesTheChannelAndFavorites() throws Exception {
    Activity home = launch();
    // Both items are opened from the same home screen, and each screen must be finishing once the
    // looper idles.
    for (int item : new int[] {R.string.my_channel, R.string.channel_favorites}) {
      Activity screen = menu(home, item);
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(screen.isFinishing());
    }
  }

  @Test
  public void aPlaylistByUriAndByALinksId() throws Exception {
    // Opens a playlist straight from its feed URI on the server, with false as the third argument
    // of newIntent.
    Activity byUri = Robolectric.buildActivity(PlaylistActivity.class, PlaylistActivity.newIntent(
        app, Uri.parse(server.baseUri() + "feeds/api/playlists/PL3"), false)).setup().get();
    assertEquals(asList("Pancakes, fast", "Knife skills", "Soup for a cold day",
        "Bread in ten steps"), rows(byUri, R.id.playlist));
    assertEquals("Weeknight cooking", shown(byUri, R.id.header_title));
    assertEquals("Quick dinners", shown(byUri, R.id.playlist_summary));

    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/playlist?list=PL1"));
    // The manifest must route a playlist link with a list parameter to PlaylistActivity, which
    // then loads that list by its id.
    ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
    assertEquals(PlaylistActivity.class.getName(), target.activityInfo.name);
    Activity byId = Robolectric.buildActivity(PlaylistActivity.class, link).setup().get();
    assertEquals(asList("Harbour at dawn", "Mountain pass by bike", "Night market"),
        rows(byId, R.id.playlist));
    assertEquals("By alice, 3 videos", shown(byId, R.id.playlist_details));
  }

  @Test
  public void theUsersOwnPlaylistWithAVideoRemoved() throws Exception {
    Activity channel = channel();
    rows(channel, R.id.playlists);
    ((ListView) channel.findViewById(R.id.playlists)).performItemClick(null, 3, 0);
    Activity drafts = follow(channel);
    List<String> before = rows(drafts, R.id.playlist);
    assertEquals(asList("Unfinished cut", "Mountain pass by bike"), before);
    more(drafts, R.id.playlist, 0, "Remove from playlist");
    assertEquals(asList("Mountain pass by bike"), rowsAfter(drafts, R.id.playlist, before));
  }

  @Test
  public void playlistHeaderDetailsBySizeAndAnUnknownPlaylist() throws Exception {
    PlaylistActivity activity = (PlaylistActivity) Robolectric.buildActivity(
        PlaylistActivity.class, new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://localhost/playlist?list=none"))).setup().get();
    // For an unknown list id the wait only needs the title to be hidden, and the details must be
    // hidden as well.
    waitFor(() -> header(activity, R.id.header_title) == null);
    assertEquals(null, header(activity, R.id.playlist_details));
    String[] expected = {"By bob, no videos", "By bob, 1 video", "By bob, 2 videos", null};
    // Calls onResponse directly with sizes 0 to 3. Sizes 0, 1 and 2 carry an author and give "no
    // videos", "1 video" and "2 videos". Size 3 has a null author and must hide the details. The
    // summary stays hidden in every case.
    for (int size = 0; size < 4; size++) {
      activity.onResponse(null, new Playlist("T", "", size < 3 ? "bob" : null, null,
          Uri.parse("x"), size));
      assertEquals(expected[size], header(activity, R.id.playlist_details));
      assertEquals(null, header(activity, R.id.playlist_summary));
    }
  }
}
