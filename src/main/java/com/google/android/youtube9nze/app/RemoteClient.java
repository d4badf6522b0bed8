/*
 * Every network call runs on one single-thread executor, so connects and commands reach the
 * screens service in the order they were asked for. The connected screen and its current video
 * live in volatile fields, written on that thread and read from any thread. Listeners sit in a
 * copy-on-write list, so they can be added or removed while a notification loop runs. Connecting
 * and disconnecting are reported on the caller's thread, and the other events on the executor's
 * thread.
 */
package com.google.android.youtube9nze.app;

import android.content.Context;

import com.google.android.youtube9nze.core.model.Video;
import com.google.android.ytremote.model.ScreenInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Remote control of one paired TV screen at a time through the screens service: connects, plays a
 * video, plays and pauses, and tells its listeners (on its own thread) what the screen does.
 */
public class RemoteClient {
  private final Context context;
  private final Executor executor = Executors.newSingleThreadExecutor();
  private final List<RemoteControlListener> listeners =
      new CopyOnWriteArrayList<RemoteControlListener>();
  private volatile ScreenInfo screen;
  private volatile String videoId;

  public RemoteClient(Context context) {
    this.context = context.getApplicationContext();
  }

  public void addListener(RemoteControlListener listener) {
    listeners.add(listener);
  }

  public void removeListener(RemoteControlListener listener) {
    listeners.remove(listener);
  }

  public boolean isConnected() {
    return screen != null;
  }

  public ScreenInfo getScreen() {
    return screen;
  }

  /** The video on the connected screen, null when none. */
  public String getVideoId() {
    return videoId;
  }

  /** Connects to the screen and, with a video, plays it there. */
  public void connect(final ScreenInfo target, final Video video) {
    for (RemoteControlListener listener : listeners) {
      listener.onScreenConnecting();
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // Reads the screen's current state first. The screen counts as connected only once this
          // call succeeds, so a failure leaves the screen field as it was and reports an error
          // instead.
          JSONObject state = ScreensClient.call(context, "GET", target.getScreenId(), null);
          videoId = state.optString("videoId", null);
          screen = target;
        } catch (Exception e) {
          for (RemoteControlListener listener : listeners) {
            listener.onScreenError(target);
          }
          return;
        }
        for (RemoteControlListener listener : listeners) {
          listener.onScreenConnected(target);
        }
        // The video is sent only after the connected listeners ran, in the same executor task, so
        // the play command always follows the connect.
        if (video != null) {
          send(video.id, null);
        }
      }
    });
  }

  public void playVideo(final String id) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        send(id, null);
      }
    });
  }

  public void play() {
    setState(PlayerState.PLAYING);
  }

  public void pause() {
    setState(PlayerState.PAUSED);
  }

  public void disconnect() {
    // Clears the fields at once, without the executor. A command that is already queued then finds
    // no screen in send and does nothing.
    screen = null;
    videoId = null;
    for (RemoteControlListener listener : listeners) {
      listener.onScreenDisconnected();
    }
  }

  private void setState(final PlayerState state) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        send(null, state);
      }
    });
  }

  /** Sends a command to the connected screen (a video to play and/or a state) and reports it. */
  private void send(String newVideoId, PlayerState newState) {
    // Copied once so that the whole command, including its error report, uses the same screen even
    // if disconnect clears the field meanwhile.
    ScreenInfo target = screen;
    if (target == null) {
      return;
    }
    try {
      // A null video or state is put as null, which JSONObject.put treats as removing the key. For
      // example, play() sends only the state.
      JSONObject command = new JSONObject().put("videoId", newVideoId)
          .put("state", newState == null ? null : newState.name());
      JSONObject state = ScreensClient.call(context, "POST", target.getScreenId(), command);
      String current = state.optString("videoId", null);
      // Listeners hear onVideoChanged only when the screen reports a video other than the stored
      // one. A missing videoId leaves the stored one in place.
      if (current != null && !current.equals(videoId)) {
        videoId = current;
        for (RemoteControlListener listener : listeners) {
          listener.onVideoChanged(current);
        }
      }
      for (RemoteControlListener listener : listeners) {
        // The reply must name a PlayerState constant. A missing or unknown state throws and is
        // reported as a screen error.
        listener.onPlayerStateChanged(PlayerState.valueOf(state.getString("state")));
      }
    } catch (Exception e) {
      for (RemoteControlListener listener : listeners) {
        listener.onScreenError(target);
      }
    }
  }
}
