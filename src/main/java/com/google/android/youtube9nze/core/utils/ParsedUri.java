package com.google.android.youtube9nze.core.utils;

import android.net.Uri;

import java.util.List;

/**
 * The playlist id that a link carries: its "list" or "p" query parameter, or the segment after
 * "playlist" or "p" in a two-segment path.
 */
public final class ParsedUri {
  public final String id;

  private ParsedUri(String id) {
    this.id = id;
  }

  /** Returns null when the link carries no id. */
  public static ParsedUri parse(Uri uri) {
    // Opaque URIs such as mailto: have no query, and getQueryParameter throws on them.
    if (uri.isOpaque()) {
      return null;
    }
    for (String key : new String[] {"list", "p"}) {
      String id = uri.getQueryParameter(key);
      // An empty parameter falls through to the next key, and then to the path.
      if (id != null && id.length() > 0) {
        return new ParsedUri(id);
      }
    }
    List<String> path = uri.getPathSegments();
    // Matches /playlist/ABC or /p/ABC; paths of any other length are not read.
    if (path.size() == 2 && (path.get(0).equals("playlist") || path.get(0).equals("p"))) {
      return new ParsedUri(path.get(1));
    }
    return null;
  }
}
