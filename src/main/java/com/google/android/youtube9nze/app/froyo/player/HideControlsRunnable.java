package com.google.android.youtube9nze.app.froyo.player;

/**
 * Starts the fade-out; its end callback hides the controls.
 */
final class HideControlsRunnable implements Runnable {
    final FroyoControllerOverlay this$0;

    HideControlsRunnable(FroyoControllerOverlay overlay) {
        this.this$0 = overlay;
    }

    @Override
    public final void run() {
        this.this$0.startAnimation(this.this$0.fadeOutAnimation);
    }
}
