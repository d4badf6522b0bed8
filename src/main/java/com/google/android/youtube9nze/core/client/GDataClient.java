/*
 * Sends requests to the GData JSON service and turns each answer into model objects for an
 * AsyncCallback. Every public request method only picks one of the AsyncHelper instances below;
 * the request itself (method, relative URI, auth and body) comes from the caller, and the helper
 * decides how the answer is parsed. Each helper is built with the shared cached thread pool and
 * calls send for the HTTP round trip and the JSON. Fetcher then handles entries and paged feeds,
 * PlayerFetcher handles player data, and details handles usernames, comments and the artist
 * bundle. Paged answers are wrapped by page, which builds the request for the following page.
 */
package com.google.android.youtube9nze.core.client;

import android.content.Context;
import android.net.Uri;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.AsyncHelper;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataResponseException;
import com.google.android.youtube9nze.core.async.Page;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.model.ArtistBundle;
import com.google.android.youtube9nze.core.model.Comment;
import com.google.android.youtube9nze.core.model.MusicVideo;
import com.google.android.youtube9nze.core.model.Branding;
import com.google.android.youtube9nze.core.model.Event;
import com.google.android.youtube9nze.core.model.LiveEvent;
import com.google.android.youtube9nze.core.model.Playlist;
import com.google.android.youtube9nze.core.model.Stream;
import com.google.android.youtube9nze.core.model.StreamPair;
import com.google.android.youtube9nze.core.model.Subscription;
import com.google.android.youtube9nze.core.model.UserProfile;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The GData service's client: sends each request on a background executor (URIs resolved against
 * services_base_uri, from the default SharedPreferences or the resource), parses the JSON answer
 * into model objects and hands it to the callback. Error answers arrive as
 * {@link GDataResponseException}.
 */
public class GDataClient {
  /**
   * These are parse modes for Fetcher. PlayerFetcher has its own constants below that reuse some
   * of the same numbers, and each set is compared only inside its own class.
   */
  private static final int NONE = 0;
  private static final int VIDEO = 1;
  private static final int PLAYLIST = 2;
  private static final int VIDEO_FEED = 3;
  private static final int PLAYLIST_FEED = 4;
  private static final int SUBSCRIPTION_FEED = 5;
  private static final int UPLOAD = 6;

  private final Context context;
  /**
   * This field must stay above the helper fields. Each helper passes this executor to its
   * superclass while the instance is being initialized, and a field declared later would still be
   * null at that point.
   */
  private final Executor executor = Executors.newCachedThreadPool();
  /**
   * empty parses nothing and answers null; it serves deletes, rating and the other actions whose
   * answer body is not needed.
   */
  private final AsyncHelper empty = new Fetcher(NONE);
  private final AsyncHelper video = new Fetcher(VIDEO);
  private final AsyncHelper playlist = new Fetcher(PLAYLIST);
  private final AsyncHelper videoFeed = new Fetcher(VIDEO_FEED);
  private final AsyncHelper playlistFeed = new Fetcher(PLAYLIST_FEED);
  private final AsyncHelper subscriptionFeed = new Fetcher(SUBSCRIPTION_FEED);
  private final AsyncHelper upload = new Fetcher(UPLOAD);

