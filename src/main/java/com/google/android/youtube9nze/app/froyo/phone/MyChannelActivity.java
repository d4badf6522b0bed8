/*
 * Presents the signed-in user's channel as a swipeable workspace of three paged lists (uploads,
 * playlists and subscriptions), each filled by its own controller from a GDataClient requester.
 * onStart disables the account buttons and asks the UserAuthorizer for a user; onAuthenticated
 * stores the UserAuth, enables the buttons and loads all three lists, while onStop resets them so
 * every start reloads. Per-item toolbars hand clicks back to this activity, which records the
 * selected video or playlist in package fields before opening a numbered dialog; the static delete
 * helpers then read those fields together with auth. onScreenSelected keeps the button bar matched
 * to the visible screen.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlaybackSettings;
import com.google.android.youtube9nze.app.UserPreferences;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.adapters.PlaylistAdapter;
import com.google.android.youtube9nze.app.adapters.PlaylistWithHeadersAdapter;
import com.google.android.youtube9nze.app.adapters.SubscriptionAdapter;
import com.google.android.youtube9nze.app.adapters.UploadsAdapter;
import com.google.android.youtube9nze.app.ui.ButtonBar;
import com.google.android.youtube9nze.app.ui.CreatePlaylistDialogFactory;
import com.google.android.youtube9nze.app.ui.ItemClickListener;
import com.google.android.youtube9nze.app.ui.MenuController;
import com.google.android.youtube9nze.app.ui.ToolbarHelper;
import com.google.android.youtube9nze.app.ui.ToolbarHelper.Position;
import com.google.android.youtube9nze.app.ui.UploadsController;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.model.Playlist;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.ui.AbstractWorkspace.SelectionMethod;
import com.google.android.youtube9nze.core.ui.ListController;
import com.google.android.youtube9nze.core.ui.Workspace;
import com.google.android.youtube9nze.core.ui.WorkspaceListener;
import com.google.android.youtube9nze.core.utils.AuthUtils;

/**
 * Shows a user's channel content and subscriptions.
 */
