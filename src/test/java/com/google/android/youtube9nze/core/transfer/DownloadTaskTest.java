/*
 * Runs DownloadTask against a local StubServer and records each listener callback as a string in
 * heard, so a test can assert the exact sequence of size, progress offsets, completion and errors.
 * A server is started for each test instance and stopped after each test.
 */
package com.google.android.youtube9nze.core.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.android.youtube9nze.stubs.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadTaskTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final StubServer server = start();
  private final List<String> heard = new ArrayList<String>();
  private final TransferListener listener = new TransferListener() {
    public void onSize(String url, long size) { heard.add("size " + size); }
    public void onDataAvailable(String url, long offset) { heard.add("data " + offset); }
    public void onDownloadDone(String url) { heard.add("done"); }
    public void onStatusUpdate(String url, Bundle status) { heard.add("status"); }
    public void onDownloadError(String url, TransferException e) { heard.add("fatal " + e.fatal); }
  };

  private static StubServer start() {
    try {
      return StubServer.start(0);
    } catch (Exception e) {
      // A field initializer cannot throw checked exceptions, so a startup failure fails the test
      // as an AssertionError.
      throw new AssertionError(e);
    }
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void writesTheSourceBytesFromAnOffsetAndReportsEachBlock() throws Exception {
    byte[] clip = Files.readAllBytes(Paths.get("stubs/data/clip.mp4"));
    File file = tmp.newFile();
    new DownloadTask(server.baseUri() + "media/clip.mp4", file.getPath(), 100000, 0L, listener,
        131072, true, true).run();
    byte[] got = Files.readAllBytes(file.toPath());
    // The output file has the full clip length, but only the bytes from the start offset of 100000
    // onward are compared.
    assertEquals(clip.length, got.length);
    assertArrayEquals(Arrays.copyOfRange(clip, 100000, clip.length),
        Arrays.copyOfRange(got, 100000, got.length));
    // Each offset is the last byte of a 131072-byte block written from 100000: 100000 + 131072 - 1
    // = 231071, then steps of 131072, and the final short block ends at 600623, the last byte of
    // the 600624-byte clip.
    assertEquals(Arrays.asList("size 600624", "data 231071", "data 362143", "data 493215",
        "data 600623", "done"), heard);
  }

  @Test
  public void refusalIsFatalLostConnectionIsNotCancelIsSilent() throws Exception {
    String path = tmp.newFile().getPath();
    new DownloadTask(server.baseUri() + "media/none.mp4", path, 0, 0L, listener, 131072, true, true)
        .run();
    int closed;
    // Binding and then closing a socket yields a local port with no listener, so the next task's
    // connection is refused.
    try (ServerSocket s = new ServerSocket(0)) {
      closed = s.getLocalPort();
    }
    new DownloadTask("http://127.0.0.1:" + closed + "/", path, 0, 0L, listener, 131072, true, true)
        .run();
    DownloadTask cancelled = new DownloadTask(server.baseUri() + "media/clip.mp4", path, 0, 0L,
        listener, 131072, true, true);
    cancelled.cancel();
    cancelled.run();
    // Neither failed task reports a size or done, and the task cancelled before run adds nothing
    // at all.
    assertEquals(Arrays.asList("fatal true", "fatal false"), heard);
  }
}