  public GDataClient(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Several feeds share this one helper. It only decides that the answer is parsed as a page of
   * Video, while the request's URI chooses which feed is read.
   */
  public Requester getHomeFeedRequester() {
    return videoFeed;
  }

  public Requester getFavoritesRequester() {
    return videoFeed;
  }

  public Requester getUploadsRequester() {
    return videoFeed;
  }

  public Requester getPlaylistRequester() {
    return videoFeed;
  }

  public Requester getAuthenticatedPlaylistRequester() {
    return videoFeed;
  }

  public Requester getPlaylistsRequester() {
    return playlistFeed;
  }

  public Requester getSubscriptionsRequester() {
    return subscriptionFeed;
  }

  private static final int EVENT_FEED = 7;
  private final AsyncHelper eventFeed = new Fetcher(EVENT_FEED);

  /** Pages of events ({@link Event}). */
  public Requester getFeedRequester() {
    return eventFeed;
  }

  public void removeFavorite(GDataRequest request, AsyncCallback callback) {
    empty.request(request, callback);
  }

  public void deleteUpload(GDataRequest request, AsyncCallback callback) {
    empty.request(request, callback);
  }

  public void deletePlaylist(GDataRequest request, AsyncCallback callback) {
    empty.request(request, callback);
  }

  public void removeFromPlaylist(GDataRequest request, AsyncCallback callback) {
    empty.request(request, callback);
  }

  public void requestPlaylist(GDataRequest request, AsyncCallback callback) {
    playlist.request(request, callback);
  }

  public void requestAuthenticatedPlaylist(GDataRequest request, AsyncCallback callback) {
    playlist.request(request, callback);
  }

  public void createPlaylist(GDataRequest request, AsyncCallback callback) {
    playlist.request(request, callback);
  }

  public void requestVideo(GDataRequest request, AsyncCallback callback) {
    video.request(request, callback);
  }

  /** One of the user's uploads, read at its edit URI. */
  public void requestUpload(GDataRequest request, AsyncCallback callback) {
    video.request(request, callback);
  }

  public void updateVideo(GDataRequest request, AsyncCallback callback) {
    video.request(request, callback);
  }

  /**
   * Starts an upload or sends its bytes: answers the upload's state (its JSON data: uploadUri,
   * received) until the last bytes, then the new Video.
   */
  public void upload(GDataRequest request, AsyncCallback callback) {
    upload.request(request, callback);
  }

  public void cancelUpload(GDataRequest request, AsyncCallback callback) {
    empty.request(request, callback);
  }

  // The watch screen's actions, usernames, comments and the artist bundle.
  public void rate(GDataRequest request, AsyncCallback callback) {
    empty.request(request, callback);
  }

  /** The answer is the favorite's entry, whose editUri removes it again. */
  public void addFavorite(GDataRequest request, AsyncCallback callback) {
    video.request(request, callback);
  }

  public void addToWatchLater(GDataRequest request, AsyncCallback callback) {
    empty.request(request, callback);
  }

  public void addToPlaylist(GDataRequest request, AsyncCallback callback) {
    empty.request(request, callback);
  }

  /** The playlists for the add-to dialog's list. */
  public AsyncHelper getAsyncHelper() {
    // This is the same instance that getPlaylistsRequester returns, so its answers are also pages
    // of Playlist.
    return playlistFeed;
  }

  /** The answer is the username, null when the user has none yet. */
  public void requestUsername(GDataRequest request, AsyncCallback callback) {
    details.request(request, callback);
  }

  public void createUsername(GDataRequest request, AsyncCallback callback) {
    empty.request(request, callback);
  }

  /** The answer is a List of String. */
  public void getUsernameSuggestions(GDataRequest request, AsyncCallback callback) {
    details.request(request, callback);
  }

  /** Pages of Comment. */
  public Requester getCommentsRequester() {
    return details;
  }

  /** The answer is an ArtistBundle; a video that is no music video answers 404. */
  public void requestArtist(GDataRequest request, AsyncCallback callback) {
    details.request(request, callback);
  }

  /** Parses the answers of the requests above by their path's last segment. */
  private final AsyncHelper details = new AsyncHelper(executor) {
    @Override
    protected Object fetch(GDataRequest request) throws Exception {
      // The last path segment chooses the shape of the answer: .../username gives a String or
      // null, .../artist an ArtistBundle, .../comments a Page of Comment, and any other segment a
      // plain List of the items' strings.
      JSONObject data = send(request).getJSONObject("data");
      String kind = request.uri.getLastPathSegment();
      if (kind.equals("username")) {
        // The null fallback makes a missing username come back as null rather than as an empty
        // string.
        return data.optString("username", null);
      }
      if (kind.equals("artist")) {
        List<MusicVideo> tracks = new ArrayList<MusicVideo>();
        JSONArray list = data.getJSONArray("tracks");
        for (int i = 0; i < list.length(); i++) {
          JSONObject t = list.getJSONObject(i);
          tracks.add(new MusicVideo(t.getString("trackId"), t.getString("trackName"),
              t.getString("artistName"), t.getInt("duration")));
        }
        List<ArtistBundle.Related> related = new ArrayList<ArtistBundle.Related>();
        list = data.getJSONArray("related");
        for (int i = 0; i < list.length(); i++) {
          related.add(new ArtistBundle.Related(list.getJSONObject(i).getString("name")));
        }
        return new ArtistBundle(data.getString("name"), tracks, related);
      }
      JSONArray items = data.getJSONArray("items");
      List entries = new ArrayList();
      for (int i = 0; i < items.length(); i++) {
        if (kind.equals("comments")) {
          JSONObject c = items.getJSONObject(i);
          // published is read as a long and passed straight to Date, which takes it as
          // milliseconds since the epoch.
          entries.add(new Comment(c.getString("author"), c.getString("content"),
              new Date(c.getLong("published"))));
        } else {
          entries.add(items.getString(i));
        }
      }
      // Only comments are paged; username suggestions go back as a bare List with no next request.
      return kind.equals("comments") ? page(request, data, entries) : entries;
    }
  };
  // The player's requests, answered by PlayerFetcher.

  public void requestStreams(GDataRequest request, AsyncCallback callback) {
    streams.request(request, callback);
  }

  public void requestAuthenticatedStreams(GDataRequest request, AsyncCallback callback) {
    streams.request(request, callback);
  }

  public void requestLiveEvent(GDataRequest request, AsyncCallback callback) {
    liveEvent.request(request, callback);
  }

  public void requestBranding(GDataRequest request, AsyncCallback callback) {
    branding.request(request, callback);
  }

  public void getUserProfile(GDataRequest request, AsyncCallback callback) {
    profile.request(request, callback);
  }

  private final AsyncHelper streams = new PlayerFetcher(STREAMS);
  private final AsyncHelper liveEvent = new PlayerFetcher(LIVE_EVENT);
  private final AsyncHelper branding = new PlayerFetcher(BRANDING);
  private final AsyncHelper profile = new PlayerFetcher(PROFILE);
  /**
   * These are compile-time constants, so the PlayerFetcher fields above already see their values
   * even though they are declared earlier.
   */
  private static final int STREAMS = 6;
  private static final int LIVE_EVENT = 7;
  private static final int BRANDING = 8;
  private static final int PROFILE = 9;

  /** Answers a StreamPair, LiveEvent, Branding or UserProfile from the entry's data. */
  private final class PlayerFetcher extends AsyncHelper {
    private final int kind;

    PlayerFetcher(int kind) {
      super(executor);
      this.kind = kind;
    }

    @Override
    protected Object fetch(GDataRequest request) throws Exception {
      JSONObject data = send(request).getJSONObject("data");
      // For items A (neither LOW nor HD), B (HD) and C (LOW), high ends as B and low as C. The
      // last LOW stream wins, and a later non-LOW stream replaces high only if it is HD. With no
      // items both stay null.
      if (kind == STREAMS) {
        Stream high = null;
        Stream low = null;
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
          JSONObject item = items.getJSONObject(i);
          // Quality.valueOf throws IllegalArgumentException for a quality name the enum lacks, and
          // that ends this fetch.
          Stream stream = new Stream(Uri.parse(item.getString("uri")),
              Stream.Quality.valueOf(item.getString("quality")));
          if (stream.quality == Stream.Quality.LOW) {
            low = stream;
          } else if (high == null || stream.isHD()) {
            high = stream;
          }
        }
        return new StreamPair(high, low);
      } else if (kind == LIVE_EVENT) {
        // A new format is made per call because SimpleDateFormat is not thread-safe and fetches
        // can run concurrently on the cached pool. Unlike parseEvent, a malformed startTime throws
        // ParseException here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new LiveEvent(format.parse(data.getString("startTime")));
      } else if (kind == BRANDING) {
        return new Branding(data.getString("owner"), uri(data, "imageUri"),
            uri(data, "landingUri"));
      }
      // Any other kind answers a UserProfile; the opt getters give 0 for a missing count, and uri
      // gives null for a missing thumbnail.
      return new UserProfile(data.optInt("age"), data.optLong("uploadViewsCount"),
          data.optInt("uploadedCount"), data.optInt("subscribersCount"),
          uri(data, "thumbnailUri"));
    }
  }

