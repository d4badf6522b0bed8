// Part of the stand-in server (StubServer): the +1 service under /plusone/ (opt-in status, counts
// and states per URI and user, setting a +1) and its sign-up pages under /plusone/signup/, in
// memory, seeded from stubs/data/plusone.json. Paths and shapes: stubs/README.md.
package com.google.android.youtube9nze.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class PlusOneHandler extends JsonHandler {
  private final Set<String> optIn = new HashSet<>();
  /** item URI (relative to the server when it is one of its own) to the users who +1'd it */
  private final Map<String, Set<String>> plusOnes = new HashMap<>();
  /** item URI to the +1s of people who are not users here */
  private final Map<String, Integer> others = new HashMap<>();
  /** open sign-up page key to its user */
  private final Map<String, String> signups = new HashMap<>();
  private int nextSignup = 1;

  PlusOneHandler(StubServer server) throws Exception {
    super(server);
    JSONObject seed = server.read("plusone.json");
    JSONArray users = seed.getJSONArray("optIn");
    for (int i = 0; i < users.length(); i++) {
      optIn.add(users.getString(i));
    }
    JSONArray items = seed.getJSONArray("items");
    for (int i = 0; i < items.length(); i++) {
      JSONObject item = items.getJSONObject(i);
      Set<String> who = new HashSet<>();
      for (int j = 0; j < item.getJSONArray("users").length(); j++) {
        who.add(item.getJSONArray("users").getString(j));
      }
      plusOnes.put(item.getString("uri"), who);
      others.put(item.getString("uri"), item.getInt("others"));
    }
  }

  @Override
  JSONObject serve(Call c) throws Exception {
    String[] p = c.path;
    if (p.length == 1 && p[0].equals("status") && c.method.equals("GET")) {
      String user = c.requireUser();
      return data(new JSONObject().put("optIn", optIn.contains(user)).put("name", user)
          .put("accountId", user));
    }
    if (p.length == 1 && p[0].equals("items") && c.query.containsKey("uri")) {
      String uri = c.query.get("uri");
      String key = uri.startsWith(c.base) ? uri.substring(c.base.length()) : uri;
      if (!plusOnes.containsKey(key)) {
        plusOnes.put(key, new HashSet<String>());
        others.put(key, 0);
      }
      if (c.method.equals("PUT")) {
        if (!optIn.contains(c.requireUser())) {
          throw new Status(403, "Not signed up for +1");
        }
        if (c.body().getJSONObject("data").getBoolean("plusOne")) {
          plusOnes.get(key).add(c.user);
        } else {
          plusOnes.get(key).remove(c.user);
        }
      } else if (!c.method.equals("GET")) {
        throw new Status(405, "Method not allowed");
      }
      return data(new JSONObject().put("uri", uri)
          .put("plusOne", plusOnes.get(key).contains(c.user))
          .put("totalCount", others.get(key) + plusOnes.get(key).size())
          .put("abuseToken", "abuse:" + key));
    }
    if (p.length == 1 && p[0].equals("signup") && c.method.equals("GET")) {
      String page = "s" + nextSignup++;
      signups.put(page, c.requireUser());
      c.exchange.getResponseHeaders().set("Location", c.base + "plusone/signup/page?key=" + page);
      c.status = 302;
      return null;
    }
    throw new Status(404, "No such +1 resource");
  }

  private static JSONObject data(JSONObject data) throws Exception {
    return new JSONObject().put("data", data);
  }

  /** The sign-up page of an open key, and its confirm link that opts the user in. */
  void page(HttpExchange x) throws IOException {
    String[] path = x.getRequestURI().getPath().split("/");
    String query = x.getRequestURI().getQuery();
    String key = query != null && query.startsWith("key=") ? query.substring(4) : "";
    String base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
    synchronized (server) {
      String user = signups.get(key);
      if (user == null) {
        StubServer.send(x, 404, "text/html", "<p>No such sign-up</p>".getBytes(StandardCharsets.UTF_8));
      } else if (path[path.length - 1].equals("confirm")) {
        signups.remove(key);
        optIn.add(user);
        x.getResponseHeaders().set("Location", "plusone://continue?state=confirmed");
        StubServer.send(x, 302, "text/html", new byte[0]);
      } else {
        String html = "<html><body><p>Sign up " + user + " for +1</p><a href=\"" + base
            + "plusone/signup/confirm?key=" + key + "\">Confirm</a></body></html>";
        StubServer.send(x, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
      }
    }
  }
}
