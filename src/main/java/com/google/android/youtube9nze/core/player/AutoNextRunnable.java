/*
 * Posted to the director's handler to move to the next playlist item, unless a replay became
 * pending in the meantime.
 */
package com.google.android.youtube9nze.core.player;

final class AutoNextRunnable implements Runnable {
    final VideoPlayerDirector director;

    AutoNextRunnable(VideoPlayerDirector director) {
        this.director = director;
    }

    @Override
    public void run() {
        if (director.pendingReplay) return;
        director.playNext();
    }
}