  private final class Fetcher extends AsyncHelper {
    private final int kind;

    Fetcher(int kind) {
      super(executor);
      this.kind = kind;
    }

    @Override
    protected Object fetch(GDataRequest request) throws Exception {
      JSONObject answer = send(request);
      // NONE returns before looking at the body, so an empty answer, which send returns as null,
      // works for the actions that use it.
      if (kind == NONE) {
        return null;
      }
      JSONObject data = answer.getJSONObject("data");
      if (kind == UPLOAD) {
        // The presence of an id is what tells the finished upload's Video apart from an
        // in-progress state, which is passed on as the raw JSONObject.
        return data.has("id") ? parseVideo(data) : data;
      }
      if (kind == VIDEO) {
        return parseVideo(data);
      } else if (kind == PLAYLIST) {
        return parsePlaylist(data);
      }
      JSONArray items = data.getJSONArray("items");
      List entries = new ArrayList();
      for (int i = 0; i < items.length(); i++) {
        JSONObject item = items.getJSONObject(i);
        // Any kind not named here is built as a Subscription from its type and title; among the
        // helpers that reach this point, that is only subscriptionFeed.
        entries.add(kind == VIDEO_FEED ? parseVideo(item)
            : kind == PLAYLIST_FEED ? parsePlaylist(item)
            : kind == EVENT_FEED ? parseEvent(item)
            : new Subscription(Subscription.Type.valueOf(item.getString("type")),
                item.getString("title")));
      }
      return page(request, data, entries);
    }
  }

