/*
 * The contract for a branding view that the director adds to the player view and shows or hides.
 */
package com.google.android.youtube9nze.core.player;

import android.view.View;

public interface BrandingOverlay {
    View getView();
    void hide();
    void show();
}
