/*
 * Tests FilePersistentStore, which keeps entries in memory until flush writes them to a
 * Preferences file that a new store over the same folder reads back, as well as MemoryStore and
 * ConcatenatedInputStream.
 */
package com.google.android.youtube9nze.googlemobile.common.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StoresTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void preferencesSurviveFlushAndANewStoreOverTheSameFiles() throws IOException {
    File dir = folder.getRoot();
    FilePersistentStore store = new FilePersistentStore(dir);
    assertTrue(store.putBytes("name", new byte[] {1, 2, 3}));
    // A fresh store over the same folder cannot see the entry before flush.
    assertNull(new FilePersistentStore(dir).getBytes("name"));
    store.flush();
    // After flush the file is 2000 bytes even though it holds one short entry.
    assertEquals(2000, Files.size(new File(dir, "Preferences").toPath()));
    assertArrayEquals(new byte[] {1, 2, 3}, new FilePersistentStore(dir).getBytes("name"));
  }

  @Test
  public void removingAMissingEntryReportsFalse() {
    FilePersistentStore store = new FilePersistentStore(folder.getRoot());
    store.putBytes("kept", new byte[] {7});
    // Putting null removes an entry: false when the key was absent, true when something was
    // removed.
    assertFalse(store.putBytes("absent", null));
    assertTrue(store.putBytes("kept", null));
    assertNull(store.getBytes("kept"));
  }

  @Test
  public void truncatedRecordKeepsTheEntriesBeforeTheBreak() throws IOException {
    File dir = folder.getRoot();
    // Two entries announced, only the first written in full.
    Files.write(new File(dir, "Preferences").toPath(),
        new byte[] {0, 2, 0, 1, 'a', 0, 1, 9, 0, 1, 'b', 0, 5});
    FilePersistentStore store = new FilePersistentStore(dir);
    assertArrayEquals(new byte[] {9}, store.getBytes("a"));
    assertNull(store.getBytes("b"));
  }

  @Test
  public void memoryStoreKeepsRecordsAndEntriesApart() {
    MemoryStore store = new MemoryStore();
    // saveBytes returns 2 for this 2-byte record, and the record is not visible through getBytes.
    assertEquals(2, store.saveBytes(new byte[] {1, 2}, "key"));
    assertNull(store.getBytes("key"));
    store.putBytes("key", new byte[] {3});
    assertArrayEquals(new byte[] {1, 2}, store.getCachedBytes("key"));
    assertArrayEquals(new byte[] {3}, store.getBytes("key"));
  }

  @Test
  public void concatenatedStreamReadsAcrossItsParts() throws IOException {
    InputStream in = new ConcatenatedInputStream(new ByteArrayInputStream("ab".getBytes()),
        new ByteArrayInputStream(new byte[0]), new ByteArrayInputStream("cde".getBytes()));
    byte[] buffer = new byte[10];
    int total = 0;
    // A single read need not fill the buffer, so the loop keeps going until a read returns 0 or
    // -1, gathering all 5 bytes across the three parts.
    for (int n; (n = in.read(buffer, total, buffer.length - total)) > 0;) {
      total += n;
    }
    assertEquals("abcde", new String(buffer, 0, total));
    assertEquals(-1, in.read());
    in.close();
  }

  @Test
  public void concatenatedStreamSkipsAcrossPartsAndClosesThemAll() throws IOException {
    boolean[] closed = new boolean[2];
    InputStream first = new ByteArrayInputStream("abc".getBytes()) {
      @Override
      public void close() {
        closed[0] = true;
      }
    };
    InputStream second = new ByteArrayInputStream("def".getBytes()) {
      @Override
      public void close() {
        closed[1] = true;
      }
    };
    InputStream in = new ConcatenatedInputStream(first, second);
    long skipped = 0;
    while (skipped < 4) {
      // skip may return less than asked, so it loops; skipping 4 passes all of abc and the d,
      // leaving e next.
      skipped += in.skip(4 - skipped);
    }
    assertEquals('e', in.read());
    in.close();
    // Closing the combined stream closed both of its parts.
    assertTrue(closed[0] && closed[1]);
  }
}