  /** The entries as a page of the feed, with the request for the next page if there is one. */
  private static Page page(GDataRequest request, JSONObject data, List entries)
      throws JSONException {
    // The next start index is startIndex plus itemsPerPage. With totalItems 45, startIndex 21 and
    // itemsPerPage 20 it is 41, which is at most 45, so a next request is built. From startIndex
    // 41 it would be 61, and next stays null. An empty page also ends paging.
    int total = data.getInt("totalItems");
    int nextIndex = data.getInt("startIndex") + data.getInt("itemsPerPage");
    GDataRequest next = null;
    if (nextIndex <= total && !entries.isEmpty()) {
      // The query is rebuilt without the old start-index, so the new value replaces it instead of
      // appearing twice. The method, auth and every other parameter carry over, while the body is
      // dropped.
      Uri.Builder uri = request.uri.buildUpon().clearQuery();
      for (String name : request.uri.getQueryParameterNames()) {
        if (!name.equals("start-index")) {
          uri.appendQueryParameter(name, request.uri.getQueryParameter(name));
        }
      }
      uri.appendQueryParameter("start-index", String.valueOf(nextIndex));
      next = new GDataRequest(request.method, uri.build(), request.auth, null);
    }
    return new Page(entries, total, next);
  }

  private JSONObject send(GDataRequest request) throws IOException, JSONException {
    // A relative request URI is joined onto the services base URI, while an absolute one replaces
    // it.
    URL url = URI.create(Util.getServicesBaseUri(context)).resolve(request.uri.toString()).toURL();
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    try {
      connection.setRequestMethod(request.method);
      if (request.auth != null) {
        // The header value is the auth method, then " auth=", then the token.
        connection.setRequestProperty("Authorization",
            request.auth.authMethod + " auth=" + request.auth.authToken);
      }
      if (request.body != null) {
        // setDoOutput must come before getOutputStream; the body is sent as UTF-8 JSON.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(request.body.getBytes("UTF-8"));
        out.close();
      }
      int status = connection.getResponseCode();
      // For a status of 400 or more, HttpURLConnection offers the body only through
      // getErrorStream, which can be null; read treats null as an empty body.
      String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
      // Any status of 300 or more becomes a GDataResponseException, and it uses error.message from
      // a JSON body when that is present.
      if (status >= 300) {
        String message = connection.getResponseMessage();
        try {
          message = new JSONObject(text).getJSONObject("error").getString("message");
        } catch (JSONException e) {
          // no error body: the status line's text stays
        }
        throw new GDataResponseException(status, message);
      }
      // An empty body, as some actions answer, comes back as null instead of a JSONObject.
      return text.length() == 0 ? null : new JSONObject(text);
    } finally {
      connection.disconnect();
    }
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (in != null) {
      byte[] buffer = new byte[4096];
      // Reads until read returns -1. The stream is closed here, while send closes the connection.
      for (int n; (n = in.read(buffer)) > 0;) {
        out.write(buffer, 0, n);
      }
      in.close();
    }
    return out.toString("UTF-8");
  }

