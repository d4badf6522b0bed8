/*
 * Lists the screens a user can choose from. Position 0 is this phone, positions 1 to n are the
 * remote ScreenInfo entries, and the last position is an add-screen entry, so the count is always
 * n + 2. The checkmark follows selectedScreen, where null means the phone is selected. Neither
 * setter calls notifyDataSetChanged, so the caller has to refresh the list after changing the
 * screens or the selection.
 */
package com.google.android.youtube9nze.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.adapter.BaseListAdapter;
import com.google.android.ytremote.model.ScreenInfo;
import com.google.android.ytremote.util.ObjectChecks;

import java.util.Collections;
import java.util.List;

/**
 * Screen chooser adapter.
 *
 */
public final class ScreenChooserAdapter extends BaseListAdapter {

  private final Activity activity;
  private final LayoutInflater layoutInflater;
  /**
   * Starts as an empty list, which gives just two rows: the phone and the add entry.
   */
  private List screens;
  private ScreenInfo selectedScreen;

  public ScreenChooserAdapter(Activity activity) {
    this.activity = ObjectChecks.checkNotNull(activity, "activity can not be null");
    layoutInflater = activity.getLayoutInflater();
    screens = Collections.emptyList();
  }

  @Override
  public int getCount() {
    // For example, 3 screens give 5 rows: phone, three screens, add entry.
    return screens.size() + 2;
  }

  @Override
  public Object getItem(int position) {
    // The phone row and the add row have no ScreenInfo, so they return null; with 3 screens,
    // positions 0 and 4 return null.
    if (position <= 0 || position > screens.size()) {
      return null;
    }
    return screens.get(position - 1);
  }

  @Override
  public long getItemId(int position) {
    // The position serves as the id, so ids shift when the screen list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ScreenHolder screenHolder;
    View view;
    if (convertView == null) {
      view = layoutInflater.inflate(R.layout.screen_chooser_item, parent, false);
      screenHolder = new ScreenHolder(this, view);
      view.setTag(screenHolder);
    } else {
      view = convertView;
      screenHolder = (ScreenHolder) view.getTag();
    }
    if (screenHolder.nameView == null || screenHolder.iconView == null
        || screenHolder.selectedView == null) {
      // Leave the row unbound if the layout lacks any of the expected views.
      return view;
    }
    if (position == 0) {
      // This is the first entry, which will always be the local device.
      screenHolder.nameView.setText(R.string.this_phone);
      screenHolder.iconView.setImageResource(R.drawable.ic_device_list);
      // INVISIBLE rather than GONE keeps the checkmark's space in the layout, so row contents line
      // up whether or not the row is selected.
      screenHolder.selectedView.setVisibility(selectedScreen == null ? View.VISIBLE
          : View.INVISIBLE);
    } else if (position <= screens.size()) {
      // These are the middle entries, which will loop through all available remote screens.
      ScreenInfo screen = (ScreenInfo) screens.get(position - 1);
      screenHolder.nameView.setText(screen.getScreenName());
      screenHolder.iconView.setImageResource(R.drawable.ic_screen_list);
      // Selection is matched with ScreenInfo.equals, not by identity, so an equal object from a
      // refreshed list still shows as selected.
      screenHolder.selectedView.setVisibility(screen.equals(selectedScreen) ? View.VISIBLE
          : View.INVISIBLE);
    } else {
      screenHolder.nameView.setText(R.string.add_screen);
      screenHolder.iconView.setImageResource(R.drawable.ic_list_add_new);
      screenHolder.selectedView.setVisibility(View.INVISIBLE);
    }
    return view;
  }

  /**
   * The list is stored by reference, so later changes to it change the rows the adapter reports.
   */
  public void setScreens(List screens) {
    this.screens = screens;
  }

  public void setSelectedScreen(ScreenInfo screen) {
    selectedScreen = screen;
  }
}
