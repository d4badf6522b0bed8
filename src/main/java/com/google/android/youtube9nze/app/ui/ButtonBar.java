package com.google.android.youtube9nze.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The row of buttons at the bottom of a screen. Image buttons are shown at once; text buttons
 * are added hidden and shown by their screen.
 */
public final class ButtonBar {
  private final ViewGroup bar;

  public ButtonBar(ViewGroup bar) {
    this.bar = bar;
  }

  public View addImageButton(int drawableId) {
    ImageButton button = new ImageButton(bar.getContext());
    button.setImageResource(drawableId);
    add(button);
    return button;
  }

  public Button addButton(int stringId) {
    Button button = new Button(bar.getContext());
    button.setText(stringId);
    // Text buttons start GONE and stay hidden until showButton or setButtonVisible.
    button.setVisibility(View.GONE);
    add(button);
    return button;
  }

  public void showButton(Button button) {
    setButtonVisible(button, true);
  }

  public void setButtonVisible(Button button, boolean visible) {
    button.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void add(View button) {
    // Width 0 and weight 1 make the visible buttons share the bar equally; GONE ones take no
    // space.
    bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
  }
}
