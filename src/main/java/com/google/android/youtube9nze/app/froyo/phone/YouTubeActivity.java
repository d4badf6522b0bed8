/*
 * Gives each phone screen its Analytics and navigator before any onCreate body runs, and routes
 * managed dialogs through createDialog. It also builds the bottom button bar lazily and fills the
 * options menu with six items that jump to other screens through the navigator.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.ui.ButtonBar;
import com.google.android.youtube9nze.core.Analytics;

/**
 * Base of the phone screens: takes what they need from the application before their onCreate
 * body runs, builds their managed dialogs through createDialog, and offers a menu to the other
 * screens.
 */
public abstract class YouTubeActivity extends Activity {
  private Analytics analytics;
  private PlusOneClient navigator;
  private ButtonBar buttonBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, and so before any subclass code that follows its own
    // super.onCreate call; overrides that call super can read the injected fields in onCreate.
    injectDependencies((YouTubeApplication) getApplication());
    super.onCreate(savedInstanceState);
  }

  protected void injectDependencies(YouTubeApplication application) {
    analytics = application.getAnalytics();
    navigator = new PlusOneClient(this);
  }

  /** Returns the dialog for a managed dialog id, or null for an id the screen doesn't own. */
  protected Dialog createDialog(int id) {
    return null;
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // Every managed dialog is built by createDialog, which subclasses override for the ids they
    // own.
    return createDialog(id);
  }

  public ButtonBar getButtonBar() {
    // Built on the first call. R.id.button_bar must already be in the content view, so this only
    // works after setContentView.
    if (buttonBar == null) {
      buttonBar = new ButtonBar((ViewGroup) findViewById(R.id.button_bar));
    }
    return buttonBar;
  }

  public PlusOneClient getNavigator() {
    return navigator;
  }

  public Analytics getAnalytics() {
    return analytics;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Each item uses its title's string id as its item id, so onOptionsItemSelected can switch on
    // the same ids.
    menu.add(0, R.string.home, 0, R.string.home);
    menu.add(0, R.string.search, 0, R.string.search);
    menu.add(0, R.string.my_channel, 0, R.string.my_channel);
    menu.add(0, R.string.channel_favorites, 0, R.string.channel_favorites);
    menu.add(0, R.string.activity_feed, 0, R.string.activity_feed);
    menu.add(0, R.string.browse, 0, R.string.browse);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.string.home:
        navigator.showHome();
        return true;
      case R.string.search:
        navigator.showSearch();
        return true;
      case R.string.my_channel:
        navigator.showMyChannel();
        return true;
      case R.string.channel_favorites:
        navigator.showFavorites();
        return true;
      case R.string.activity_feed:
        navigator.showActivityFeed();
        return true;
      case R.string.browse:
        navigator.showBrowse();
        return true;
      default:
        // Items not added here go to the platform's default handling.
        return super.onOptionsItemSelected(item);
    }
  }
}
