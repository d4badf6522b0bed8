/*
 * Hosts a surface and plays one stream at a time. Each play call creates a fresh MediaPlayer, or a
 * BufferingMediaPlayer for supported .mp4 and .3gp paths, and first releases the previous player
 * through reset(). State changes are posted as UiHandler messages to the current handler. While
 * playing, the view reposts itself as a Runnable every second to send the position, duration and
 * buffer percent. Callbacks from a player that has since been replaced are ignored by comparing it
 * with the current one.
 */
package com.google.android.youtube9nze.core.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.model.Stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The player: a surface with the overlays above it. MP4 and 3GPP streams play through
 * {@link BufferingMediaPlayer}, others (and live streams) through MediaPlayer.
 */
public class PlayerView extends RelativeLayout implements Player, SurfaceHolder.Callback,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener, Runnable {
  private static final int PROGRESS_MILLIS = 1000;

  private final SurfaceView surface;
  private final List<Tracker> trackers = new ArrayList<Tracker>();
  private Handler handler;
  MediaPlayer mediaPlayer;
  /**
   * Set only after onPrepared for the current player; until then, start and seekTo do nothing and
   * getCurrentPosition returns 0.
   */
  private boolean prepared;
  /** The stream played to its end: start() plays it again from its start. */
  private boolean completed;
  private int startMillis;
  private int bufferPercent;
  /** The surface's holder once the surface exists. */
  private SurfaceHolder display;

  public PlayerView(Context context) {
    super(context);
    surface = new SurfaceView(context);
    surface.getHolder().addCallback(this);
    addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  public PlayerView getPlayerView() {
    return this;
  }

  @Override
  public void addListener(Tracker tracker) {
    trackers.add(tracker);
  }

  @Override
  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  @Override
  public Handler getEventHandler() {
    return handler;
  }

  @Override
  public void play(Stream stream) {
    play(stream, 0);
  }

  @Override
  public void play(Stream stream, int startMillis) {
    String path = String.valueOf(stream.uri.getPath());
    // The type is chosen from the path's ending only. A null path becomes the string "null", which
    // matches neither ending and gives an empty type.
    String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".3gp") ? "video/3gpp" : "";
    // Types in the buffering player's supported set use it with the two numbers passed here;
    // anything else, including the empty type, uses a plain MediaPlayer.
    start(stream, startMillis, BufferingMediaPlayer.supportedMimeTypes.contains(type)
        ? new BufferingMediaPlayer(5000, 15000) : new MediaPlayer());
  }

  @Override
  public void playLive(Stream stream) {
    start(stream, 0, new MediaPlayer());
  }

  private void start(Stream stream, int startMillis, MediaPlayer player) {
    // Releases any earlier player first, so only one MediaPlayer exists at a time and its late
    // callbacks fail the identity check.
    reset();
    this.startMillis = startMillis;
    mediaPlayer = player;
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
    player.setOnErrorListener(this);
    player.setOnInfoListener(this);
    player.setOnBufferingUpdateListener(this);
    if (display != null) {
      player.setDisplay(display);
    }
    send(UiHandler.LOADING, null);
    try {
      player.setDataSource(getContext(), stream.uri);
      player.prepareAsync();
    } catch (IOException | RuntimeException e) {
      send(UiHandler.ERROR, e);
    }
  }

  @Override
  public void reset() {
    removeCallbacks(this);
    prepared = false;
    completed = false;
    bufferPercent = 0;
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  public void release() {
    reset();
  }

  @Override
  public void start() {
    // Clearing completed before run() matters, because isPlaying reports false while it is set,
    // and run() would then not start the progress loop.
    if (prepared && !isPlaying()) {
      completed = false;
      mediaPlayer.start();
      for (Tracker tracker : trackers) {
        tracker.onResume();
      }
      send(UiHandler.PLAYING, null);
      run();
    }
  }

  @Override
  public void pause() {
    if (isPlaying()) {
      mediaPlayer.pause();
      for (Tracker tracker : trackers) {
        tracker.onPause();
      }
      send(UiHandler.PAUSED, null);
    }
  }

  @Override
  public boolean isPlaying() {
    // Checks prepared first so mediaPlayer is never touched while null or unprepared, and checks
    // completed so a finished stream reads as stopped.
    return prepared && !completed && mediaPlayer.isPlaying();
  }

  @Override
  public void seekTo(int millis) {
    if (prepared) {
      mediaPlayer.seekTo(millis);
    }
  }

  @Override
  public int getCurrentPosition() {
    return prepared ? mediaPlayer.getCurrentPosition() : 0;
  }

  @Override
  public void hideControls() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof ControllerOverlay) {
        getChildAt(i).setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void showControls() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof ControllerOverlay) {
        getChildAt(i).setVisibility(View.VISIBLE);
      }
    }
    send(UiHandler.CONTROLS_SHOWN, null);
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    if (mp != mediaPlayer) {
      return; // a released player's late event
    }
    prepared = true;
    if (startMillis > 0) {
      mp.seekTo(startMillis);
    }
    mp.start();
    send(UiHandler.STARTED, null);
    run();
  }

  /** Posts the times every second while playing. */
  @Override
  public void run() {
    // Removing pending posts first keeps a single progress loop alive when run is called from
    // start, onPrepared and itself.
    removeCallbacks(this);
    if (isPlaying()) {
      if (handler != null) {
        // The message packs the position and duration into arg1 and arg2, and the buffer percent,
        // boxed, into obj.
        handler.obtainMessage(UiHandler.PROGRESS, mediaPlayer.getCurrentPosition(),
            mediaPlayer.getDuration(), bufferPercent).sendToTarget();
      }
      postDelayed(this, PROGRESS_MILLIS);
    }
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    bufferPercent = percent;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      send(UiHandler.LOADING, null);
    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
      send(UiHandler.PLAYING, null);
    }
    return true;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (mp != mediaPlayer) {
      return; // a released player's late event
    }
    removeCallbacks(this);
    // Setting completed makes isPlaying false, so the progress loop does not restart until start()
    // clears it.
    completed = true;
    send(UiHandler.COMPLETED, null);
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    if (mp != mediaPlayer) {
      return true; // a released player's late event
    }
    L.warn("Playback error " + what + "/" + extra);
    // Releases the failed player, so after an error the view holds no player until the next play
    // call.
    reset();
    send(UiHandler.ERROR, new IOException("Playback error " + what + "/" + extra));
    // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
    return true;
  }

  private void send(int what, Object obj) {
    if (handler != null) {
      handler.obtainMessage(what, obj).sendToTarget();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    display = holder;
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Detaches the display from a surface that is gone; playback itself is not paused here.
    display = null;
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(null);
    }
  }
}
