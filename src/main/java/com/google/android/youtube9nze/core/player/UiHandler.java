package com.google.android.youtube9nze.core.player;

import android.os.Handler;
import android.os.Message;

import com.google.android.youtube9nze.core.ErrorHelper;

/**
 * Takes the player's messages on the main thread to the director and its controller overlay.
 */
final class UiHandler extends Handler {
  static final int LOADING = 1;
  /** The controls were shown again (read by other handlers that take the player's place). */
  static final int CONTROLS_SHOWN = 2;
  static final int STARTED = 3;
  static final int PLAYING = 4;
  static final int PAUSED = 5;
  /** arg1 position, arg2 duration (ms), obj buffered percent. */
  static final int PROGRESS = 6;
  static final int COMPLETED = 7;
  /** obj the exception. */
  static final int ERROR = 8;

  final VideoPlayerDirector director;

  /**
   * Handler() binds to the looper of the thread that creates it, so this must be made on the main
   * thread.
   */
  UiHandler(VideoPlayerDirector director) {
    this.director = director;
  }

  @Override
  public void handleMessage(Message message) {
    ControllerOverlay overlay = director.controllerOverlay;
    switch (message.what) {
      case LOADING:
        overlay.showLoading();
        break;
      case STARTED:
        overlay.showPlaying();
        // Only the video is recorded as played, not the ad before it.
        if (!director.adPlaying) {
          director.recordVideoPlayed();
        }
        break;
      case PLAYING:
        overlay.showPlaying();
        break;
      case PAUSED:
        overlay.showPaused();
        break;
      case PROGRESS:
        // obj must be a boxed Integer. It is unboxed here.
        overlay.setTimes(message.arg1, message.arg2, (Integer) message.obj);
        break;
      case COMPLETED:
        // An ad's end goes on to the video; the video's end to the next item or the end.
        if (director.adPlaying) {
          director.finishAd(false);
        } else {
          director.onPlaybackCompleted();
        }
        break;
      case ERROR:
        // The player failed while playing: a tap on the error plays the stream again.
        overlay.showError(ErrorHelper.getErrorMessage(director.activity, (Exception) message.obj),
            true);
        director.listener.onError((Exception) message.obj);
        break;
      default:
        break;
    }
  }
}
