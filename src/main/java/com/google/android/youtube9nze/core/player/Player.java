package com.google.android.youtube9nze.core.player;

import android.os.Handler;

import com.google.android.youtube9nze.core.model.Stream;

/**
 * Plays one stream at a time in its view and posts what happens to the handler it is given (the
 * message codes of {@link UiHandler}).
 */
public interface Player {
  PlayerView getPlayerView();

  /** The tracker is told when the user pauses and resumes. */
  void addListener(Tracker tracker);

  void setHandler(Handler handler);

  /** The handler set last, which others that take its place for a while give back. */
  Handler getEventHandler();

  void play(Stream stream);

  /**
   * startMillis is the position in milliseconds to start from; 0 starts at the beginning.
   */
  void play(Stream stream, int startMillis);

  /**
   * Starts at the stream's current point, with no start position.
   */
  void playLive(Stream stream);

  void reset();

  void start();

  void pause();

  boolean isPlaying();

  void seekTo(int millis);

  int getCurrentPosition();

  void release();

  void hideControls();

  void showControls();
}
