package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class KeyframeIndex {

  /**
   * Builds a timestamp-to-offset index for keyframes for a given MP4 stream. Uses the first
   * audio and the first video track in the stream.
   *
   * @param mp4Stream The MP4 stream
   * @return A SortedMap keyed on timestamp (in seconds) and valued on the lowest offset
   *     of a keyframe within that second
   * @throws IOException On I/O error
   * @throws IllegalArgumentException In case stream contains no audio track or no video track
   */
  public static SortedMap buildKeyframeIndex(InputStream mp4Stream) throws IOException {

    DataInputStream dis = new DataInputStream(mp4Stream);
    // Top-level atoms before moov are parsed and dropped; a stream without moov ends in an
    // EOFException from readAtom.
    ContainerAtom moov = null;

    // Iterate top-level atoms and stop at moov.
    while (moov == null) {
      Atom topLevelAtom = AtomParser.readAtom(dis);
      if (topLevelAtom.getType().equals(AtomParser.MOOV)) {
        moov = (ContainerAtom) topLevelAtom;
      }
    }
    // Closing the DataInputStream also closes the caller's stream; atoms after moov are never
    // read.
    dis.close();

    ContainerAtom audioTrack = findTrack(moov, HdlrAtom.TrackType.TRACK_AUDIO);
    ContainerAtom videoTrack = findTrack(moov, HdlrAtom.TrackType.TRACK_VIDEO);

    if (videoTrack == null || audioTrack == null) {
      throw new IllegalArgumentException("The input must contain an audio and a video track");
    }

    // Both tracks write into one map, so for each second the lowest keyframe offset of either
    // track wins.
    Map index = new HashMap();
    indexKeyframes(videoTrack, index);
    indexKeyframes(audioTrack, index);

    // Turn HashMap into a sorted TreeMap.
    return new TreeMap(index);
  }

  /**
   * Returns the track with the given {@link HdlrAtom.TrackType} or <code>null</code> if no
   * track with the given {@code trackType} could be found.
   *
   * @param moov the enclosing moov atom
   * @param trackType the limit on the track type to be returned
   * @return the {@link ContainerAtom} representing the track matching {@code trackType},
   *         or <code>null</code> if none could be found
   */
  private static ContainerAtom findTrack(ContainerAtom moov, HdlrAtom.TrackType trackType) {
    ContainerAtom track;
    HdlrAtom trackHdlr;
    // Only trak atoms that are containers are counted; the first match of the requested type is
    // returned.
    int numTracks = moov.countContainers(AtomParser.TRAK);
    for (int i = 0; i < numTracks; i++) {
      track = moov.getNthContainer(AtomParser.TRAK, i);
      // Every trak must hold mdia with an hdlr child, or this throws NullPointerException; hdlr
      // always parses as HdlrAtom.
      trackHdlr = (HdlrAtom) track.getContainer(AtomParser.MDIA).getChild(
          AtomParser.HDLR);
      if (trackHdlr.getTrackType() == trackType) {
        return track;
      }
    }
    return null;
  }

  private static void indexKeyframes(ContainerAtom track, Map keyframeIndex) {

    MdhdAtom mdhd = (MdhdAtom) track.getContainer(AtomParser.MDIA).getChild(AtomParser.MDHD);
    int timescale = mdhd.getTimescale();

    ContainerAtom stbl = track.getContainer(AtomParser.MDIA).getContainer(
        AtomParser.MINF).getContainer(AtomParser.STBL);
    ChunkOffsetAtom stco = (ChunkOffsetAtom) stbl.getChild(AtomParser.STCO);
    SampleToChunkAtom stsc = (SampleToChunkAtom) stbl.getChild(AtomParser.STSC);
    SampleSizeAtom stsz = (SampleSizeAtom) stbl.getChild(AtomParser.STSZ);
    TimeToSampleAtom stts = (TimeToSampleAtom) stbl.getChild(AtomParser.STTS);
    // stss may be absent, giving null; SampleIterable then treats every sample as a keyframe.
    SyncSampleAtom stss = (SyncSampleAtom) stbl.getChild(AtomParser.STSS);

    Iterable times = stts;
    Iterable sizes = stsz;
    Iterable chunkNumbers = stsc;
    Iterable offsets = stco;
    Iterable keyframes = stss;

    // The sample-size table sets how many samples are walked.
    int sampleCount = stsz.getSampleCount();
    Iterable samples = new SampleIterable(times, sizes, chunkNumbers,
        offsets, keyframes, sampleCount);

    for (Iterator iterator = samples.iterator(); iterator.hasNext();) {
      SampleInfo sample = (SampleInfo) iterator.next();
      if (sample.keyframe) {
        // Integer division floors: time 90000 at timescale 44100 falls in second 2. A timescale of
        // 0 throws ArithmeticException.
        int timeInSeconds = sample.time / timescale;
        Integer previousOffset = (Integer) keyframeIndex.get(timeInSeconds);
        // Keeps the smallest offset seen for each second.
        if (previousOffset == null || previousOffset.intValue() > sample.offset) {
          keyframeIndex.put(timeInSeconds, sample.offset);
        }
      }
    }
  }

}
