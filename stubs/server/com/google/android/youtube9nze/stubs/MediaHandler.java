// Stand-in for the video host: serves the MP4 files of stubs/data by name under /media/, whole
// or from a "Range: bytes=a-[b]" header (206 with Content-Range; 416 past the end).
package com.google.android.youtube9nze.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Files are found by path alone, so the query of a stream URI (video, quality, ad) is ignored and
 * every clip.mp4 URI gets the same bytes.
 */
final class MediaHandler implements HttpHandler {
  private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
  private final Map<String, byte[]> files = new HashMap<>();

  MediaHandler(File data) throws IOException {
    for (File f : data.listFiles((dir, name) -> name.endsWith(".mp4")))
      files.put(f.getName(), Files.readAllBytes(f.toPath()));
  }

  @Override
  public void handle(HttpExchange x) throws IOException {
    byte[] file = files.get(x.getRequestURI().getPath().substring("/media/".length()));
    if (file == null) {
      StubServer.send(x, 404, "video/mp4", new byte[0]);
      return;
    }
    String range = x.getRequestHeaders().getFirst("Range");
    Matcher m = RANGE.matcher(range == null ? "" : range);
    long start = 0, end = file.length - 1;
    if (m.matches()) {
      start = Long.parseLong(m.group(1));
      if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
      if (start > end) {
        x.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
        StubServer.send(x, 416, "video/mp4", new byte[0]);
        return;
      }
      x.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
    }
    StubServer.send(x, m.matches() ? 206 : 200, "video/mp4",
        Arrays.copyOfRange(file, (int) start, (int) end + 1));
  }
}
