package com.google.android.youtube9nze.core.async;

import android.net.Uri;
import android.util.Base64;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Builds the requests to the GData service. Paths are relative to services_base_uri (resolved by
 * GDataClient); "default" stands for the user whose token the request carries. Feeds ask for
 * {@link #PAGE_SIZE} entries a page.
 */
public final class GDataRequests {
  /**
   * Every request built by feed() carries max-results with this value.
   */
  public static final int PAGE_SIZE = 10;
  private static final String FEEDS = "feeds/api/";

  private GDataRequests() {
  }

  /** The standard feeds; a feed's path is its name in lower case. */
  public enum StandardFeed { TOP_RATED, TOP_FAVORITES, MOST_VIEWED, MOST_DISCUSSED }

  public enum LiveFeed { FEATURED, LIVE_NOW, UPCOMING, RECENTLY_BROADCASTED }

  /** The upload period that a standard feed covers; its time parameter is its name in lower case. */
  public enum TimeFilter {
    TODAY(R.string.time_filter_today), THIS_WEEK(R.string.time_filter_this_week),
    THIS_MONTH(R.string.time_filter_this_month), ALL_TIME(R.string.time_filter_all_time);

    public final int stringId;

    TimeFilter(int stringId) {
      this.stringId = stringId;
    }
  }

  public static GDataRequest getSearchRequest(String query) {
    // For example "feeds/api/videos?q=cats&max-results=10". appendQueryParameter encodes the
    // query.
    return feed(Uri.parse(FEEDS + "videos").buildUpon().appendQueryParameter("q", query).build(),
        null);
  }

  public static GDataRequest getStandardFeedRequest(StandardFeed feed, TimeFilter time) {
    // Locale.ROOT keeps the lower-casing independent of the device language; a Turkish locale, for
    // example, would turn "I" into a dotless "ı". TOP_RATED with THIS_WEEK gives
    // "feeds/api/standardfeeds/top_rated?time=this_week&max-results=10".
    String path = FEEDS + "standardfeeds/" + feed.name().toLowerCase(Locale.ROOT);
    return feed(Uri.parse(path).buildUpon()
        .appendQueryParameter("time", time.name().toLowerCase(Locale.ROOT)).build(), null);
  }

  /** The events of the channels and friends that the user follows. */
  public static GDataRequest getMyEventsRequest(UserAuth auth) {
    return feed(Uri.parse(FEEDS + "users/default/events"), auth);
  }

  public static GDataRequest getUserUploadsRequest(String username) {
    // Uri.encode keeps a slash or space in the name from changing the path.
    return feed(Uri.parse(FEEDS + "users/" + Uri.encode(username) + "/uploads"), null);
  }

  public static GDataRequest getHomeFeedRequest(UserAuth auth) {
    return feed(Uri.parse(FEEDS + "users/default/home"), auth);
  }

  public static GDataRequest getDefaultHomeFeedRequest() {
    return feed(Uri.parse(FEEDS + "standardfeeds/home"), null);
  }

  public static GDataRequest getMyFavoritesRequest(UserAuth auth) {
    return feed(Uri.parse(FEEDS + "users/default/favorites"), auth);
  }

  public static GDataRequest getMyUploadsRequest(UserAuth auth) {
    return feed(Uri.parse(FEEDS + "users/default/uploads"), auth);
  }

  public static GDataRequest getMyPlaylistsRequest(UserAuth auth) {
    return feed(Uri.parse(FEEDS + "users/default/playlists"), auth);
  }

  public static GDataRequest getMySubscriptionsRequest(UserAuth auth) {
    return feed(Uri.parse(FEEDS + "users/default/subscriptions"), auth);
  }

  /**
   * The delete requests are identical; only the editUri the entry gave decides what is removed.
   */
  public static GDataRequest getRemoveFavoriteRequest(Uri editUri, UserAuth auth) {
    return new GDataRequest("DELETE", editUri, auth, null);
  }

  public static GDataRequest getDeleteUploadRequest(Uri editUri, UserAuth auth) {
    return new GDataRequest("DELETE", editUri, auth, null);
  }

  public static GDataRequest getDeletePlaylistRequest(Uri editUri, UserAuth auth) {
    return new GDataRequest("DELETE", editUri, auth, null);
  }

  /** The playlist itself; contentUri is the feed of its videos, which also describes it. */
  public static GDataRequest getPlaylistRequest(Uri contentUri) {
    // The same URI as getPlaylistVideosRequest but without max-results.
    return new GDataRequest("GET", contentUri, null, null);
  }

  public static GDataRequest getPlaylistVideosRequest(Uri contentUri) {
    return feed(contentUri, null);
  }

  public static GDataRequest getPlaylistByIdRequest(String id) {
    return new GDataRequest("GET", Uri.parse(FEEDS + "playlists/" + Uri.encode(id)), null, null);
  }

  public static GDataRequest getAuthenticatedPlaylistRequest(Uri contentUri, UserAuth auth) {
    return new GDataRequest("GET", contentUri, auth, null);
  }

  public static GDataRequest getAuthenticatedPlaylistVideosRequest(Uri contentUri, UserAuth auth) {
    return feed(contentUri, auth);
  }

  public static GDataRequest getCreatePlaylistRequest(String title, boolean isPrivate,
      UserAuth auth) {
    // JSONObject.quote escapes the title. For example, "Trips" and private gives
    // {"data":{"title":"Trips","private":true}}.
    String body = "{\"data\":{\"title\":" + JSONObject.quote(title) + ",\"private\":" + isPrivate
        + "}}";
    return new GDataRequest("POST", Uri.parse(FEEDS + "users/default/playlists"), auth, body);
  }

  public static Uri getWatchLaterUri() {
    return Uri.parse(FEEDS + "users/default/watch_later");
  }

  public static GDataRequest getRemoveFromPlaylistRequest(Uri editUri, UserAuth auth) {
    return new GDataRequest("DELETE", editUri, auth, null);
  }

  public static GDataRequest getVideoRequest(String id) {
    return getVideoRequest(id, null);
  }

  /** With the user's auth, the user's own private video is found too. */
  public static GDataRequest getVideoRequest(String id, UserAuth auth) {
    return new GDataRequest("GET", Uri.parse(FEEDS + "videos/" + Uri.encode(id)), auth, null);
  }

  /** One of the user's uploads, with its description and privacy. */
  public static GDataRequest getUploadRequest(Uri editUri, UserAuth auth) {
    return new GDataRequest("GET", editUri, auth, null);
  }

  public static GDataRequest getUpdateVideoRequest(Uri editUri, String title, String description,
      Video.Privacy privacy, UserAuth auth) {
    // The empty extra adds no field after privacy.
    return new GDataRequest("PUT", editUri, auth, videoFields(title, description, privacy, ""));
  }

  /** Opens an upload of size bytes; its answer names the uploadUri that takes them. */
  public static GDataRequest getStartUploadRequest(String title, String description,
      Video.Privacy privacy, long size, UserAuth auth) {
    // The size field is spliced after privacy. For example, 1048576 bytes gives
    // ...,"privacy":"<privacy>","size":1048576}}.
    return new GDataRequest("POST", Uri.parse(FEEDS + "users/default/uploads"), auth,
        videoFields(title, description, privacy, ",\"size\":" + size));
  }

  /** Sends the upload's bytes from offset on, base64 in the JSON body. */
  public static GDataRequest getUploadBytesRequest(Uri uploadUri, long offset, byte[] bytes,
      int length, UserAuth auth) {
    // Only the first length bytes are sent. NO_WRAP keeps line breaks out of the JSON string. For
    // example, bytes {1, 2, 3} at offset 0 give "offset":0,"bytes":"AQID".
    return new GDataRequest("PUT", uploadUri, auth, "{\"data\":{\"offset\":" + offset
        + ",\"bytes\":\"" + Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP) + "\"}}");
  }

  public static GDataRequest getCancelUploadRequest(Uri uploadUri, UserAuth auth) {
    return new GDataRequest("DELETE", uploadUri, auth, null);
  }

  /**
   * The privacy is written through its toString. more is inserted raw before the closing braces,
   * so it must be empty or start with a comma.
   */
  private static String videoFields(String title, String description, Video.Privacy privacy,
      String more) {
    return "{\"data\":{\"title\":" + JSONObject.quote(title) + ",\"description\":"
        + JSONObject.quote(description) + ",\"privacy\":\"" + privacy + "\"" + more + "}}";
  }

  // The watch screen's actions, usernames, comments and the artist bundle.
  public static GDataRequest rateRequest(String videoId, UserAuth auth, boolean like) {
    return new GDataRequest("POST", Uri.parse(FEEDS + "videos/" + Uri.encode(videoId) + "/ratings"),
        auth, "{\"data\":{\"rating\":\"" + (like ? "like" : "dislike") + "\"}}");
  }

  public static GDataRequest addFavoriteRequest(String videoId, UserAuth auth) {
    return addVideo(Uri.parse(FEEDS + "users/default/favorites"), videoId, auth);
  }

  public static GDataRequest addToWatchLaterRequest(String videoId, UserAuth auth) {
    return addVideo(getWatchLaterUri(), videoId, auth);
  }

  public static GDataRequest addToPlaylistRequest(String videoId, Uri contentUri, UserAuth auth) {
    return addVideo(contentUri, videoId, auth);
  }

  /**
   * The target list is the URI; the body names only the video.
   */
  private static GDataRequest addVideo(Uri list, String videoId, UserAuth auth) {
    return new GDataRequest("POST", list, auth,
        "{\"data\":{\"id\":" + JSONObject.quote(videoId) + "}}");
  }

  /** The user's username; the answer has none before one is created. */
  public static GDataRequest getUsernameRequest(UserAuth auth) {
    return new GDataRequest("GET", Uri.parse(FEEDS + "users/default/username"), auth, null);
  }

  public static GDataRequest getCreateUsernameRequest(String username, UserAuth auth) {
    return new GDataRequest("POST", Uri.parse(FEEDS + "users/default/username"), auth,
        "{\"data\":{\"username\":" + JSONObject.quote(username) + "}}");
  }

  /** Free usernames like the hint; the hint itself comes first when it is free. */
  public static GDataRequest getUsernameSuggestionsRequest(String hint) {
    // Not a paged feed, so max-results is not added.
    return new GDataRequest("GET", Uri.parse(FEEDS + "suggest/usernames").buildUpon()
        .appendQueryParameter("hint", hint).build(), null, null);
  }

  public static GDataRequest getCommentsRequest(String videoId, UserAuth auth) {
    return feed(Uri.parse(FEEDS + "videos/" + Uri.encode(videoId) + "/comments"), auth);
  }

  /** The artist of a music video, with the artist's tracks and related artists. */
  public static GDataRequest getArtistRequest(String videoId) {
    return new GDataRequest("GET", Uri.parse(FEEDS + "videos/" + Uri.encode(videoId) + "/artist"),
        null, null);
  }

  // The player's requests: a video's streams, a live event, a channel's branding, the profile.

  public static GDataRequest streamsRequest(String videoId) {
    return new GDataRequest("GET", Uri.parse(FEEDS + "videos/" + Uri.encode(videoId) + "/streams"),
        null, null);
  }

  public static GDataRequest authenticatedStreamsRequest(String videoId, UserAuth auth) {
    return new GDataRequest("GET", Uri.parse(FEEDS + "videos/" + Uri.encode(videoId) + "/streams"),
        auth, null);
  }

  public static GDataRequest liveEventRequest(Uri liveEventUri) {
    return new GDataRequest("GET", liveEventUri, null, null);
  }

  public static GDataRequest brandingRequest(String owner) {
    return new GDataRequest("GET", Uri.parse(FEEDS + "users/" + Uri.encode(owner) + "/branding"),
        null, null);
  }

  public static GDataRequest userProfileRequest(UserAuth auth) {
    return new GDataRequest("GET", Uri.parse(FEEDS + "users/default"), auth, null);
  }

  /**
   * Appends max-results even when the URI already has a query. For example,
   * "feeds/api/users/default/home" becomes "feeds/api/users/default/home?max-results=10".
   */
  private static GDataRequest feed(Uri uri, UserAuth auth) {
    Uri paged = uri.buildUpon().appendQueryParameter("max-results", String.valueOf(PAGE_SIZE))
        .build();
    return new GDataRequest("GET", paged, auth, null);
  }
}
