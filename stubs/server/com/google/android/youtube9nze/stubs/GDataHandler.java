// Part of the stand-in server (StubServer): the GData feeds and writes under /feeds/api/, computed
// from in-memory state seeded from stubs/data/gdata.json. Paths and shapes: stubs/README.md.
package com.google.android.youtube9nze.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the GData JSON feeds from maps that the constructor fills once from gdata.json and
 * actions.json. Every later write, such as playlists, favorites, watch later, ratings, usernames
 * and uploads, changes only these maps, so it lasts only as long as the server process, unlike the
 * real service, which keeps them. serve asks browse first, then the upload calls, then the
 * watch-screen actions, then the feed paths in order, and the first one that answers wins.
 */
final class GDataHandler extends JsonHandler {
  private final Map<String, JSONObject> videos = new LinkedHashMap<>();
  /** playlist id to its entry; its "videos" list is kept in playlistVideos */
  private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
  private final Map<String, List<String>> playlistVideos = new HashMap<>();
  private final Map<String, List<String>> favorites = new HashMap<>();
  private final Map<String, List<String>> watchLater = new HashMap<>();
  private final Map<String, List<String>> subscriptions = new HashMap<>();
  private int nextPlaylist = 1;
  // Ratings (video id to user to "like"/"dislike"), usernames (user to username, absent
  // before one is created), comments and artists, seeded from actions.json.
  private final Map<String, Map<String, String>> ratings = new HashMap<>();
  private final Map<String, String> usernames = new HashMap<>();
  private JSONObject actions;
  /** gdata.json: also the player's streams, live events and branding */
  private final JSONObject seed;

  GDataHandler(StubServer server) throws Exception {
    super(server);
    seed = server.read("gdata.json");
    JSONArray list = seed.getJSONArray("videos");
    for (int i = 0; i < list.length(); i++) {
      videos.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
    }
    list = seed.getJSONArray("playlists");
    for (int i = 0; i < list.length(); i++) {
      JSONObject p = list.getJSONObject(i);
      playlistVideos.put(p.getString("id"), strings(p.remove("videos")));
      playlists.put(p.getString("id"), p);
    }
    for (String user : server.users.keySet()) {
      favorites.put(user, strings(seed.getJSONObject("favorites").optJSONArray(user)));
      watchLater.put(user, strings(seed.getJSONObject("watchLater").optJSONArray(user)));
      subscriptions.put(user, strings(seed.getJSONObject("subscriptions").optJSONArray(user)));
    }
    actions = server.read("actions.json");
    for (JSONObject u : server.users.values()) {
      if (!u.has("noUsername")) {
        usernames.put(u.getString("name"), u.getString("name"));
      }
    }
  }

  private static List<String> strings(Object array) throws JSONException {
    List<String> out = new ArrayList<>();
    JSONArray a = (JSONArray) array;
    for (int i = 0; a != null && i < a.length(); i++) {
      out.add(a.getString(i));
    }
    return out;
  }

