/*
 * Robolectric tests of the phone screens reached through search, the activity feed, browse and
 * subscriptions. Each test runs against a fresh StubServer that setUp starts and tearDown stops.
 * The Searchables shadow answers SearchManager lookups from the manifest's searchable metadata, so
 * the search dialog can open and submit a query. The tests drive the UI with helpers imported from
 * PhoneScreensTest, which follow each started intent into the next activity and wait for its rows.
 * resolve and tap add list clicks and check that implicit intents land on ChannelActivity.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSearchManager;

/**
 * The Config annotation installs the Searchables shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowseScreensTest.Searchables.class)
public class BrowseScreensTest {
  private StubServer server;

  /** The platform's search service: an activity's searchable, else the default searchable. */
  @Implements(SearchManager.class)
  public static class Searchables extends ShadowSearchManager {
    /**
     * A NameNotFoundException from either manifest lookup becomes a null result instead of
     * propagating to the caller.
     */
    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName component) {
      try {
        return find(component);
      } catch (PackageManager.NameNotFoundException e) {
        return null;
      }
    }

    /**
     * Uses the component's own android.app.searchable metadata when it is present. Otherwise it
     * reads the application's android.app.default_searchable name and appends it directly to the
     * package name, so a relative name such as ".Find" under package "a.b" becomes "a.b.Find". A
     * name without the leading dot would be joined with no separator.
     */
    private static SearchableInfo find(ComponentName component)
        throws PackageManager.NameNotFoundException {
      Context app = RuntimeEnvironment.getApplication();
      PackageManager pm = app.getPackageManager();
      Bundle meta = pm.getActivityInfo(component, PackageManager.GET_META_DATA).metaData;
      if (meta == null || !meta.containsKey("android.app.searchable")) {
        String name = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
            .metaData.getString("android.app.default_searchable");
        component = new ComponentName(app.getPackageName(), app.getPackageName() + name);
      }
      // Parses the chosen activity's searchable metadata into the SearchableInfo that the search
      // dialog uses.
      return SearchableInfo.getActivityMetaData(app,
          pm.getActivityInfo(component, PackageManager.GET_META_DATA), 0);
    }
  }

  @Before
  public void setUp() throws Exception {
    server = serve();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Works on whichever dialog was shown last, so it must be called right after the action that
   * opened search. With a query, it finds the platform's search_view by its android id and submits
   * the query (the true argument). With null it only returns the dialog.
   */
  private static Dialog search(Activity activity, String query) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (query != null) {
      ((SearchView) dialog.findViewById(Resources.getSystem()
          .getIdentifier("search_view", "id", "android"))).setQuery(query, true);
    }
    return dialog;
  }

  /** Starts the screen that the app's last implicit intent resolves to. */
  private static Activity resolve(Activity from) {
    // Consumes the next started intent, so each call checks exactly one click, and the assertion
    // fails the test if the intent resolves to any screen but ChannelActivity.
    Intent intent = shadowOf(from).getNextStartedActivity();
    String name = from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    assertEquals(ChannelActivity.class.getName(), name);
    return Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
  }

  /**
   * Clicks by position through the list's item click listener, passing no row view and id 0.
   */
  private static void tap(Activity activity, int listId, int row) {
    ((ListView) activity.findViewById(listId)).performItemClick(null, row, 0);
  }

  @Test
  public void aSearchFromTheHomeButtonListsTheMatchingVideos() throws Exception {
    Activity home = launch();
    ViewGroup bar = (ViewGroup) home.findViewById(R.id.button_bar);
    // The bar's last child is the button that opens the search dialog.
    bar.getChildAt(bar.getChildCount() - 1).performClick();
    search(home, "kitchen");
    // follow builds the results screen from the intent that the submitted query started.
    Activity results = follow(home);
    assertEquals(asList("Kitchen tour"), rows(results, R.id.videos));
    tap(results, R.id.videos, 0);
    // Tapping the only result starts an activity whose video_id extra is that row's video.
    assertEquals("v09", shadowOf(results).getNextStartedActivity().getStringExtra("video_id"));
  }

  @Test
  public void theMenuAndTheResultsBarOpenSearchToo() throws Exception {
    Activity home = menu(launch(), R.string.search);
    Dialog fromMenu = search(home, "CHESS");
    Activity results = follow(home);
    assertEquals(asList("Chess opening traps"), rows(results, R.id.videos));
    // The results screen's action bar shows the query in its first child with its case kept, and
    // its second child opens search again.
    assertEquals("CHESS", ((TextView) ((ViewGroup) results.findViewById(R.id.action_bar))
        .getChildAt(0)).getText().toString());
    ((ViewGroup) results.findViewById(R.id.action_bar)).getChildAt(1).performClick();
    // A new dialog must come up rather than the one from the menu, and it must be showing.
    assertNotSame(fromMenu, search(results, null));
    assertTrue(search(results, null).isShowing());
  }

  @Test
  public void theActivityFeedListsEventsThatOpenTheVideoOrTheChannel() throws Exception {
    signIn("alice@example.com", "token-alice");
    Activity feed = menu(launch(), R.string.activity_feed);
    assertEquals(asList("carol commented on a video", "bob subscribed to a channel",
        "bob rated a video", "carol uploaded a video", "bob uploaded a video"),
        rows(feed, R.id.events).subList(0, 5));
    ListView list = (ListView) feed.findViewById(R.id.events);
    // Event targets load separately from the rows. The wait continues until row 0's target title
    // and row 2's not-found notice are both visible, since text reads a hidden view as empty.
    waitFor(() -> !text(list, 0, R.id.target).isEmpty()
        && !text(list, 2, R.id.target_not_found).isEmpty());
    assertEquals("Harbour at dawn", text(list, 0, R.id.target));
    assertEquals("carol", text(list, 1, R.id.target));
    assertEquals("This video is no longer available.", text(list, 2, R.id.target_not_found));
    tap(feed, R.id.events, 2);
    // Row 2's target no longer exists, so tapping it must start nothing.
    assertNull(shadowOf(feed).getNextStartedActivity());
    tap(feed, R.id.events, 0);
    Intent watch = shadowOf(feed).getNextStartedActivity();
    assertEquals(PlusOneClient.ACTION_WATCH, watch.getAction());
    assertEquals("v01", watch.getStringExtra("video_id"));
    tap(feed, R.id.events, 1);
    // A channel target starts an intent that resolve checks against ChannelActivity before it
    // builds that screen.
    Activity channel = resolve(feed);
    assertEquals("Videos by carol", shown(channel, R.id.header_title));
    assertEquals(asList("Blitz with commentary", "Endgame basics", "Chess opening traps"),
        rows(channel, R.id.playlist));
  }

  /**
   * Binds a fresh view for the row and returns "" while the view is not VISIBLE, so waitFor can
   * test visibility and content in a single check.
   */
  private static String text(ListView list, int row, int id) {
    TextView view = (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
    return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
  }

  @Test
  public void theActivityFeedClosesWhenNotSignedIn() throws Exception {
    Activity feed = menu(launch(), R.string.activity_feed);
    // Without sign-in the feed finishes itself once the queued main-thread work has run.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(feed.isFinishing());
  }

  @Test
  public void browseReloadsWhenItsTimeFilterChanges() throws Exception {
    Activity browse = menu(launch(), R.string.browse);
    assertEquals(asList("Pancakes, fast", "Bread in ten steps", "Knife skills"),
        rows(browse, R.id.videos).subList(0, 3));
    // Finds the time filter by its current label and opens its chooser; the next line picks item
    // 2, which must set the label to "This month".
    click(browse, "All time");
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    assertEquals("This month", ((TextView) browse.findViewById(R.id.time_filter)).getText());
    // The list must be replaced with only the rows for the new filter.
    assertEquals(asList("Blitz with commentary", "Night market"), rows(browse, R.id.videos));
  }

  @Test
  public void aSubscriptionOpensItsChannelWithTheUsersUploads() throws Exception {
    signIn("alice@example.com", "token-alice");
    Activity myChannel = menu(launch(), R.string.my_channel);
    // Called only for its wait, so the first subscription row is loaded before it is tapped.
    rows(myChannel, R.id.subscriptions);
    tap(myChannel, R.id.subscriptions, 0);
    Activity channel = resolve(myChannel);
    assertEquals("Videos by bob", shown(channel, R.id.header_title));
    assertEquals(asList("Kitchen tour", "Pancakes, fast", "Soup for a cold day", "Knife skills",
        "Bread in ten steps"), rows(channel, R.id.playlist));
  }
}