public class MyChannelActivity extends YouTubeActivity
    implements ItemClickListener, AuthenticationCallback, WorkspaceListener {

  /* package */ GDataClient repository;
  /**
   * Image source shared by the uploads controller and the menu controller.
   */
  private ImageClient store;
  private DatabaseClient database;
  /* package */ UploadsController uploadsController;
  /* package */ ListController playlistsController;
  /**
   * Unlike the other two controllers it is only kept in a private field, so it is reset and loaded
   * here and nowhere else.
   */
  private ListController subscriptionsController;
  /* package */ UploadsAdapter uploadsAdapter;
  /* package */ PlaylistAdapter playlistsAdapter;
  private CreatePlaylistDialogFactory playlistDialogs;
  /**
   * Receives the UserAuth in onAuthenticated before any list is loaded.
   */
  private MenuController menuController;
  /* package */ UserAuthorizer authorizer;
  /* package */ UserPreferences preferences;
  /* package */ PlaybackSettings playbackSettings;
  /* package */ UserAuth auth;
  private Button createPlaylistButton;
  private Button uploadButton;
  private Button logoutButton;
  private Button rentalsButton;
  /**
   * True when AuthUtils reports rentals either supported or allowed; onScreenSelected still shows
   * the rentals button only on the subscriptions screen.
   */
  private boolean rentalsEnabled;
  private Requester uploadsLoader;
  private Requester playlistsLoader;
  private Requester subscriptionsLoader;
  /**
   * Child index of each list inside the workspace, worked out in onCreate and compared with the
   * selected screen index in onScreenSelected.
   */
  private int playlistsTab;
  private int uploadsTab;
  private int subscriptionsTab;
  /**
   * Toolbar ids 17, 18 and 24 given to these three helpers are the same numbers createDialog
   * switches on to return each toolbar's dialog.
   */
  private ToolbarHelper videoToolbar;
  private ToolbarHelper playlistToolbar;
  private ToolbarHelper selectionToolbar;
  /**
   * These two views are compared by identity in onItemClick to tell a delete click from an edit
   * click.
   */
  private View editButton;
  private View deleteButton;
  /* package */ View deletePlaylistButton;
  private ButtonBar buttonBar;
  /* package */ Playlist selectedPlaylist;

  /* package */ Video selectedVideo;

  /**
   * Removes the selected video from the uploads list and deletes it on the server.
   */
  static void deleteSelectedUpload(MyChannelActivity activity) {
    // The row is removed from the adapter before the server is asked, so the list changes at once;
    // nothing here puts it back, and any failure is left to DeleteUploadCallback.
    activity.uploadsAdapter.removeVideo(activity.selectedVideo);
    ActivityCallback callback =
        new ActivityCallback(activity, new DeleteUploadCallback(activity));
    GDataRequest request =
        GDataRequests.getDeleteUploadRequest(activity.selectedVideo.editUri, activity.auth);
    activity.repository.deleteUpload(request, callback);
  }

  /**
   * Deletes the selected playlist on the server.
   */
  static void deleteSelectedPlaylist(MyChannelActivity activity) {
    // Unlike deleteSelectedUpload, the list is not changed here; only the server request is sent,
    // and the result goes to DeletePlaylistCallback.
    ActivityCallback callback =
        new ActivityCallback(activity, new DeletePlaylistCallback(activity));
    GDataRequest request =
        GDataRequests.getDeletePlaylistRequest(activity.selectedPlaylist.editUri, activity.auth);
    activity.repository.deletePlaylist(request, callback);
  }

  /**
   * Creates intent for this activity.
   */
  public static Intent newIntent(Context context) {
    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing instance in the task instead of stacking a
    // new one above it.
    return new Intent(context, MyChannelActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  /**
   * Creates an intent for this activity with the given tab selected.
   */
  public static Intent newTabIntent(Context context, int tabId) {
    // The selected_tab_id extra is read in onCreate to choose the starting workspace screen, by
    // the id of its view, such as R.id.uploads.
    return new Intent(context, MyChannelActivity.class)
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .putExtra("selected_tab_id", tabId);
  }

  @Override
  protected final void injectDependencies(YouTubeApplication application) {
    // The three requesters taken from the GData client at the end are the loaders handed to the
    // three list controllers in onCreate.
    super.injectDependencies(application);
    authorizer = application.getUserAuthorizer();
    preferences = application.getUserPreferences();
    playbackSettings = application.getPlaybackSettings();
    repository = application.getGDataClient();
    store = application.getImageClient();
    database = application.getDatabaseClient();
    uploadsLoader = repository.getUploadsRequester();
    playlistsLoader = repository.getPlaylistsRequester();
    subscriptionsLoader = repository.getSubscriptionsRequester();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_channel_activity);
    Intent intent = getIntent();
    // The starting screen comes from the selected_tab_id extra, or 0 when it is absent, and this
    // activity becomes the workspace listener so later swipes reach onScreenSelected.
    Workspace.setup(this, R.id.workspace, R.id.tabrow,
        intent.hasExtra("selected_tab_id")
            ? intent.getIntExtra("selected_tab_id", 0) : 0).setListener(this);
    // Computed once per creation; onScreenSelected reads it each time the screen changes.
    rentalsEnabled = AuthUtils.isRentalsSupported(this) || AuthUtils.isRentalsAllowed(this);
    buttonBar = getButtonBar();
    // The four buttons are added to the bar in a fixed order: create playlist, rentals, upload,
    // logout.
    createPlaylistButton = buttonBar.addButton(R.string.create_playlist_button);
    createPlaylistButton.setOnClickListener(new CreatePlaylistClickListener(this));
    rentalsButton = buttonBar.addButton(R.string.rentals);
    rentalsButton.setOnClickListener(new RentalsClickListener(this));
    uploadButton = buttonBar.addButton(R.string.upload);
    uploadButton.setOnClickListener(new UploadClickListener(this));
    logoutButton = buttonBar.addButton(R.string.logout);
    logoutButton.setOnClickListener(new LogoutClickListener(this));
    // Create-playlist and logout are shown at first. onScreenSelected at the end of onCreate sets
    // the final visibility of the others for the current screen.
    buttonBar.showButton(createPlaylistButton);
    buttonBar.showButton(logoutButton);
    // Has no UserAuth yet; onAuthenticated supplies it.
    menuController = new MenuController(this, repository, store);

    // The video toolbar and the selection toolbar both go to the uploads adapter; clicks on the
    // video toolbar come back to onItemClick here.
    videoToolbar = new ToolbarHelper(this, 17, Position.ON_TOP);
    videoToolbar.setItemClickListener(this);
    editButton = videoToolbar.addButton(R.string.edit_video_button, R.drawable.edit_drawable);
    deleteButton = videoToolbar.addButton(R.string.delete_upload_button, R.drawable.delete_drawable);

    selectionToolbar = new ToolbarHelper(this, 24, Position.ON_TOP);
    selectionToolbar.addButton(R.string.cancel, R.drawable.cancel_drawable);
    // The selection toolbar has a single Cancel button, and its clicks go to a
    // TransferItemClickListener instead of this activity.
    selectionToolbar.setItemClickListener(new TransferItemClickListener(this));

    uploadsAdapter = UploadsAdapter.create(this, videoToolbar, selectionToolbar);
    // The controller is given the authorizer as well as the requester, while the playlist and
    // subscription controllers get only a view, an adapter and a requester.
    uploadsController = new UploadsController(this,
        authorizer, getNavigator(),
        (com.google.android.youtube9nze.core.ui.PagedListView) findViewById(R.id.uploads),
        uploadsAdapter, uploadsLoader, store, database,
        getAnalytics(), Analytics.VideoCategory.Uploads, Referrer.MY_UPLOADS);

    playlistDialogs = new CreatePlaylistDialogFactory(this, authorizer, repository);
    // Holds one button, delete playlist; its clicks go to PlaylistItemClickListener.
    playlistToolbar = new ToolbarHelper(this, 18, Position.ON_TOP);
    deletePlaylistButton = playlistToolbar.addButton(R.string.delete_playlist_button,
        R.drawable.delete_drawable);
    playlistToolbar.setItemClickListener(new PlaylistItemClickListener(this));
    // The false flag is passed through unchanged to PlaylistWithHeadersAdapter.
    playlistsAdapter = new PlaylistWithHeadersAdapter(
        this, playlistToolbar, R.layout.playlist_item, false);
    com.google.android.youtube9nze.core.ui.PagedListView playlistsView =
        (com.google.android.youtube9nze.core.ui.PagedListView) findViewById(R.id.playlists);
    playlistsController = new ListController(this, playlistsView, playlistsAdapter, playlistsLoader);
    playlistsView.setOnItemClickListener(new PlaylistsClickListener(this, playlistsAdapter));

    SubscriptionAdapter subscriptionsAdapter = new SubscriptionAdapter(this);
    com.google.android.youtube9nze.core.ui.PagedListView subscriptionsView =
        (com.google.android.youtube9nze.core.ui.PagedListView) findViewById(R.id.subscriptions);
    subscriptionsController =
        new ListController(this, subscriptionsView, subscriptionsAdapter, subscriptionsLoader);
    subscriptionsView.setOnItemClickListener(
        new SubscriptionsClickListener(this, subscriptionsAdapter));

    // The same uploads view handed to uploadsController above, looked up again so its workspace
    // index can be found.
    com.google.android.youtube9nze.core.ui.PagedListView uploadsView =
        (com.google.android.youtube9nze.core.ui.PagedListView) findViewById(R.id.uploads);

    Workspace ws = (Workspace) findViewById(R.id.workspace);
    // Indices come from the order of the children in the layout, so rearranging the layout changes
    // these values without any code change.
    playlistsTab = ws.indexOfChild(playlistsView);
    subscriptionsTab = ws.indexOfChild(subscriptionsView);
    uploadsTab = ws.indexOfChild(uploadsView);

    // initialize button states
    onScreenSelected(ws.getCurrentScreen(), SelectionMethod.TAP);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Resetting all three lists on stop means onStart's authenticate call always starts them from
    // empty, and onAuthenticated fills them again.
    uploadsController.reset();
    playlistsController.reset();
    subscriptionsController.reset();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Upload, logout and rentals stay disabled until onAuthenticated runs, so they can't be
    // pressed while auth is still unset.
    uploadButton.setEnabled(false);
    logoutButton.setEnabled(false);
    rentalsButton.setEnabled(false);
    // The answer arrives through one of the three AuthenticationCallback methods below.
    authorizer.authenticate(this, this);
  }

  // AuthenticationCallback methods
  @Override
  public final void onAuthenticated(UserAuth userAuth) {
    // Kept for later server calls, such as the delete helpers, which build their requests from it.
    this.auth = userAuth;
    uploadButton.setEnabled(true);
    logoutButton.setEnabled(true);
    rentalsButton.setEnabled(true);
    menuController.setUserAuth(auth);
    // All three lists are requested at once, each with its own request built from the same
    // credentials.
    uploadsController.load(new GDataRequest[] {GDataRequests.getMyUploadsRequest(auth)});
    playlistsController.load(new GDataRequest[] {GDataRequests.getMyPlaylistsRequest(auth)});
    subscriptionsController.load(
        new GDataRequest[] {GDataRequests.getMySubscriptionsRequest(auth)});
  }

  @Override
  public final void onNotAuthenticated() {
    // The screen needs a signed-in user, so it closes rather than showing empty lists.
    finish();
  }

  @Override
  public final void onAuthenticationError(Exception e) {
    // The error is shown first; finish then closes the screen.
    ErrorHelper.showError(this, e);
    finish();
  }

  // WorkspaceListener methods
  @Override
  public final void onScreenSelected(int index, SelectionMethod method) {
    // Each button is visible on its own screen only. For example, on the playlists screen index
    // equals playlistsTab, so create playlist shows while upload and rentals hide, and rentals
    // also stays hidden whenever rentalsEnabled is false.
    buttonBar.setButtonVisible(createPlaylistButton, index == playlistsTab);
    buttonBar.setButtonVisible(rentalsButton, rentalsEnabled && index == subscriptionsTab);
    buttonBar.setButtonVisible(uploadButton, index == uploadsTab);
  }

  // ItemClickListener methods
  @Override
  public final boolean onItemClick(View view, Object data) {
    // The item is stored as selectedVideo before the view is checked, so it is set even when the
    // click is not handled.
    boolean handled = true;
    selectedVideo = (Video) data;
    if (view == deleteButton) {
      getAnalytics().trackEvent("DeleteUpload");
      // Dialog 13 is the delete confirmation built in createDialog; the deletion is not started
      // here.
      showDialog(13);
    } else if (view == editButton) {
      getAnalytics().trackEvent("EditMetadata");
      getNavigator().editVideo(selectedVideo);
    } else {
      // Any other toolbar view is reported back as unhandled.
      handled = false;
    }
    return handled;
  }

  @Override
  protected final Dialog createDialog(int id) {
    Dialog dialog = null;
    switch (id) {
      // Ids with no case fall to default and produce a null dialog.
      case 7:
        dialog = authorizer.createAuthDialog(this);
        break;
      case 20:
        // PlaylistCreatedListener is given this activity, so it can act on the result of creating
        // a playlist.
        dialog = playlistDialogs.createDialog(new PlaylistCreatedListener(this));
        break;
      case 17:
        dialog = videoToolbar.createDialog();
        break;
      case 18:
        dialog = playlistToolbar.createDialog();
        break;
      case 13:
        // One listener handles both the yes and the no button, so it has to tell the two apart by
        // the button it is given.
        DeleteUploadConfirmListener listener = new DeleteUploadConfirmListener(this);
        dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.delete_upload_dialog_title)
            .setMessage(R.string.delete_upload_confirmation)
            .setPositiveButton(android.R.string.yes, listener)
            .setNegativeButton(android.R.string.no, listener)
            .create();
        break;
      case 14:
        // The title uses selectedPlaylist, so a playlist must be selected before dialog 14 is
        // first shown.
        DeletePlaylistConfirmListener delPlaylistListener = new DeletePlaylistConfirmListener(this);
        dialog = new AlertDialog.Builder(this)
            .setTitle(String.format(getString(R.string.delete_playlist_dialog_title),
                selectedPlaylist.title))
            .setMessage(R.string.delete_playlist_confirmation)
            .setPositiveButton(android.R.string.yes, delPlaylistListener)
            .setNegativeButton(android.R.string.no, delPlaylistListener)
            .create();
        break;
      case 24:
        dialog = selectionToolbar.createDialog();
        break;
      case 32:
        dialog = ((YouTubeApplication) getApplication()).getYouTubeAuthorizer().createDialog(this);
        break;
      default:
        break;
    }
    return dialog;
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    super.onPrepareDialog(id, dialog, args);
    switch (id) {
      case 14:
        // onPrepareDialog runs before every showing of a managed dialog, so the title is refreshed
        // here; otherwise a reused dialog 14 would keep the name of the playlist selected when it
        // was first built.
        dialog.setTitle(String.format(getString(R.string.delete_playlist_dialog_title),
            selectedPlaylist.title));
        break;
      default:
        break;
    }
  }
}
