/*
 * Collects buttons into a dialog that a bound view opens with the activity's showDialog. bind
 * remembers the tapped row's item in one field shared by all rows. The activity must return
 * createDialog's result for the same dialogId, since that method lays out the buttons. A tap on a
 * button dismisses the dialog and passes the button and the remembered item to the listener.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row's "more" view opens this helper's dialog of buttons; a tapped button goes to the item
 * click listener with the row's item.
 */
public final class ToolbarHelper implements View.OnClickListener {
  /** Where the dialog of buttons stands on the screen. */
  public enum Position { ON_TOP }

  private final Activity activity;
  private final int dialogId;
  private final Position position;
  private final List buttons = new ArrayList();
  private ItemClickListener listener;
  private Object item;

  public ToolbarHelper(Activity activity, int dialogId, Position position) {
    this.activity = activity;
    this.dialogId = dialogId;
    this.position = position;
  }

  public void setItemClickListener(ItemClickListener listener) {
    this.listener = listener;
  }

  public View addButton(int stringId, int drawableId) {
    Button button = new Button(activity);
    button.setText(stringId);
    button.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    button.setOnClickListener(this);
    buttons.add(button);
    return button;
  }

  /** Makes the view open the dialog of buttons for the item. */
  public void bind(View view, final Object boundItem) {
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The item is set before the dialog shows, so a later button tap reports the row that was
        // opened last.
        item = boundItem;
        activity.showDialog(dialogId);
      }
    });
  }

  public Dialog createDialog() {
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    for (Object button : buttons) {
      View view = (View) button;
      // A view can have only one parent, so each button is removed from an earlier dialog's layout
      // before it is added to this one.
      if (view.getParent() != null) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
      layout.addView(view);
    }
    Dialog dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(layout);
    if (position == Position.ON_TOP) {
      dialog.getWindow().setGravity(Gravity.TOP);
    }
    return dialog;
  }

  @Override
  public void onClick(View button) {
    activity.dismissDialog(dialogId);
    if (listener != null) {
      // The listener's returned flag is ignored; without a listener, the tap only closes the
      // dialog.
      listener.onItemClick(button, item);
    }
  }
}
