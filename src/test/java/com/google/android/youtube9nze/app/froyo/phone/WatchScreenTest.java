package com.google.android.youtube9nze.app.froyo.phone;

import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.follow;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.launch;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.rows;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.serve;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WatchScreenTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = serve();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(20000, 0));
    network(ConnectivityManager.TYPE_WIFI, 0);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Makes the network of the type current, as the system's sticky broadcast says it. */
  private void network(int type, int subtype) {
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
        subtype, true, NetworkInfo.State.CONNECTED);
    shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(info);
    app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the row of a list screen and returns the watch screen it opens. */
  private static WatchActivity watch(Activity list, int listId, int row) throws Exception {
    rows(list, listId);
    ((ListView) list.findViewById(listId)).performItemClick(null, row, 0);
    return (WatchActivity) follow(list);
  }

  @Test
  public void aVideoTappedOnTheHomeScreenPlays() throws Exception {
    WatchActivity watch = watch(launch(), R.id.videos, 1);
    waitFor(() -> watch.player.isPlaying());
    assertTrue(watch.player.isPlaying());
    assertEquals("Bread in ten steps", watch.video.title);
  }
}
