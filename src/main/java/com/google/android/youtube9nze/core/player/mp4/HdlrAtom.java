/*
 * Classifies a track as audio, video or unknown from the handler type code in a handler atom,
 * reading only that field and skipping the rest of the payload so the stream stays positioned at
 * the next atom.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;

public final class HdlrAtom extends Atom {

  public static enum TrackType {
    TRACK_UNKNOWN, TRACK_AUDIO, TRACK_VIDEO
  }

  private static final Tag VIDEO_HANDLER = new Tag("vide");
  private static final Tag AUDIO_HANDLER = new Tag("soun");

  private HdlrAtom.TrackType trackType;

  public HdlrAtom(int size, Tag tag) {
    super(size, tag);
    trackType = TrackType.TRACK_UNKNOWN;
  }

  @Override
  public void read(DataInputStream dis) throws IOException {
    // Skip the bytes before the handler type.
    dis.skipBytes(8);
    Tag handlerType = new Tag(dis.readInt());

    // Any handler code other than these two leaves the type unknown, as set in the constructor.
    if (handlerType.equals(VIDEO_HANDLER)) {
      trackType = TrackType.TRACK_VIDEO;
    } else if (handlerType.equals(AUDIO_HANDLER)) {
      trackType = TrackType.TRACK_AUDIO;
    }

    // Skip the rest of the payload.
    dis.skipBytes(getPayloadSize() - 4 - 8);
  }

  public TrackType getTrackType() {
    return trackType;
  }

}
