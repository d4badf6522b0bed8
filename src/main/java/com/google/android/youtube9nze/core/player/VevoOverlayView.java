/*
 * An image view used as the branding overlay. It pins itself to the bottom-right corner of a
 * RelativeLayout parent, starts out invisible, and opens a fixed web page when tapped. show and
 * hide only change its visibility.
 */
package com.google.android.youtube9nze.core.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.utils.AuthUtils;

public final class VevoOverlayView extends ImageView implements View.OnClickListener,
        BrandingOverlay {

    public VevoOverlayView(Context context) {
        super(context);
        setImageResource(R.drawable.vevo_overlay);
        setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These rules only take effect when the parent is a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        // INVISIBLE rather than GONE keeps the view's space in the layout while it is hidden.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Opens the page through AuthUtils with the view's own context.
        AuthUtils.openUri(getContext(), Uri.parse("http://www.vevo.com"));
    }

}
