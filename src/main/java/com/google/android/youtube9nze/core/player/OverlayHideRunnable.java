package com.google.android.youtube9nze.core.player;

/**
 * Posted to hide the controller overlay's controls later on the UI thread.
 */
final class OverlayHideRunnable implements Runnable {
    final DefaultControllerOverlay overlay;

    OverlayHideRunnable(DefaultControllerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.hideControls();
    }
}
