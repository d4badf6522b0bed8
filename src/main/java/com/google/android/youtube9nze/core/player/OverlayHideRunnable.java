/*
 * A runnable that hides every part of a controller overlay when it runs, so the hiding can be
 * posted to a handler.
 */
package com.google.android.youtube9nze.core.player;

final class OverlayHideRunnable implements Runnable {
    final ControllerOverlay overlay;

    OverlayHideRunnable(ControllerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.hideAll();
    }
}
