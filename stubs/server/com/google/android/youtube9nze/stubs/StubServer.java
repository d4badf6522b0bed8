// Stand-in for the outside services the app calls (GData feeds and writes, thumbnails, video
// bytes): one HTTP server on 127.0.0.1 keeping its state in memory, seeded from stubs/data.
// Endpoints: stubs/README.md.
package com.google.android.youtube9nze.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
  final File data;
  /** token to user name, from users.json */
  final Map<String, String> tokens = new HashMap<>();
  /** user name to seed entry */
  final Map<String, JSONObject> users = new HashMap<>();
  private final HttpServer server;
  private final ExecutorService executor = Executors.newFixedThreadPool(4);

  private StubServer(int port) throws Exception {
    data = new File(System.getProperty("stubs.data", "stubs/data"));
    JSONArray list = read("users.json").getJSONArray("users");
    for (int i = 0; i < list.length(); i++) {
      JSONObject u = list.getJSONObject(i);
      tokens.put(u.getString("token"), u.getString("name"));
      users.put(u.getString("name"), u);
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.setExecutor(executor);
    // One handler per path prefix; later services add theirs here.
    server.createContext("/feeds/api/", new GDataHandler(this));
    server.createContext("/thumbs/", this::thumbnail);
    server.createContext("/media/", new MediaHandler(data));
    server.createContext("/screens/", new ScreensHandler(this));
    // The player's services: stats pings, the VAST ad server, caption tracks.
    server.createContext("/stats/", new PlayerServicesHandler.Stats(this));
    server.createContext("/ads/", new PlayerServicesHandler.Ads(this));
    server.createContext("/captions/", new PlayerServicesHandler.Captions(this));
    PlusOneHandler plusOne = new PlusOneHandler(this);
    server.createContext("/plusone/", plusOne);
    server.createContext("/plusone/signup/", plusOne::page);
  }

  /** Starts a server on the port (0 picks a free one). */
  public static StubServer start(int port) throws Exception {
    StubServer s = new StubServer(port);
    s.server.start();
    return s;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public String baseUri() {
    return "http://127.0.0.1:" + port() + "/";
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  JSONObject read(String name) throws Exception {
    return new JSONObject(new String(Files.readAllBytes(new File(data, name).toPath()),
        StandardCharsets.UTF_8));
  }

  private void thumbnail(HttpExchange x) throws IOException {
    String name = x.getRequestURI().getPath().substring("/thumbs/".length());
    File f = new File(data, "thumbs/" + name);
    if (name.contains("/") || !f.isFile()) {
      send(x, 404, "image/png", new byte[0]);
    } else {
      send(x, 200, "image/png", Files.readAllBytes(f.toPath()));
    }
  }

  static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      try (OutputStream out = x.getResponseBody()) {
        out.write(body);
      }
    }
    x.close();
  }

  public static void main(String[] args) throws Exception {
    StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
    System.out.println("stand-in server on " + s.baseUri());
  }
}
