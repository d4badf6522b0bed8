/*
 * Fills the screen's action bar view with a title and a search button whose tap goes to the
 * subclass's performSearch. The activity's content view must already hold R.id.action_bar.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlusOneClient;

/**
 * The bar at the top of a screen (the view R.id.action_bar): its title, null for the activity's
 * own, and a search button that calls {@link #performSearch}.
 */
public abstract class ActionBarBase {
  protected final Activity activity;
  protected final PlusOneClient navigator;

  public ActionBarBase(Activity activity, PlusOneClient navigator, CharSequence title) {
    this.activity = activity;
    this.navigator = navigator;
    ViewGroup bar = (ViewGroup) activity.findViewById(R.id.action_bar);
    TextView titleView = new TextView(activity);
    // A null title falls back to the activity's own title.
    titleView.setText(title != null ? title : activity.getTitle());
    // Width 0 with weight 1 lets the title take all the remaining space, which pushes the search
    // button to the end of the row.
    bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    ImageButton search = new ImageButton(activity);
    search.setImageResource(R.drawable.search_drawable);
    search.setContentDescription(activity.getString(R.string.search));
    search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        performSearch();
      }
    });
    bar.addView(search);
  }

  protected abstract void performSearch();
}