  private static Video parseVideo(JSONObject o) throws JSONException {
    // Only id is required. Other strings and URIs fall back to null when absent, and flags fall
    // back to false.
    Video.Builder b = new Video.Builder().id(o.getString("id"))
        .title(o.optString("title", null)).owner(o.optString("owner", null))
        .editUri(uri(o, "editUri")).watchUri(uri(o, "watchUri"))
        .hqThumbnailUri(uri(o, "hqThumbnailUri")).liveEventUri(uri(o, "liveEventUri"))
        .adultContent(o.optBoolean("adultContent")).is3d(o.optBoolean("is3d"))
        .moderatedAutoplay(o.optBoolean("moderatedAutoplay"));
    b.description(o.optString("description", null));
    // The enum fields are set only when present; an unknown name throws IllegalArgumentException
    // out of fetch.
    if (o.has("state")) {
      b.state(Video.State.valueOf(o.getString("state")));
    }
    if (o.has("privacy")) {
      b.privacy(Video.Privacy.valueOf(o.getString("privacy")));
    }
    if (o.has("mediaType")) {
      b.mediaType(Video.MediaType.valueOf(o.getString("mediaType")));
    }
    JSONArray countries = o.optJSONArray("monetizedCountries");
    // The null check in the loop condition means a missing monetizedCountries array adds nothing.
    for (int i = 0; countries != null && i < countries.length(); i++) {
      b.monetizedCountry(countries.getString(i));
    }
    return b.build();
  }

  private static Playlist parsePlaylist(JSONObject o) {
    // Every field is read with an opt getter or uri, so a missing field gives null, and a missing
    // size gives 0.
    return new Playlist(o.optString("title", null), o.optString("summary", null),
        o.optString("author", null), uri(o, "editUri"), uri(o, "contentUri"), o.optInt("size"));
  }

  /** An action not known here leaves the event's action null. */
  private static Event parseEvent(JSONObject o) throws JSONException {
    Event.Action action = null;
    try {
      action = Event.Action.valueOf(o.getString("action"));
    } catch (IllegalArgumentException e) {
      // a kind of event that this app doesn't show
    }
    SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    iso.setTimeZone(TimeZone.getTimeZone("UTC"));
    // The ParsePosition overload returns null instead of throwing, so a when value that does not
    // match the pattern gives an Event with a null date.
    Date when = iso.parse(o.getString("when"), new ParsePosition(0));
    return new Event(action, o.getString("subject"), o.getString("target"),
        o.optString("displayUsername", null), when);
  }

  private static Uri uri(JSONObject o, String name) {
    // A present key is parsed as given; a missing key yields null rather than an empty Uri.
    return o.has(name) ? Uri.parse(o.optString(name)) : null;
  }
}
