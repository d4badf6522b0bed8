/*
 * Posted by the overlay's auto-hide timer. Running it starts the fade-out animation, whose end
 * hides all controls.
 */
package com.google.android.youtube9nze.app.froyo.player;

final class HideControlsRunnable implements Runnable {
    final FroyoControllerOverlay overlay;

    HideControlsRunnable(FroyoControllerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        overlay.startAnimation(overlay.fadeOutAnimation);
    }
}
