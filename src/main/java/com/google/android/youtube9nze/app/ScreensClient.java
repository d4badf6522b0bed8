/*
 * Both pair and loadScreens run on one single-thread executor and report to the AsyncCallback from
 * that thread, with the pairing code or null as the request. The static call does the HTTP
 * exchange for them and for RemoteClient. It wraps the body in a data object, rejects a status of
 * 300 or above, and unwraps the data of the reply.
 */
package com.google.android.youtube9nze.app;

import android.content.Context;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.utils.Util;
import com.google.android.ytremote.model.PairingCode;
import com.google.android.ytremote.model.ScreenInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Pairs the phone with TV screens by the code that a screen shows, and lists the paired screens,
 * through the screens service under services_base_uri ("screens/").
 */
public class ScreensClient {
  private final Context context;
  private final Executor executor = Executors.newSingleThreadExecutor();

  public ScreensClient(Context context) {
    this.context = context.getApplicationContext();
  }

  /** The answer is the new screen's ScreenInfo; a code that no screen shows is an error. */
  public void pair(final String name, final PairingCode code, final AsyncCallback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // The code is sent in its toString form. The reply's id and name become the ScreenInfo,
          // and a missing field ends in onError.
          JSONObject screen = call(context, "POST", "pair", new JSONObject().put("name", name)
              .put("code", code.toString()));
          callback.onResponse(code, new ScreenInfo(screen.getString("id"),
              screen.getString("name")));
        } catch (Exception e) {
          callback.onError(code, e);
        }
      }
    });
  }

  /** The answer is the List of the paired screens' ScreenInfo. */
  public void loadScreens(final AsyncCallback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // An empty path resolves to the screens collection itself. Its data must hold an items
          // array whose entries each have an id and a name.
          JSONArray items = call(context, "GET", "", null).getJSONArray("items");
          List<ScreenInfo> screens = new ArrayList<ScreenInfo>();
          for (int i = 0; i < items.length(); i++) {
            screens.add(new ScreenInfo(items.getJSONObject(i).getString("id"),
                items.getJSONObject(i).getString("name")));
          }
          callback.onResponse(null, screens);
        } catch (Exception e) {
          callback.onError(null, e);
        }
      }
    });
  }

  /** Sends one call to the screens service and returns the "data" of its answer. */
  static JSONObject call(Context context, String method, String path, JSONObject data)
      throws Exception {
    // The path is resolved against the services base URI by standard URI resolution, so the result
    // depends on whether that base ends in a slash.
    HttpURLConnection connection = (HttpURLConnection) URI.create(
        Util.getServicesBaseUri(context)).resolve("screens/" + path).toURL().openConnection();
    try {
      connection.setRequestMethod(method);
      if (data != null) {
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(new JSONObject().put("data", data).toString().getBytes("UTF-8"));
        out.close();
      }
      int status = connection.getResponseCode();
      // A status of 300 or above throws before the body is read, so the error text from the
      // service is not included in the exception.
      if (status >= 300) {
        throw new IOException("Screens service answered " + status);
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Copies the body in 4096-byte chunks, stopping when read returns no bytes.
      for (int n; (n = in.read(buffer)) > 0;) {
        body.write(buffer, 0, n);
      }
      in.close();
      // The answer must be a JSON object holding a data object. Anything else throws JSONException
      // to the caller.
      return new JSONObject(body.toString("UTF-8")).getJSONObject("data");
    } finally {
      connection.disconnect();
    }
  }
}