  @Override
  JSONObject serve(Call c) throws Exception {
    JSONObject browsed = browse(c);
    if (browsed != null) {
      return browsed;
    }
    String[] p = c.path;
    boolean get = c.method.equals("GET");
    boolean delete = c.method.equals("DELETE");
    if (uploadCall(c, p)) {
      return upload(c, p);
    }
    JSONObject action = action(c);
    if (action != null) {
      return action;
    }
    if (p.length == 2 && get && p[0].equals("standardfeeds") && p[1].equals("home")) {
      List<JSONObject> out = visible(c, videos.keySet());
      out.removeIf(v -> !v.optString("privacy").equals("PUBLIC"));
      out.sort(Comparator.comparingInt((JSONObject v) -> -v.optInt("viewCount")));
      return feed(c, new JSONObject(), items(c, out, null));
    }
    if (p.length == 2 && get && p[0].equals("videos")) {
      return new JSONObject().put("data", video(c, visibleVideo(c, p[1]), null));
    }
    if (p[0].equals("playlists") && p.length >= 2) {
      JSONObject list = playlists.get(p[1]);
      if (list == null) {
        throw new Status(404, "No such playlist");
      }
      String owner = list.getString("owner");
      if (p.length == 2 && get) {
        if (list.getBoolean("private")) {
          owner(c, owner);
        }
        String edit = c.base + "feeds/api/playlists/" + p[1] + "/";
        return feed(c, playlist(c, list), videoItems(c, playlistVideos.get(p[1]),
            owner.equals(c.user) ? edit : null));
      }
      if (p.length == 3 && delete) {
        owner(c, owner);
        return remove(playlistVideos.get(p[1]), p[2]);
      }
    }
    if (p[0].equals("users") && p.length >= 3) {
      String user = p[1].equals("default") ? c.requireUser() : p[1];
      if (!server.users.containsKey(user)) {
        throw new Status(404, "No such user");
      }
      String edit = c.base + "feeds/api/users/" + user + "/" + p[2] + "/";
      String mine = user.equals(c.user) ? edit : null;
      if (p.length == 3 && get) {
        switch (p[2]) {
          case "home": {
            owner(c, user);
            List<String> ids = new ArrayList<>();
            for (JSONObject v : videos.values()) {
              if (subscriptions.get(user).contains(v.getString("owner"))) {
                ids.add(v.getString("id"));
              }
            }
            List<JSONObject> out = visible(c, ids);
            out.sort(Comparator.comparing((JSONObject v) -> v.optString("uploaded")).reversed());
            return feed(c, new JSONObject(), items(c, out, null));
          }
          case "uploads": {
            List<String> ids = new ArrayList<>();
            for (JSONObject v : videos.values()) {
              if (v.getString("owner").equals(user)) {
                ids.add(0, v.getString("id"));
              }
            }
            return feed(c, new JSONObject(), videoItems(c, ids, mine));
          }
          case "favorites":
            return feed(c, new JSONObject(), videoItems(c, favorites.get(user), mine));
          case "watch_later": {
            owner(c, user);
            JSONObject data = new JSONObject().put("title", "Watch later").put("author", user)
                .put("size", watchLater.get(user).size())
                .put("contentUri", edit.substring(0, edit.length() - 1));
            return feed(c, data, videoItems(c, watchLater.get(user), edit));
          }
          case "playlists": {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject list : playlists.values()) {
              if (list.getString("owner").equals(user)
                  && (!list.getBoolean("private") || user.equals(c.user))) {
                out.add(playlist(c, list));
              }
            }
            return feed(c, new JSONObject(), out);
          }
          case "subscriptions": {
            List<JSONObject> out = new ArrayList<>();
            for (String name : subscriptions.get(user)) {
              out.add(new JSONObject().put("title", name).put("type", "USER"));
            }
            return feed(c, new JSONObject(), out);
          }
          default:
            break;
        }
      }
      if (p.length == 3 && c.method.equals("POST") && p[2].equals("playlists")) {
        owner(c, user);
        JSONObject in = c.body().getJSONObject("data");
        String title = in.optString("title").trim();
        if (title.isEmpty()) {
          throw new Status(400, "A playlist needs a title");
        }
        String id;
        do {
          id = "PLN" + nextPlaylist++;
        } while (playlists.containsKey(id));
        JSONObject list = new JSONObject().put("id", id).put("owner", user).put("title", title)
            .put("summary", in.optString("summary")).put("private", in.optBoolean("private"));
        playlists.put(id, list);
        playlistVideos.put(id, new ArrayList<>());
        c.status = 201;
        return new JSONObject().put("data", playlist(c, list));
      }
      if (p.length == 4 && delete) {
        owner(c, user);
        switch (p[2]) {
          case "uploads":
            JSONObject v = videos.get(p[3]);
            if (v == null || !v.getString("owner").equals(user)) {
              throw new Status(404, "No such upload");
            }
            videos.remove(p[3]);
            for (Map<String, List<String>> lists
                : List.of(playlistVideos, favorites, watchLater)) {
              for (List<String> ids : lists.values()) {
                ids.removeIf(p[3]::equals);
              }
            }
            return null;
          case "favorites":
            return remove(favorites.get(user), p[3]);
          case "watch_later":
            return remove(watchLater.get(user), p[3]);
          case "playlists":
            JSONObject list = playlists.get(p[3]);
            if (list == null || !list.getString("owner").equals(user)) {
              throw new Status(404, "No such playlist");
            }
            playlists.remove(p[3]);
            playlistVideos.remove(p[3]);
            return null;
          default:
            break;
        }
      }
    }
    // The player's feeds: streams, live events, branding, the caller's profile.
    if (p.length == 3 && get && p[0].equals("videos") && p[1].length() > 0
        && p[2].equals("streams")) {
      JSONObject v = visibleVideo(c, p[1]);
      JSONArray items = new JSONArray();
      // Each quality's URI points at the same clip.mp4, and MediaHandler ignores the query. So
      // every quality of every video plays the same bytes, where the real service serves a
      // separate stream for each quality.
      JSONArray qualities = seed.getJSONArray("streams");
      for (int i = 0; i < qualities.length(); i++) {
        items.put(new JSONObject().put("quality", qualities.getString(i)).put("uri", c.base
            + "media/clip.mp4?video=" + v.getString("id") + "&quality=" + qualities.get(i)));
      }
      return new JSONObject().put("data", new JSONObject().put("items", items));
    }
    if (p.length == 2 && get && p[0].equals("events")) {
      JSONObject event = seed.getJSONObject("liveEvents").optJSONObject(p[1]);
      if (event == null) {
        throw new Status(404, "No such event");
      }
      return new JSONObject().put("data", event);
    }
    if (p.length == 3 && get && p[0].equals("users") && p[2].equals("branding")) {
      JSONObject b = seed.getJSONObject("branding").optJSONObject(p[1]);
      if (b == null) {
        throw new Status(404, "No branding");
      }
      return new JSONObject().put("data", new JSONObject().put("owner", p[1])
          .put("imageUri", c.base + b.getString("imageUri"))
          .put("landingUri", c.base + b.getString("landingUri")));
    }
    if (p.length == 2 && get && p[0].equals("users") && p[1].equals("default")) {
      JSONObject u = server.users.get(c.requireUser());
      return new JSONObject().put("data", new JSONObject().put("age", u.optInt("age")));
    }
    throw new Status(get || delete ? 404 : 405, "No such feed or method");
  }

  /**
   * The watch screen's actions (rate, add to favorites, watch later or a playlist), usernames,
   * comments and artists; null for any other call.
   */
  private JSONObject action(Call c) throws Exception {
    String[] p = c.path;
    boolean post = c.method.equals("POST");
    String path = String.join("/", p);
    if (p.length == 3 && p[0].equals("videos")) {
      JSONObject v = visibleVideo(c, p[1]);
      if (p[2].equals("ratings")) {
        Map<String, String> byUser = ratings.computeIfAbsent(p[1], k -> new HashMap<>());
        if (post) {
          String rating = c.body().getJSONObject("data").getString("rating");
          if (!rating.equals("like") && !rating.equals("dislike")) {
            throw new Status(400, "A rating is like or dislike");
          }
          byUser.put(c.requireUser(), rating);
        }
        int likes = java.util.Collections.frequency(byUser.values(), "like");
        return new JSONObject().put("data", new JSONObject().put("likes", likes)
            .put("dislikes", byUser.size() - likes).put("mine", byUser.get(c.user)));
      }
      if (p[2].equals("comments")) {
        JSONArray list = actions.getJSONObject("comments").optJSONArray(p[1]);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
          JSONObject seed = list.getJSONObject(i);
          out.add(new JSONObject(seed.toString()).put("published",
              java.time.Instant.parse(seed.getString("published")).toEpochMilli()));
        }
        return feed(c, new JSONObject(), out);
      }
      if (p[2].equals("artist")) {
        JSONArray artists = actions.getJSONArray("artists");
        for (int i = 0; i < artists.length(); i++) {
          JSONObject artist = artists.getJSONObject(i);
          JSONArray tracks = new JSONArray();
          boolean found = false;
          for (int t = 0; t < artist.getJSONArray("tracks").length(); t++) {
            JSONObject track = artist.getJSONArray("tracks").getJSONObject(t);
            String id = track.getString("id");
            found |= id.equals(v.getString("id"));
            tracks.put(new JSONObject().put("trackId", id)
                .put("trackName", videos.get(id).getString("title"))
                .put("artistName", artist.getString("name"))
                .put("duration", track.getInt("duration")));
          }
          if (found) {
            JSONArray related = new JSONArray();
            for (int r = 0; r < artist.getJSONArray("related").length(); r++) {
              related.put(new JSONObject().put("name", artist.getJSONArray("related").get(r)));
            }
            return new JSONObject().put("data", new JSONObject()
                .put("name", artist.getString("name")).put("tracks", tracks)
                .put("related", related));
          }
        }
        throw new Status(404, "Not a music video");
      }
    }
    if (path.equals("suggest/usernames")) {
      String hint = c.query.getOrDefault("hint", "");
      JSONArray out = new JSONArray();
      for (int n = 0; out.length() < 3; n++) {
        String name = hint + (n == 0 ? "" : String.valueOf(n));
        if (!name.isEmpty() && !taken(name)) {
          out.put(name);
        }
      }
      return new JSONObject().put("data", new JSONObject().put("items", out));
    }
    if (path.equals("users/default/username")) {
      String user = c.requireUser();
      if (post) {
        String name = c.body().getJSONObject("data").getString("username");
        if (usernames.containsKey(user) || !name.matches("[A-Za-z0-9]+") || taken(name)) {
          throw new Status(400, "Username not available");
        }
        usernames.put(user, name);
        c.status = 201;
      }
      return new JSONObject().put("data", new JSONObject().put("username", usernames.get(user)));
    }
    if (post && (path.equals("users/default/favorites") || path.equals("users/default/watch_later")
        || p.length == 2 && p[0].equals("playlists"))) {
      String user = c.requireUser();
      List<String> list = p[0].equals("playlists") ? playlistVideos.get(p[1])
          : p[2].equals("favorites") ? favorites.get(user) : watchLater.get(user);
      if (list == null) {
        throw new Status(404, "No such playlist");
      }
      if (p[0].equals("playlists")) {
        owner(c, playlists.get(p[1]).getString("owner"));
      }
      String id = c.body().getJSONObject("data").getString("id");
      JSONObject v = visibleVideo(c, id);
      if (list.contains(id)) {
        throw new Status(400, "Already in the list");
      }
      list.add(id);
      c.status = 201;
      String edit = p[0].equals("playlists") ? c.base + "feeds/api/" + path + "/"
          : c.base + "feeds/api/users/" + user + "/" + p[2] + "/";
      return new JSONObject().put("data", video(c, v, edit));
    }
    return null;
  }

  private boolean taken(String name) {
    for (String u : usernames.values()) {
      if (u.equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }

  private static JSONObject remove(List<String> ids, String id) {
    if (!ids.remove(id)) {
      throw new Status(404, "No such entry");
    }
    return null;
  }

  private static void owner(Call c, String user) {
    if (!c.requireUser().equals(user)) {
      throw new Status(403, "Not the owner");
    }
  }

  private JSONObject visibleVideo(Call c, String id) throws JSONException {
    JSONObject v = videos.get(id);
    if (v == null || v.getString("privacy").equals("PRIVATE") && !v.getString("owner").equals(c.user)) {
      throw new Status(404, "No such video");
    }
    return v;
  }

  private List<JSONObject> visible(Call c, Iterable<String> ids) {
    List<JSONObject> out = new ArrayList<>();
    for (String id : ids) {
      try {
        out.add(visibleVideo(c, id));
      } catch (Status | JSONException e) {
        // private videos of others are left out
      }
    }
    return out;
  }

  /** Video entries; editBase + id is each entry's edit URI when the caller may edit it. */
  private List<JSONObject> videoItems(Call c, List<String> ids, String editBase)
      throws JSONException {
    return items(c, visible(c, ids), editBase);
  }

  private List<JSONObject> items(Call c, List<JSONObject> in, String editBase)
      throws JSONException {
    List<JSONObject> out = new ArrayList<>();
    for (JSONObject v : in) {
      out.add(video(c, v, editBase));
    }
    return out;
  }

  private static JSONObject video(Call c, JSONObject seed, String editBase) throws JSONException {
    JSONObject v = new JSONObject(seed.toString());
    String thumb = c.base + "thumbs/" + v.remove("thumb") + ".png";
    v.remove("viewCount");
    v.remove("uploaded");
    v.put("hqThumbnailUri", thumb);
    v.put("watchUri", c.base + "watch?v=" + v.getString("id"));
    if (v.has("liveEventUri")) {
      v.put("liveEventUri", c.base + v.getString("liveEventUri"));
    }
    return editBase == null ? v : v.put("editUri", editBase + v.getString("id"));
  }

  private JSONObject playlist(Call c, JSONObject seed) throws JSONException {
    String id = seed.getString("id");
    JSONObject p = new JSONObject(seed.toString());
    p.put("author", p.remove("owner"));
    p.put("size", visible(c, playlistVideos.get(id)).size());
    p.put("contentUri", c.base + "feeds/api/playlists/" + id);
    if (seed.getString("owner").equals(c.user)) {
      p.put("editUri", c.base + "feeds/api/users/" + c.user + "/playlists/" + id);
    }
    return p;
  }

  // Search, the most viewed videos of a period (before the seed's "now", the stand-in's clock)
  // and the events of the users that the caller subscribes to (their uploads, and the seed's
  // "events").
  private final JSONObject browseSeed = server.read("gdata.json");

  /** Answers those calls; null for any other. */
  private JSONObject browse(Call c) throws Exception {
    String path = String.join("/", c.path);
    if (!c.method.equals("GET")) {
      return null;
    }
    List<JSONObject> out = new ArrayList<>();
    if (path.equals("videos") || path.equals("standardfeeds/most_viewed")) {
      String q = c.query.getOrDefault("q", "").toLowerCase(java.util.Locale.ROOT);
      int days = Map.of("today", 1, "this_week", 7, "this_month", 30)
          .getOrDefault(c.query.getOrDefault("time", "all_time"), 0);
      // The period is counted back from the seed's fixed "now", not from the current time as on
      // the real service. With time=this_week, only videos uploaded at or after "now" minus 7 days
      // pass. The empty string used for all_time lets every upload time pass the compareTo test.
      String since = days == 0 ? "" : java.time.Instant.parse(browseSeed.getString("now"))
          .minus(java.time.Duration.ofDays(days)).toString();
      for (JSONObject v : visible(c, videos.keySet())) {
        if (v.optString("privacy").equals("PUBLIC")
            && v.getString("title").toLowerCase(java.util.Locale.ROOT).contains(q)
            && v.getString("uploaded").compareTo(since) >= 0) {
          out.add(v);
        }
      }
      out.sort(Comparator.comparingInt((JSONObject v) -> -v.optInt("viewCount")));
      return feed(c, new JSONObject(), items(c, out, null));
    }
    if (path.equals("users/default/events")) {
      List<String> followed = subscriptions.get(c.requireUser());
      for (JSONObject v : visible(c, videos.keySet())) {
        out.add(new JSONObject().put("subject", v.getString("owner"))
            .put("action", "VIDEO_UPLOADED").put("target", v.getString("id"))
            .put("when", v.getString("uploaded")));
      }
      JSONArray seeded = browseSeed.getJSONArray("events");
      for (int i = 0; i < seeded.length(); i++) {
        JSONObject e = new JSONObject(seeded.getJSONObject(i).toString());
        out.add(server.users.containsKey(e.getString("target"))
            ? e.put("displayUsername", e.getString("target")) : e);
      }
      out.removeIf(e -> !followed.contains(e.optString("subject")));
      out.sort(Comparator.comparing((JSONObject e) -> e.optString("when")).reversed());
      return feed(c, new JSONObject(), out);
    }
    return null;
  }

  /** Pages the items by start-index (from 1) and max-results into data. */
  private static JSONObject feed(Call c, JSONObject data, List<JSONObject> items)
      throws JSONException {
    int start = Math.max(1, c.param("start-index", 1));
    int max = c.param("max-results", 25);
    JSONArray page = new JSONArray();
    for (int i = start - 1; i < items.size() && i < start - 1 + max; i++) {
      page.put(items.get(i));
    }
    data.put("totalItems", items.size()).put("startIndex", start).put("itemsPerPage", max)
        .put("items", page);
    return new JSONObject().put("data", data);
  }

  /** Upload sessions by id: owner, announced size, bytes received and the video to be. */
  private final Map<String, JSONObject> sessions = new HashMap<>();
  private int nextUpload = 1;

  /** An upload's start, bytes or cancel, or a read or update of one of the user's uploads. */
  private static boolean uploadCall(Call c, String[] p) {
    if (p[0].equals("uploads")) {
      return p.length == 2;
    }
    return p[0].equals("users") && p.length >= 3 && p[2].equals("uploads")
        && (p.length == 3 ? c.method.equals("POST") : p.length == 4 && !c.method.equals("DELETE"));
  }

  private JSONObject upload(Call c, String[] p) throws Exception {
    if (p[0].equals("uploads")) {
      JSONObject s = sessions.get(p[1]);
      if (s == null) {
        throw new Status(404, "No such upload");
      }
      String user = s.getString("owner");
      owner(c, user);
      if (c.method.equals("DELETE")) {
        sessions.remove(p[1]);
        return null;
      } else if (!c.method.equals("PUT")) {
        throw new Status(405, "No such method");
      }
      JSONObject in = c.body().getJSONObject("data");
      long received = s.getLong("received");
      if (in.getLong("offset") != received) {
        throw new Status(400, "Expected the bytes from " + received);
      }
      // Bytes come base64-encoded inside the JSON body, together with their offset, rather than as
      // the raw request body of a real resumable upload. A chunk must start exactly at the count
      // received so far. The video is added to the feeds only when that count reaches the
      // announced size.
      received += Base64.getDecoder().decode(in.getString("bytes")).length;
      if (received > s.getLong("size")) {
        throw new Status(400, "More bytes than announced");
      } else if (received < s.getLong("size")) {
        s.put("received", received);
        return new JSONObject().put("data", new JSONObject().put("received", received));
      }
      sessions.remove(p[1]);
      JSONObject v = s.getJSONObject("video").put("id", "V" + p[1]);
      videos.put(v.getString("id"), v);
      c.status = 201;
      return new JSONObject().put("data", video(c, v, c.base + "feeds/api/users/" + user
          + "/uploads/"));
    }
    String user = p[1].equals("default") ? c.requireUser() : p[1];
    owner(c, user);
    if (p.length == 3) {
      JSONObject in = c.body().getJSONObject("data");
      JSONObject v = fields(in, new JSONObject().put("owner", user).put("viewCount", 0)
          .put("uploaded", java.time.Instant.now().toString()));
      String id = "U" + nextUpload++;
      sessions.put(id, new JSONObject().put("owner", user).put("size", in.getLong("size"))
          .put("received", 0).put("video", v));
      c.status = 201;
      return new JSONObject().put("data", new JSONObject()
          .put("uploadUri", c.base + "feeds/api/uploads/" + id).put("received", 0));
    }
    JSONObject v = videos.get(p[3]);
    if (v == null || !v.getString("owner").equals(user)) {
      throw new Status(404, "No such upload");
    }
    if (c.method.equals("PUT")) {
      fields(c.body().getJSONObject("data"), v);
    } else if (!c.method.equals("GET")) {
      throw new Status(405, "No such method");
    }
    return new JSONObject().put("data", video(c, v, c.base + "feeds/api/users/" + user
        + "/uploads/"));
  }

  /** Sets a video's title (required), description and privacy from a request. */
  private static JSONObject fields(JSONObject in, JSONObject v) throws JSONException {
    String title = in.optString("title").trim();
    String privacy = in.optString("privacy", "PUBLIC");
    if (title.isEmpty()) {
      throw new Status(400, "A video needs a title");
    } else if (!List.of("PUBLIC", "UNLISTED", "PRIVATE").contains(privacy)) {
      throw new Status(400, "No such privacy");
    }
    return v.put("title", title).put("description", in.optString("description"))
        .put("privacy", privacy);
  }
}
