// Part of the stand-in server (StubServer): base of its JSON handlers. Reads the caller's token
// (401 for an unknown one) and answers a Status as {"error":{"code":N,"message":"..."}}.
package com.google.android.youtube9nze.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

abstract class JsonHandler implements HttpHandler {
  final StubServer server;

  JsonHandler(StubServer server) {
    this.server = server;
  }

  /** An HTTP error answer. */
  static final class Status extends RuntimeException {
    final int code;

    Status(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  /** One call: method, path segments below the handler's prefix, query, caller, base URI. */
  static final class Call {
    final HttpExchange exchange;
    final String method;
    final String[] path;
    final Map<String, String> query = new HashMap<>();
    /** the token's user, null when no token came */
    final String user;
    final String base;
    int status = 200;

    Call(HttpExchange x, String user) {
      exchange = x;
      method = x.getRequestMethod();
      String prefix = x.getHttpContext().getPath();
      path = x.getRequestURI().getPath().substring(prefix.length()).split("/");
      String q = x.getRequestURI().getRawQuery();
      for (String pair : q == null ? new String[0] : q.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          query.put(pair.substring(0, eq),
              URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
      }
      this.user = user;
      base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
    }

    String requireUser() {
      if (user == null) {
        throw new Status(401, "Authentication required");
      }
      return user;
    }

    int param(String name, int fallback) {
      String v = query.get(name);
      return v == null ? fallback : Integer.parseInt(v);
    }

    JSONObject body() throws IOException, JSONException {
      return new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
          StandardCharsets.UTF_8));
    }
  }

  @Override
  public final void handle(HttpExchange x) throws IOException {
    int status;
    Object answer;
    try {
      Call call = new Call(x, user(x));
      synchronized (server) {
        answer = serve(call);
      }
      status = call.status;
    } catch (Status s) {
      status = s.code;
      answer = error(s.code, s.getMessage());
    } catch (JSONException | NumberFormatException e) {
      status = 400;
      answer = error(400, e.getMessage());
    } catch (Exception e) {
      status = 500;
      answer = error(500, String.valueOf(e));
    }
    StubServer.send(x, status, "application/json",
        answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8));
  }

  private String user(HttpExchange x) {
    String header = x.getRequestHeaders().getFirst("Authorization");
    if (header == null) {
      return null;
    }
    String user = server.tokens.get(header.replaceFirst("^GoogleLogin auth=", ""));
    if (user == null) {
      throw new Status(401, "Unknown token");
    }
    return user;
  }

  private static String error(int code, String message) {
    return "{\"error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}}";
  }

  /** Answers one call; null sends an empty body. */
  abstract JSONObject serve(Call call) throws Exception;
}
