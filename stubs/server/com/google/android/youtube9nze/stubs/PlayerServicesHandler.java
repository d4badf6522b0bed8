// Part of the stand-in server (StubServer): the player's outside services, one handler each,
// seeded from stubs/data/player.json. The ad and stats services are plain stand-ins: the ad
// server answers VAST 2 XML (a wrapper chain leading to an inline ad) and records tracking hits;
// the stats service records pings. Paths and shapes: stubs/README.md.
package com.google.android.youtube9nze.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class PlayerServicesHandler {
  private PlayerServicesHandler() {
  }

  /** GET stats/ping?...: records the query; GET stats/pings lists what was recorded. */
  static final class Stats extends JsonHandler {
    private final JSONArray pings = new JSONArray();

    Stats(StubServer server) {
      super(server);
    }

    @Override
    JSONObject serve(Call c) throws Exception {
      if (c.method.equals("GET") && c.path.length == 1 && c.path[0].equals("ping")) {
        pings.put(new JSONObject(c.query));
        return null;
      }
      if (c.method.equals("GET") && c.path.length == 1 && c.path[0].equals("pings")) {
        return new JSONObject().put("pings", pings);
      }
      throw new Status(404, "No such stats call");
    }
  }

  /** GET captions/{video}: its tracks; GET captions/{video}/{lang}: the track's cues. */
  static final class Captions extends JsonHandler {
    private final JSONObject captions;

    Captions(StubServer server) throws Exception {
      super(server);
      captions = server.read("player.json").getJSONObject("captions");
    }

    @Override
    JSONObject serve(Call c) throws Exception {
      JSONArray tracks = captions.optJSONArray(c.path[0]);
      JSONArray out = new JSONArray();
      for (int i = 0; tracks != null && i < tracks.length(); i++) {
        JSONObject track = tracks.getJSONObject(i);
        if (c.path.length == 2 && track.getString("lang").equals(c.path[1])) {
          return new JSONObject().put("cues", track.getJSONArray("cues"));
        }
        out.put(new JSONObject().put("lang", track.getString("lang"))
            .put("name", track.getString("name")));
      }
      if (c.path.length == 2) {
        throw new Status(404, "No such track");
      }
      return new JSONObject().put("tracks", out);
    }
  }

  /**
   * GET ads/vast?video=V[&hop=N]: the video's ad as VAST; each of its wrappers points on to the
   * next hop, the last hop is the inline ad; no ad is an empty VAST. GET ads/track?...: records a
   * tracking hit; GET ads/tracking lists them.
   */
  static final class Ads implements HttpHandler {
    private final JSONObject ads;
    private final List<String> tracked = new ArrayList<>();

    Ads(StubServer server) throws Exception {
      ads = server.read("player.json").getJSONObject("ads");
    }

    @Override
    public synchronized void handle(HttpExchange x) throws IOException {
      try {
        serve(x);
      } catch (Exception e) {
        StubServer.send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
      }
    }

    private void serve(HttpExchange x) throws Exception {
      String path = x.getRequestURI().getPath();
      String query = String.valueOf(x.getRequestURI().getQuery());
      String base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
      if (path.equals("/ads/track")) {
        tracked.add(query);
        StubServer.send(x, 200, "text/plain", new byte[0]);
      } else if (path.equals("/ads/tracking")) {
        StubServer.send(x, 200, "application/json",
            new JSONObject().put("tracked", new JSONArray(tracked)).toString().getBytes(StandardCharsets.UTF_8));
      } else if (path.equals("/ads/vast")) {
        String video = param(query, "video");
        int hop = Integer.parseInt(param(query, "hop") == null ? "0" : param(query, "hop"));
        JSONObject ad = ads.optJSONObject(String.valueOf(video));
        StringBuilder xml = new StringBuilder("<VAST version=\"2.0\">");
        if (ad != null) {
          String id = ad.getString("id");
          xml.append("<Ad id=\"").append(id).append("\">")
              .append(hop < ad.getInt("wrappers") ? "<Wrapper>" : "<InLine>")
              .append("<Impression>").append(base).append("ads/track?ad=").append(id)
              .append("&amp;hop=").append(hop).append("</Impression>");
          if (hop < ad.getInt("wrappers")) {
            xml.append("<VASTAdTagURI>").append(base).append("ads/vast?video=").append(video)
                .append("&amp;hop=").append(hop + 1).append("</VASTAdTagURI></Wrapper>");
          } else {
            xml.append("<AdTitle>").append(ad.getString("title")).append("</AdTitle>")
                .append("<Creatives><Creative><Linear")
                .append(ad.optBoolean("skippable") ? " skipoffset=\"00:00:05\">" : ">")
                .append("<MediaFiles><MediaFile type=\"video/mp4\">").append(base)
                .append("media/clip.mp4?ad=").append(id).append("</MediaFile></MediaFiles>")
                .append("<VideoClicks><ClickThrough>").append(base).append(ad.getString("landing"))
                .append("</ClickThrough></VideoClicks></Linear></Creative></Creatives>")
                .append("<CompanionClickThrough>").append(base).append(ad.getString("click"))
                .append("</CompanionClickThrough></InLine>");
          }
          xml.append("</Ad>");
        }
        StubServer.send(x, 200, "application/xml",
            xml.append("</VAST>").toString().getBytes(StandardCharsets.UTF_8));
      } else {
        StubServer.send(x, 404, "text/plain", new byte[0]);
      }
    }

    private static String param(String query, String name) {
      for (String pair : query.split("&")) {
        if (pair.startsWith(name + "=")) {
          return pair.substring(name.length() + 1);
        }
      }
      return null;
    }
  }
}
