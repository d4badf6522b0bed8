// Part of the stand-in server (StubServer): the TV screens and the service that commands them,
// under /screens/. Each screen (seeded from stubs/data/screens.json) shows a pairing code, and
// keeps its paired name, its video and its player state. Paths and shapes: stubs/README.md.
package com.google.android.youtube9nze.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class ScreensHandler extends JsonHandler {
  /** screen id to its state: id, code, and once paired name, videoId, state */
  private final Map<String, JSONObject> screens = new LinkedHashMap<>();

  ScreensHandler(StubServer server) throws Exception {
    super(server);
    JSONArray list = server.read("screens.json").getJSONArray("screens");
    for (int i = 0; i < list.length(); i++) {
      screens.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
    }
  }

  @Override
  JSONObject serve(Call c) throws Exception {
    String name = c.path.length == 0 ? "" : c.path[0];
    if (name.isEmpty() && c.method.equals("GET")) {
      JSONArray items = new JSONArray();
      for (JSONObject screen : screens.values()) {
        if (screen.has("name")) {
          items.put(shown(screen));
        }
      }
      return new JSONObject().put("data", new JSONObject().put("items", items));
    }
    if (name.equals("pair") && c.method.equals("POST")) {
      JSONObject in = c.body().getJSONObject("data");
      for (JSONObject screen : screens.values()) {
        if (screen.getString("code").equals(in.getString("code"))) {
          screen.put("name", in.getString("name"));
          return new JSONObject().put("data", shown(screen));
        }
      }
      throw new Status(404, "No screen shows this code");
    }
    JSONObject screen = screens.get(name);
    if (screen == null || !screen.has("name")) {
      throw new Status(404, "No such paired screen");
    }
    if (c.method.equals("POST")) {
      JSONObject in = c.body().getJSONObject("data");
      if (in.has("videoId")) {
        screen.put("videoId", in.getString("videoId")).put("state", "PLAYING");
      }
      if (in.has("state")) {
        if (!screen.has("videoId")) {
          throw new Status(409, "Nothing to play");
        }
        screen.put("state", in.getString("state"));
      }
    } else if (!c.method.equals("GET")) {
      throw new Status(405, "No such method");
    }
    return new JSONObject().put("data", shown(screen));
  }

  private static JSONObject shown(JSONObject screen) throws Exception {
    JSONObject out = new JSONObject(screen.toString());
    out.remove("code");
    return out;
  }
}
