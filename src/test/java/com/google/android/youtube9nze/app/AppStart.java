/*
 * Runs one launch of the app under Robolectric and prints what its first screen shows. It puts an
 * account and its token into the shadow AccountManager, asks the application's UserAuthorizer to
 * authenticate, and drains the main looper before it builds the activity named by the package's
 * launch intent. It then polls until the first ListView under the decor view has at least two
 * adapter rows. It prints each row's visible texts and draws the decor view at 480 by 800 into a
 * PNG file. The StubServer is stopped in the finally block whether or not a step throws.
 */
package com.google.android.youtube9nze.app;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app in Robolectric as the launcher does, against the
 * stand-in server on 8787 with alice signed in, prints the first screen's list rows and writes
 * target/start-screen.png. Run with mvn -B -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    // Started before anything else and stopped in the finally block, so the port is released even
    // when a cast or a lookup below throws.
    StubServer server = StubServer.start(8787);
    try {
      Application app = RuntimeEnvironment.getApplication();
      Account account = new Account("alice@example.com", UserAuthorizer.ACCOUNT_TYPE);
      // The account must be known to the shadow before the next line stores a token against it for
      // UserAuthorizer's token type.
      shadowOf(AccountManager.get(app)).addAccount(account);
      AccountManager.get(app).setAuthToken(account, UserAuthorizer.TOKEN_TYPE, "token-alice");
      ((YouTubeApplication) app).getUserAuthorizer().authenticate(
          Robolectric.buildActivity(Activity.class).get(), new AuthRequestCallback(app) {
            // Left empty because nothing here reads the UserAuth; the looper idle that follows is
            // what lets authenticate's queued work finish.
            public void onAuthenticated(UserAuth auth) {
            }
          });
      // Runs the main-thread work that authenticate queued, so it has finished before the launch
      // activity is created.
      shadowOf(Looper.getMainLooper()).idle();
      // Taking the component from the launch intent starts whatever activity the manifest marks as
      // the entry point, not a hard-coded class.
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      // setup() drives the activity through create, start and resume and makes it visible, so its
      // views exist before the polling starts.
      Activity activity = Robolectric.buildActivity(Class.forName(
          launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
      View root = activity.getWindow().getDecorView();
      ListView list = null;
      // At most 500 passes with 10 ms sleeps between them, because rows are bound from background
      // answers. The loop needs two rows because the adapter's last row is left out of the print
      // loop, so two rows leave at least one row to print.
      for (int i = 0; i < 500 && (list == null || list.getAdapter().getCount() < 2); i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
        // The list is searched again on each pass, so a list that joins the hierarchy later is
        // still found.
        list = findList(root);
      }
      System.out.println(activity.getClass().getSimpleName() + ":");
      // Stops one short of the count, so the adapter's last row is never printed.
      for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
        // Passing null as convertView binds a fresh view for each row, so every row's texts come
        // from its own binding.
        System.out.println("  " + texts(list.getAdapter().getView(i, null, list), ""));
      }
      // Exact 480 by 800 specs, followed by layout, give the decor view bounds that match the
      // bitmap, so draw fills the whole image.
      root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 480, 800);
      Bitmap image = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(image));
      File file = new File("target/start-screen.png");
      try (FileOutputStream out = new FileOutputStream(file)) {
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("screenshot: " + file);
    } finally {
      server.stop();
    }
  }

  /**
   * Depth-first, pre-order search that checks a view before its children and returns the first
   * ListView it meets, or null if there is none. For a view that is not a ViewGroup the loop
   * condition fails at once.
   */
  private static ListView findList(View view) {
    if (view instanceof ListView) {
      return (ListView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      ListView list = findList(((ViewGroup) view).getChildAt(i));
      if (list != null) {
        return list;
      }
    }
    return null;
  }

  /**
   * Appends the text of every visible TextView under the view, in depth-first order, joined by " |
   * ". Visibility is checked only on each TextView itself, so a visible TextView inside a hidden
   * parent is still included. For example, visible texts "A" then "B" give "A | B".
   */
  private static String texts(View view, String out) {
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
      out += (out.isEmpty() ? "" : " | ") + ((TextView) view).getText();
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      out = texts(((ViewGroup) view).getChildAt(i), out);
    }
    return out;
  }
}
