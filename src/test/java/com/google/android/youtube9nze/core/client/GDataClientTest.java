/*
 * Runs GDataClient against a StubServer over HTTP. setUp points the client's base URI preference
 * at the server, and each call hands an Answer callback to a client or Requester method and blocks
 * on its latch. The assertions then read the parsed Pages, Videos, Playlists and Subscriptions, or
 * the HTTP status of the failure. The server keeps state across calls within one test, so deletes
 * and creates show up in later reads, and the token in each UserAuth decides which user the server
 * sees.
 */
package com.google.android.youtube9nze.core.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.Page;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.async.playlist.PlaylistNavigator;
import com.google.android.youtube9nze.core.model.Playlist;
import com.google.android.youtube9nze.core.model.Subscription;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.stubs.StubServer;

import org.apache.http.client.HttpResponseException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class GDataClientTest {
  /**
   * The server tells users apart by the token, token-alice or token-bob.
   */
  private static final UserAuth ALICE = new UserAuth("alice@example.com", null, "token-alice",
      "GoogleLogin");
  private static final UserAuth BOB = new UserAuth("bob@example.com", null, "token-bob",
      "GoogleLogin");

  private StubServer server;
  private GDataClient client;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start(0);
    Context context = RuntimeEnvironment.getApplication();
    // The preference is written with commit before the client is built, so the client's requests
    // go to this server's base URI.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString("services_base_uri", server.baseUri()).commit();
    client = new GDataClient(context);
  }

  @After
  public void tearDown() {
    // setUp starts a new server for every test, so stopping it here keeps one test's deletes and
    // creates out of the next.
    server.stop();
  }

  /** Waits for the one answer of a call. */
  static final class Answer implements AsyncCallback {
    /**
     * Counts down once on either callback, so done opens on the first answer, whether a response
     * or an error.
     */
    final CountDownLatch done = new CountDownLatch(1);
    Object response;
    Exception error;

    @Override
    public void onResponse(Object request, Object response) {
      this.response = response;
      done.countDown();
    }

    @Override
    public void onError(Object request, Exception exception) {
      this.error = exception;
      done.countDown();
    }
  }

  private static <R> Answer call(BiConsumer<R, AsyncCallback> method, R request)
      throws InterruptedException {
    Answer answer = new Answer();
    method.accept(request, answer);
    // Fails the test if no answer comes within 10 seconds, instead of hanging.
    assertTrue(answer.done.await(10, TimeUnit.SECONDS));
    return answer;
  }

  private static Page page(Requester requester, GDataRequest request) throws Exception {
    Answer answer = call(requester::request, request);
    assertNull(answer.error);
    // Only valid for requests that answer with a Page; an error fails the assertion above first.
    return (Page) answer.response;
  }

  private static int status(Answer answer) {
    // Assumes the error is an HttpResponseException; any other error type fails here with a
    // ClassCastException.
    return ((HttpResponseException) answer.error).getStatusCode();
  }

  /** Video ids, or playlist titles. */
  private static List<String> names(Page page) {
    List<String> out = new ArrayList<>();
    for (Object e : page.entries) {
      // Every entry that is not a Video is treated as a Playlist, so this suits only video and
      // playlist feeds.
      out.add(e instanceof Video ? ((Video) e).id : ((Playlist) e).title);
    }
    return out;
  }

  @Test
  public void defaultHomeFeedParsesIntoVideosPageByPage() throws Exception {
    Requester videos = client.getUploadsRequester();
    Page first = page(videos, GDataRequests.getDefaultHomeFeedRequest());
    // 11 public videos (alice's private one is left out), most viewed first, 10 a page
    assertEquals(11, first.totalItems);
    // 11 items at 10 a page leave one, v03, for the second page, whose next link is null because
    // nothing follows it.
    assertEquals(GDataRequests.PAGE_SIZE, first.entries.size());
    Video top = (Video) first.entries.get(0);
    assertEquals("v08", top.id);
    assertEquals("Pancakes, fast", top.title);
    assertEquals("bob", top.owner);
    assertEquals(Video.State.PLAYABLE, top.state);
    assertNull("anonymous entries are not editable", top.editUri);
    // The thumbnail URI from the feed is fetched through ImageClient and decoded into a Bitmap.
    Answer thumbnail = call(new ImageClient()::requestBitmap, top.hqThumbnailUri);
    assertTrue(thumbnail.response instanceof Bitmap);

    Page second = page(videos, first.next);
    assertEquals(List.of("v03"), names(second));
    assertNull(second.next);
  }

  @Test
  public void tokenSelectsTheUserAndAnUnknownTokenFailsWith401() throws Exception {
    Page uploads = page(client.getUploadsRequester(), GDataRequests.getMyUploadsRequest(ALICE));
    // Alice's own uploads include her private v04, which the anonymous home feed left out, and
    // this authenticated entry carries an edit URI.
    assertEquals(List.of("v04", "v03", "v02", "v01"), names(uploads));
    Video draft = (Video) uploads.entries.get(0);
    assertEquals(Video.Privacy.PRIVATE, draft.privacy);
    assertEquals(server.baseUri() + "feeds/api/users/alice/uploads/v04", draft.editUri.toString());
    // the channels alice subscribes to, newest first
    assertEquals(List.of("v12", "v09", "v08", "v11", "v07", "v10", "v06", "v05"),
        names(page(client.getUploadsRequester(), GDataRequests.getHomeFeedRequest(ALICE))));
    Page subscriptions = page(client.getSubscriptionsRequester(),
        GDataRequests.getMySubscriptionsRequest(BOB));
    Subscription carol = (Subscription) subscriptions.entries.get(0);
    assertEquals("carol", carol.title);
    assertEquals(Subscription.Type.USER, carol.type);

    UserAuth stranger = new UserAuth("eve@example.com", null, "token-eve", "GoogleLogin");
    // A token the server does not know gets 401, though the UserAuth has the same shape as the
    // known ones.
    assertEquals(401, status(call(client.getUploadsRequester()::request,
        GDataRequests.getMyUploadsRequest(stranger))));
  }

  @Test
  public void deletesAndCreatesShowInTheNextRead() throws Exception {
    Requester playlists = client.getPlaylistsRequester();
    Playlist roadTrips = (Playlist) page(playlists, GDataRequests.getMyPlaylistsRequest(ALICE))
        .entries.get(0);
    assertEquals("Road trips", roadTrips.title);
    // The delete is addressed by the edit URI taken from the previous read.
    assertNull(call(client::deletePlaylist,
        GDataRequests.getDeletePlaylistRequest(roadTrips.editUri, ALICE)).error);
    Playlist created = (Playlist) call(client::createPlaylist,
        GDataRequests.getCreatePlaylistRequest("Rainy \"days\"", true, ALICE)).response;
    assertEquals("Rainy \"days\"", created.title);
    assertEquals(0, created.size);
    // Road trips is gone, and the new playlist is listed after Drafts.
    assertEquals(List.of("Drafts", "Rainy \"days\""),
        names(page(playlists, GDataRequests.getMyPlaylistsRequest(ALICE))));

    Requester favorites = client.getFavoritesRequester();
    Video bread = (Video) page(favorites, GDataRequests.getMyFavoritesRequest(ALICE))
        .entries.get(0);
    assertNull(call(client::removeFavorite,
        GDataRequests.getRemoveFavoriteRequest(bread.editUri, ALICE)).error);
    // The first favorite was removed by its edit URI; v11 and v08 remain in their earlier order.
    assertEquals(List.of("v11", "v08"),
        names(page(favorites, GDataRequests.getMyFavoritesRequest(ALICE))));

    // a deleted upload leaves every list: bob's only favorite was alice's v01
    Uri harbour = Uri.parse(server.baseUri() + "feeds/api/users/alice/uploads/v01");
    // Bob may not delete alice's upload, so the server answers 403; alice's own request then
    // succeeds.
    assertEquals(403, status(call(client::deleteUpload,
        GDataRequests.getDeleteUploadRequest(harbour, BOB))));
    assertNull(call(client::deleteUpload,
        GDataRequests.getDeleteUploadRequest(harbour, ALICE)).error);
    assertEquals(0, page(favorites, GDataRequests.getMyFavoritesRequest(BOB)).totalItems);
  }

  @Test
  public void playlistByIdLeadsToItsVideosAndAPrivateOneNeedsItsOwner() throws Exception {
    Playlist cooking = (Playlist) call(client::requestPlaylist,
        GDataRequests.getPlaylistByIdRequest("PL3")).response;
    assertEquals("Quick dinners", cooking.summary);
    assertEquals("bob", cooking.author);
    assertEquals(4, cooking.size);
    // The videos are read through the playlist's content URI and come back in playlist order.
    assertEquals(List.of("v08", "v06", "v07", "v05"), names(page(client.getPlaylistRequester(),
        GDataRequests.getPlaylistVideosRequest(cooking.contentUri))));

    Uri drafts = Uri.parse(server.baseUri() + "feeds/api/playlists/PL2");
    // PL2 is private: an anonymous request gets 401, bob gets 403 as a known user who is not the
    // owner, and alice, the owner, reads its two entries.
    assertEquals(401, status(call(client::requestPlaylist,
        GDataRequests.getPlaylistRequest(drafts))));
    assertEquals(403, status(call(client::requestAuthenticatedPlaylist,
        GDataRequests.getAuthenticatedPlaylistRequest(drafts, BOB))));
    assertEquals(2, ((Playlist) call(client::requestAuthenticatedPlaylist,
        GDataRequests.getAuthenticatedPlaylistRequest(drafts, ALICE)).response).size);
    assertEquals(List.of("v04", "v02"), names(page(client.getAuthenticatedPlaylistRequester(),
        GDataRequests.getAuthenticatedPlaylistVideosRequest(drafts, ALICE))));
  }

  @Test
  public void playlist2StepsThroughItsVideos() throws Exception {
    // The navigator is built from video ids and fetches each video through the client as next is
    // called.
    PlaylistNavigator playlist = new PlaylistNavigator(client, List.of("v02", "v04"));
    Answer first = new Answer();
    // The callback is set before each next, and a fresh Answer per step keeps the two results
    // apart, because each latch opens only once.
    playlist.setCallback(first);
    playlist.next();
    assertTrue(first.done.await(10, TimeUnit.SECONDS));
    assertEquals("Mountain pass by bike", ((Video) first.response).title);
    assertTrue(playlist.hasNext());
    assertFalse(playlist.hasPrevious());
    Answer second = new Answer();
    playlist.setCallback(second);
    playlist.next();
    assertTrue(second.done.await(10, TimeUnit.SECONDS));
    // alice's private video is hidden from anonymous callers
    assertEquals(404, status(second));
    // After the second and last id, hasNext is false and hasPrevious true even though that fetch
    // failed, so the position moves on despite the error.
    assertFalse(playlist.hasNext());
    assertTrue(playlist.hasPrevious());
  }
}
