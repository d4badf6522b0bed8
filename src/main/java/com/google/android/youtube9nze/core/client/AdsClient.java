/*
 * Fetches VAST ad responses and sends ad tracking pings over HTTP, resolving each relative URI
 * against the services base URI. fetch and ping share one single-thread executor, so they run one
 * at a time in the order they were submitted, and callbacks run on that worker thread. A fetch
 * opens the connection, turns any status of 300 or more into an IOException, and parses the body
 * with parse, which keeps only the first Ad element. Any exception, from the network or the
 * parser, goes to the callback's onError along with the request URI.
 */
package com.google.android.youtube9nze.core.client;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.model.AdInfo;
import com.google.android.youtube9nze.core.utils.Util;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The ad server's client: fetches a VAST response and parses its first ad, on a background
 * thread. The answer is a {@link Vast}: the ad (null when there is none) and, for a wrapper, the
 * URI of the response it wraps.
 */
public class AdsClient {
  private final Context context;
  /**
   * One worker thread, so a ping queued after a fetch waits until that fetch has finished.
   */
  private final Executor executor = Executors.newSingleThreadExecutor();

  /** One parsed VAST response. */
  public static final class Vast {
    public final AdInfo ad;
    public final Uri next;

    Vast(AdInfo ad, Uri next) {
      this.ad = ad;
      this.next = next;
    }
  }

  public AdsClient(Context context) {
    this.context = context.getApplicationContext();
  }

  /** The VAST request for the pre-roll of a video. */
  public Uri adUri(String videoId, boolean highQuality) {
    // The result is relative, so open resolves it against the services base URI; for example,
    // video abc with highQuality false gives ads/vast?video=abc&hq=0.
    return Uri.parse("ads/vast").buildUpon().appendQueryParameter("video", videoId)
        .appendQueryParameter("hq", highQuality ? "1" : "0").build();
  }

  public void fetch(final Uri uri, final AsyncCallback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          HttpURLConnection connection = open(uri);
          try {
            if (connection.getResponseCode() >= 300) {
              throw new IOException("VAST request failed: " + connection.getResponseCode());
            }
            // The callback gets the request URI and the parsed Vast; a parse failure is caught
            // below and reported through onError instead.
            callback.onResponse(uri, parse(connection.getInputStream()));
          } finally {
            connection.disconnect();
          }
        } catch (Exception e) {
          callback.onError(uri, e);
        }
      }
    });
  }

  /** Sends a tracking URI of an ad; the answer is not read. */
  public void ping(final Uri uri) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          HttpURLConnection connection = open(uri);
          // Reading the status is what makes the request go out; the body is ignored, and only
          // IOException is swallowed.
          connection.getResponseCode();
          connection.disconnect();
        } catch (IOException e) {
          // tracking is best effort
        }
      }
    });
  }

  private HttpURLConnection open(Uri uri) throws IOException {
    return (HttpURLConnection) URI.create(Util.getServicesBaseUri(context))
        .resolve(uri.toString()).toURL().openConnection();
  }

  /** The elements whose text is read. */
  private static final List<String> LEAVES = Arrays.asList("VASTAdTagURI", "Impression",
      "Tracking", "AdTitle", "MediaFile", "ClickThrough", "CompanionClickThrough", "Extension");

  static Vast parse(InputStream in) throws Exception {
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(in, "UTF-8");
    AdInfo.Builder ad = null;
    List<Uri> entries = new ArrayList<Uri>();
    Uri next = null;
    String extensionType = null;
    // Only start tags are examined: tags before the first Ad are skipped, and a second Ad ends the
    // walk, so the Impression and Tracking URIs of later ads never reach entries.
    for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
      if (event != XmlPullParser.START_TAG) {
        continue;
      }
      String name = parser.getName();
      if (name.equals("Ad")) {
        if (ad != null) {
          break; // the first ad only
        }
        ad = new AdInfo.Builder();
      } else if (ad == null) {
        continue;
      } else if (name.equals("Wrapper")) {
        ad.wrapper(true);
      } else if (name.equals("Linear")) {
        // Skippable means only that a skipoffset attribute is present; its value is not read.
        ad.skippable(parser.getAttributeValue(null, "skipoffset") != null);
      } else if (name.equals("Extension")) {
        extensionType = parser.getAttributeValue(null, "type");
      } else if (LEAVES.contains(name)) {
        // nextText leaves the parser at the element's end tag and throws if the element has child
        // elements; that exception reaches onError through fetch.
        String text = parser.nextText().trim();
        if (name.equals("VASTAdTagURI")) {
          next = Uri.parse(text);
        } else if (name.equals("Impression") || name.equals("Tracking")) {
          entries.add(Uri.parse(text));
        } else if (name.equals("AdTitle")) {
          ad.title(text);
        } else if (name.equals("MediaFile")) {
          ad.mediaUri(Uri.parse(text));
        } else if (name.equals("ClickThrough")) {
          ad.landingUri(Uri.parse(text));
        } else if (name.equals("CompanionClickThrough")) {
          ad.clickUrl(text);
        } else if (name.equals("Extension") && "video".equals(extensionType)) {
          ad.videoReference(text);
        }
      }
    }
    // The collected tracking URIs are attached only at build time; with no Ad element the answer
    // is a Vast whose ad and next are both null.
    return new Vast(ad == null ? null : ad.addEntries(entries).build(), next);
  }
}
