/*
 * Fetches caption track lists and caption cues as JSON from the services base URI on one
 * background thread, so requests run one after another. requestTracks and requestTrack only build
 * the path and pick the parse mode. request downloads the body with get, reads the tracks or cues
 * array into a List, and hands the callback either that list or the exception. The callback always
 * gets the object the caller asked about: the video id for tracks, the Track for cues.
 */
package com.google.android.youtube9nze.core.client;

import android.content.Context;
import android.net.Uri;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.utils.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The caption service's client, on a background thread: the tracks of a video
 * (GET captions/{video}) and the timed lines of one track (GET captions/{video}/{lang}).
 */
public class SubtitlesClient {
  private final Context context;
  private final Executor executor = Executors.newSingleThreadExecutor();

  /** A caption track: its language code and the name shown for it. */
  public static final class Track {
    public final String lang;
    public final String name;

    Track(String lang, String name) {
      this.lang = lang;
      this.name = name;
    }
  }

  /** One timed line of a track. */
  public static final class Cue {
    public final int start;
    public final int end;
    public final String text;

    Cue(int start, int end, String text) {
      this.start = start;
      this.end = end;
      this.text = text;
    }
  }

  public SubtitlesClient(Context context) {
    this.context = context.getApplicationContext();
  }

  /** Answers a List of Track. */
  public void requestTracks(String videoId, AsyncCallback callback) {
    // Each path segment is URI-encoded, so an id with reserved characters stays a single segment.
    request(videoId, "captions/" + Uri.encode(videoId), false, callback);
  }

  /** Answers a List of Cue. */
  public void requestTrack(String videoId, Track track, AsyncCallback callback) {
    request(track, "captions/" + Uri.encode(videoId) + "/" + Uri.encode(track.lang), true,
        callback);
  }

  private void request(final Object request, final String path, final boolean cues,
      final AsyncCallback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // The cues flag picks both the JSON array key and the type each element becomes; a
          // missing key or field throws and goes to onError.
          JSONArray items = new JSONObject(get(path)).getJSONArray(cues ? "cues" : "tracks");
          List out = new ArrayList();
          for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            out.add(cues ? new Cue(o.getInt("start"), o.getInt("end"), o.getString("text"))
                : new Track(o.getString("lang"), o.getString("name")));
          }
          callback.onResponse(request, out);
        } catch (Exception e) {
          callback.onError(request, e);
        }
      }
    });
  }

  private String get(String path) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) URI.create(
        Util.getServicesBaseUri(context)).resolve(path).toURL().openConnection();
    try {
      // Any status of 300 or more fails with an IOException, so an error body is never parsed as
      // captions.
      if (connection.getResponseCode() >= 300) {
        throw new IOException("caption request failed: " + connection.getResponseCode());
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Reads to the end of the stream, then decodes the whole body as UTF-8.
      for (int n; (n = in.read(buffer)) > 0;) {
        out.write(buffer, 0, n);
      }
      in.close();
      return out.toString("UTF-8");
    } finally {
      connection.disconnect();
    }
  }
}
