/*
 * Checks formatting helpers under Robolectric, whose application Context supplies the string
 * resources used by the error messages and the relative times.
 */
package com.google.android.youtube9nze.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.google.android.youtube9nze.core.ErrorHelper;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void errorMessageFollowsTheKindOfFailure() {
    assertEquals("Please sign in again.",
        ErrorHelper.getErrorMessage(context, new HttpResponseException(401, "no")));
    assertEquals("Not found.",
        ErrorHelper.getErrorMessage(context, new HttpResponseException(404, "gone")));
    // A 500 status gets a generic server message that carries the code.
    assertEquals("The server reported an error (500).",
        ErrorHelper.getErrorMessage(context, new HttpResponseException(500, "oops")));
    assertEquals("Could not reach the server. Check your connection.",
        ErrorHelper.getErrorMessage(context, new IOException()));
    assertEquals("Something went wrong.",
        ErrorHelper.getErrorMessage(context, new IllegalStateException()));
  }

  @Test
  public void playlistLinksGiveTheirId() {
    assertEquals("PL1", ParsedUri.parse(Uri.parse("http://h/view_play_list?p=PL1")).id);
    assertEquals("PL2", ParsedUri.parse(Uri.parse("http://h/watch?v=x&list=PL2")).id);
    assertEquals("PL3", ParsedUri.parse(Uri.parse("http://h/playlist/PL3")).id);
    // A watch link without a list parameter is not taken as a playlist link and parses to null.
    assertNull(ParsedUri.parse(Uri.parse("http://h/watch?v=x")));
  }

  @Test
  public void timeAgoPicksTheLargestWholeUnit() {
    Resources res = context.getResources();
    long now = System.currentTimeMillis();
    // 5 seconds counts as just now, while 61 seconds already gives 1 minute.
    assertEquals("just now", TimeFormatter.format(new Date(now - 5000), res));
    assertEquals("1 minute ago", TimeFormatter.format(new Date(now - 61000), res));
    assertEquals("3 hours ago", TimeFormatter.format(new Date(now - 3 * 3600000L - 5000), res));
    // 800 days is about 2.19 years, and only the 2 whole years are shown.
    assertEquals("2 years ago", TimeFormatter.format(new Date(now - 800 * 86400000L), res));
    // A null date gives an empty string, not an exception.
    assertEquals("", TimeFormatter.format(null, res));
  }

  @Test
  public void durationShowsHoursOnlyWhenThereAreAny() {
    // Minutes are not padded but seconds are: 7 gives 0:07, and 3661 = 3600 + 60 + 1 gives
    // 1:01:01.
    assertEquals("0:07", Util.formatDuration(7));
    assertEquals("1:01:01", Util.formatDuration(3661));
  }
}
