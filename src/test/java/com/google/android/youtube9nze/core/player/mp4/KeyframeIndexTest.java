/*
 * Builds a small MP4 with Mp4Clip and checks that KeyframeIndex maps each second to the byte
 * offset of its first keyframe, and that a malformed atom header makes it throw.
 */
package com.google.android.youtube9nze.core.player.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.SortedMap;
import org.junit.Test;

public class KeyframeIndexTest {

  @Test
  public void mapsEachSecondToItsLowestKeyframeOffset() throws IOException {
    // Four seconds of clip give four index entries, keyed 0 to 3.
    byte[] clip = Mp4Clip.build(4);
    SortedMap index = KeyframeIndex.buildKeyframeIndex(new ByteArrayInputStream(clip));
    assertEquals(4, index.size());
    // Even seconds start with a video keyframe; odd seconds only have the audio keyframe after it.
    assertEquals(Mp4Clip.chunkOffset(clip, 0), index.get(0));
    assertEquals(Mp4Clip.chunkOffset(clip, 1) + Mp4Clip.VIDEO_SIZE, index.get(1));
    assertEquals(Mp4Clip.chunkOffset(clip, 2), index.get(2));
    assertEquals(Mp4Clip.chunkOffset(clip, 3) + Mp4Clip.VIDEO_SIZE, index.get(3));
  }

  @Test
  public void rejectsAnInvalidAtomSize() {
    try {
      // An atom header is 8 bytes, a size and a type, so a declared size of 4 cannot even hold its
      // own header.
      KeyframeIndex.buildKeyframeIndex(new ByteArrayInputStream(new byte[] {0, 0, 0, 4, 'm', 'o', 'o', 'v'}));
      fail();
    } catch (IOException expected) {
      assertEquals("Invalid atom size.", expected.getMessage());
    }
  }
}
