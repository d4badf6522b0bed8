/*
 * Assembles an MP4 file in memory for tests and finds its sample data. moov is generated twice,
 * first with a zero base to learn its length and then with the real mdat start, so each stco chunk
 * offset points at its sample's bytes. track builds each track's sample tables from table and
 * atom, which share one size-then-type framing, and chunkOffset walks the top-level atom sizes to
 * reach mdat.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds a small MP4 clip from atoms: moov before mdat, one chunk a second holding a video sample
 * then an audio sample. Video keyframes fall on even seconds; every audio sample is a keyframe.
 */
public final class Mp4Clip {
  public static final int VIDEO_SIZE = 400;
  public static final int AUDIO_SIZE = 100;

  private Mp4Clip() {
  }

  public static byte[] build(int seconds) throws IOException {
    byte[] ftyp = atom("ftyp", "isom".getBytes());
    // moov's length does not depend on mdatStart, since every chunk offset is a fixed 4-byte int,
    // so a dry run with 0 gives it; the added 8 skips mdat's own size and type.
    int mdatStart = ftyp.length + moov(seconds, 0).length + 8;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(ftyp);
    out.write(moov(seconds, mdatStart));
    byte[] media = new byte[seconds * (VIDEO_SIZE + AUDIO_SIZE)];
    for (int i = 0; i < media.length; i++) {
      // The index cast to a byte repeats every 256 bytes, so tests can tell which position copied
      // bytes came from.
      media[i] = (byte) i;
    }
    out.write(atom("mdat", media));
    return out.toByteArray();
  }

  /** The byte offset of the chunk of the given second. */
  public static int chunkOffset(byte[] clip, int second) {
    int pos = 0;
    // Jumps by each atom's big-endian 32-bit size until the type field reads mdat; with no mdat
    // the walk runs off the array and throws.
    while (!new String(clip, pos + 4, 4).equals("mdat")) {
      pos += ((clip[pos] & 255) << 24) | ((clip[pos + 1] & 255) << 16)
          | ((clip[pos + 2] & 255) << 8) | (clip[pos + 3] & 255);
    }
    // Second 3 gives mdat start plus 8 plus 1500, where that second's video sample begins.
    return pos + 8 + second * (VIDEO_SIZE + AUDIO_SIZE);
  }

  private static byte[] moov(int seconds, int mdatStart) throws IOException {
    int[] videoOffsets = new int[seconds];
    int[] audioOffsets = new int[seconds];
    // Only even seconds are keyframes: 5 seconds give 3 entries, for seconds 0, 2 and 4, stored as
    // the 1-based sample numbers 1, 3 and 5.
    int[] keyframes = new int[(seconds + 1) / 2];
    for (int i = 0; i < seconds; i++) {
      videoOffsets[i] = mdatStart + i * (VIDEO_SIZE + AUDIO_SIZE);
      audioOffsets[i] = videoOffsets[i] + VIDEO_SIZE;
      if (i % 2 == 0) {
        keyframes[i / 2] = i + 1;
      }
    }
    return atom("moov", track("vide", 1000, seconds, VIDEO_SIZE, videoOffsets, keyframes),
        track("soun", 100, seconds, AUDIO_SIZE, audioOffsets, null));
  }

  private static byte[] track(String handler, int timescale, int samples, int size, int[] offsets,
      int[] keyframes) throws IOException {
    // stts gives each sample a duration of one timescale, which is one second; audio gets no stss
    // table, which leaves all its samples as sync samples.
    byte[] stbl = atom("stbl", table("stts", 1, samples, timescale),
        table("stsc", 1, 1, 1, 1), sizes(samples, size), table("stco", offsets.length, offsets),
        keyframes == null ? new byte[0] : table("stss", keyframes.length, keyframes));
    byte[] mdhd = table("mdhd", 0, 0, timescale, samples * timescale, 0);
    byte[] hdlr = atom("hdlr", ints(0, 0), handler.getBytes(), new byte[13]);
    return atom("trak", atom("mdia", mdhd, hdlr, atom("minf", stbl)));
  }

  private static byte[] sizes(int samples, int size) throws IOException {
    int[] all = new int[samples];
    java.util.Arrays.fill(all, size);
    return table("stsz", 0, samples, all);
  }

  private static byte[] table(String type, Object... values) throws IOException {
    ByteArrayOutputStream payload = new ByteArrayOutputStream();
    payload.write(ints(0));
    for (Object value : values) {
      payload.write(value instanceof int[] ? ints((int[]) value) : ints((Integer) value));
    }
    return atom(type, payload.toByteArray());
  }

  private static byte[] ints(int... values) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    for (int value : values) {
      out.writeInt(value);
    }
    return bytes.toByteArray();
  }

  /**
   * The size includes the 8 header bytes; writeBytes keeps only the low byte of each char, so the
   * type must be four ASCII letters.
   */
  private static byte[] atom(String type, byte[]... parts) throws IOException {
    ByteArrayOutputStream payload = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      payload.write(part);
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(8 + payload.size());
    out.writeBytes(type);
    payload.writeTo(out);
    return bytes.toByteArray();
  }
}
