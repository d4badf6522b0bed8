/*
 * Exercises BufferingMediaPlayer on top of Robolectric's shadow MediaPlayer, with the clip served
 * by a StubServer and stored in the player's buffer file. Most tests write part of the clip into
 * that file with feed and report progress through onSize and onDataAvailable, as a download would.
 * That lets the keyframe index, the buffer threshold and preparation be checked at exact byte
 * counts. Network state comes from connectivity broadcasts, and await polls the player's fields
 * while idling the main looper so posted callbacks run.
 */
package com.google.android.youtube9nze.core.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.youtube9nze.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BufferingMediaPlayerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> events = new ArrayList<String>();
  private StubServer server;
  private String url;
  private byte[] clip;
  private BufferingMediaPlayer player;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start(0);
    url = server.baseUri() + "media/clip.mp4";
    clip = Files.readAllBytes(Paths.get("stubs/data/clip.mp4"));
    // Every data source reports a 20 s duration to the shadow player.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(20000, 0));
    // Low buffer 2 s; preparing and buffering wait for 10 s past the position.
    player = new BufferingMediaPlayer(2000, 10000);
    player.setOnPreparedListener(mp -> events.add("prepared"));
    player.setOnErrorListener((mp, what, extra) -> events.add("error " + extra));
    player.setOnInfoListener((mp, what, extra) -> events.add("info " + what));
    // The listeners are set before the source, so every event lands in events, which the tests
    // compare in order.
    player.setDataSource(app, Uri.parse(url));
  }

  @After
  public void tearDown() {
    player.release();
    server.stop();
  }

  @Test
  public void buffersTheClipFromTheStandInThenPreparesAndPlays() throws Exception {
    // The broadcast is sticky, so a receiver the player registers later still sees the network as
    // up and the real download starts.
    network(true, true);
    assertFalse(player.isPlaying());
    player.prepareAsync();
    await(() -> events.contains("prepared"));
    // One keyframe offset for each second of the 20 s clip.
    assertEquals(20, ((java.util.SortedMap) player.offsets.get()).size());
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    // downloadPosition holds the index of the last byte received, so clip.length - 1 means the
    // whole clip is in.
    await(() -> player.downloadPosition == clip.length - 1);
    assertArrayEquals(clip, Files.readAllBytes(Paths.get(player.bufferPath)));
    assertEquals(Arrays.asList("prepared"), events);
    assertTrue(player.isPlaying());
    player.reset();
    assertFalse(player.isPlaying());
  }

  @Test
  public void preparesOnceIndexAndFirstSecondsAreInAndSeeksPastTheBufferFromTheKeyframe()
      throws Exception {
    player.prepareAsync();
    feed(clip, 270000);
    assertNotNull(player.offsets.get());
    // 270000 bytes are enough to load the index, but they fall short of the 270624 threshold, so
    // preparation waits; 300000 bytes pass it and prepared fires.
    assertEquals(270624, player.bufferThreshold.get()); // the second-9 chunk, 10 s from the start
    assertEquals(0, events.size());
    feed(clip, 300000);
    assertEquals(Arrays.asList("prepared"), events);
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

    // 15 s is in the second-14 chunk at 420624, past the 300000 bytes held.
    player.seekTo(15000);
    await(() -> player.downloadPosition == clip.length - 1);
    // 701 and 702 are MediaPlayer's buffering-start and buffering-end infos, sent while the player
    // waits for data at the new offset.
    assertEquals(Arrays.asList("prepared", "info 701", "info 702"), events);
    byte[] file = Files.readAllBytes(Paths.get(player.bufferPath));
    assertArrayEquals(Arrays.copyOfRange(clip, 420624, clip.length),
        Arrays.copyOfRange(file, 420624, file.length));
    // The bytes between what was held and the keyframe chunk of the seek were never downloaded, so
    // that part of the file differs from the clip.
    assertFalse(Arrays.equals(Arrays.copyOfRange(clip, 300000, 420600),
        Arrays.copyOfRange(file, 300000, 420600)));
    assertEquals(15000, player.getCurrentPosition());
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
  }

  @Test
  public void goingOfflineStopsWithTheNetworkErrorAndBackOnlineResumes() throws Exception {
    player.prepareAsync();
    feed(clip, 300000);
    network(false, false);
    // Losing the network after preparation reports an error with extra -4000.
    assertEquals(Arrays.asList("prepared", "error -4000"), events);

    player.reset();
    player.setDataSource(app, Uri.parse(url));
    player.prepareAsync();
    feed(clip, 300000);
    // Not sticky this time: the broadcast reaches the receiver already registered, and the
    // download resumes to the end.
    network(true, false);
    await(() -> player.downloadPosition == clip.length - 1);
    assertArrayEquals(clip, Files.readAllBytes(Paths.get(player.bufferPath)));
  }

  @Test
  public void aFileWithoutAnAudioTrackFailsPreparation() throws Exception {
    byte[] bad = clip.clone();
    bad[0x1a0] = 'x'; // the audio track's hdlr "soun"
    player.prepareAsync();
    feed(bad, 300000);
    // Preparation never succeeds, so the only event is the error with extra -4001.
    assertEquals(Arrays.asList("error -4001"), events);
  }

  @Test
  public void anOldTempFileIsCleanedAndTheCurrentOneDeletedOnRelease() throws Exception {
    // Named like the player's temp files, so TempFileCleaner removes it while the current buffer
    // stays.
    File old = new File(System.getProperty("java.io.tmpdir"), "awf-1-1.tmp");
    assertTrue(old.createNewFile());
    player.prepareAsync();
    File current = new File(player.bufferPath);
    // The first bytes give no index yet: the try leaves the file closed.
    Files.write(current.toPath(), Arrays.copyOf(clip, 300));
    new OffsetsLoader(player).run();
    // No descriptor of this process still points at the buffer file after the loader gives up.
    assertEquals(0, openCount(current));
    new TempFileCleaner().run();
    assertFalse(old.exists());
    assertTrue(current.exists());
    player.release();
    // Deletion on release is not immediate, hence the wait.
    await(() -> !current.exists());
  }

  /** How many of this process's open files are the given one. */
  private static int openCount(File file) throws Exception {
    int count = 0;
    // Counts descriptors under /proc/self/fd, so this needs a system with that directory, as on
    // Linux; elsewhere listFiles returns null.
    for (File fd : new File("/proc/self/fd").listFiles()) {
      count += file.getCanonicalPath().equals(fd.getCanonicalPath()) ? 1 : 0;
    }
    return count;
  }

  /** Stands in for a first download that stopped after upTo bytes. */
  private void feed(byte[] source, int upTo) throws Exception {
    try (RandomAccessFile f = new RandomAccessFile(player.bufferPath, "rw")) {
      // Writes straight into the player's buffer file in place of a download.
      f.write(source, 0, upTo);
    }
    player.onSize(url, source.length);
    // The second argument is the index of the last byte present, upTo - 1.
    player.onDataAvailable(url, upTo - 1);
    // Waits for the index load to finish before idling, so its posted results are handled within
    // this call.
    await(() -> !player.offsetsLoading.get());
    shadowOf(getMainLooper()).idle();
  }

  private void network(boolean up, boolean sticky) {
    Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
        up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, up));
    // A sticky broadcast stays around for receivers registered later, while a plain one reaches
    // only current receivers.
    if (sticky)
      app.sendStickyBroadcast(intent);
    else
      app.sendBroadcast(intent);
    shadowOf(getMainLooper()).idle();
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 500 rounds of 10 ms, about 5 s, before timing out.
    for (int i = 0; i < 500; i++) {
      shadowOf(getMainLooper()).idle();
      if (done.getAsBoolean()) return;
      Thread.sleep(10);
    }
    throw new AssertionError("timed out");
  }
}
