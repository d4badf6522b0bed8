/*
 * Builds every client once in onCreate and keeps it in a field for the app's lifetime. Screens
 * reach the clients only through the getters, which return null if called before onCreate. The
 * order of construction matters where one object takes another. The uploader needs the GData
 * client. The YouTube authorizer needs the user authorizer, the GData client and analytics, and is
 * itself handed to UserPreferences.
 */
package com.google.android.youtube9nze.app;

import android.app.Application;

import com.google.android.youtube9nze.app.network.NetworkMonitor;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.transfer.Uploader;
import com.google.android.youtube9nze.plus1.Plus1Client;

/**
 * Creates the app's clients and settings once and hands them to the screens.
 */
public class YouTubeApplication extends Application {
  private AppSettings settings;
  private UserAuthorizer userAuthorizer;
  private GDataClient gdataClient;
  private Config feedConfig;
  private ImageClient imageClient;
  private DatabaseClient databaseClient;
  private NetworkMonitor networkMonitor;
  private UserPreferences userPreferences;
  private PlaybackSettings playbackSettings;
  private Analytics analytics;
  private Uploader uploader;

  @Override
  public void onCreate() {
    super.onCreate();
    settings = new AppSettings();
    userAuthorizer = new UserAuthorizer(this);
    gdataClient = new GDataClient(this);
    feedConfig = new Config();
    imageClient = new ImageClient();
    databaseClient = new DatabaseClient();
    networkMonitor = new NetworkMonitor(this);
    playbackSettings = new PlaybackSettings(this);
    analytics = new Analytics();
    // Built after gdataClient, which it is given.
    uploader = new Uploader(gdataClient);
    // The watch screen's actions and TV screens.
    youTubeAuthorizer = new YouTubeAuthorizer(userAuthorizer, gdataClient, analytics);
    // Must follow the YouTubeAuthorizer, whose instance it wraps. UserPreferences.requestAuth
    // forwards to that instance.
    userPreferences = new UserPreferences(youTubeAuthorizer);
    // The remote and screens clients each keep the application context, which is this object.
    remoteClient = new RemoteClient(this);
    screensClient = new ScreensClient(this);
    platformUtil = new YouTubePlatformUtil();
    plus1Client = new Plus1Client(this);
  }

  public AppSettings getSettings() {
    return settings;
  }

  public UserAuthorizer getUserAuthorizer() {
    return userAuthorizer;
  }

  public GDataClient getGDataClient() {
    return gdataClient;
  }

  public Config getFeedConfig() {
    return feedConfig;
  }

  public ImageClient getImageClient() {
    return imageClient;
  }

  public DatabaseClient getDatabaseClient() {
    return databaseClient;
  }

  public NetworkMonitor getNetworkMonitor() {
    return networkMonitor;
  }

  public UserPreferences getUserPreferences() {
    return userPreferences;
  }

  public PlaybackSettings getPlaybackSettings() {
    return playbackSettings;
  }

  public Analytics getAnalytics() {
    return analytics;
  }

  public Uploader getUploader() {
    return uploader;
  }

  // The watch screen's actions and TV screens.
  private YouTubeAuthorizer youTubeAuthorizer;
  /**
   * These fields are declared after the getters but are set in onCreate like the rest. The order
   * of declaration has no effect on that.
   */
  private RemoteClient remoteClient;
  private ScreensClient screensClient;
  private YouTubePlatformUtil platformUtil;
  private Plus1Client plus1Client;

  /**
   * Returns the same instance that UserPreferences wraps, so a screen's dialog 32, built through
   * createDialog, sees the pending action stored by requestAuth.
   */
  public YouTubeAuthorizer getYouTubeAuthorizer() {
    return youTubeAuthorizer;
  }

  public RemoteClient getRemoteClient() {
    return remoteClient;
  }

  public ScreensClient getScreensClient() {
    return screensClient;
  }

  public YouTubePlatformUtil getPlatformUtil() {
    return platformUtil;
  }

  public Plus1Client getPlus1Client() {
    return plus1Client;
  }
}
