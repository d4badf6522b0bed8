package com.google.android.youtube9nze.app;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * The start command (README): starts the app in Robolectric as the launcher does, against the
 * stand-in server on 8787 with alice signed in, prints the first screen's list rows and writes
 * target/start-screen.png. Run with mvn -B -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void start() throws Exception {
    StubServer server = StubServer.start(8787);
    try {
      Application app = RuntimeEnvironment.getApplication();
      Account account = new Account("alice@example.com", UserAuthorizer.ACCOUNT_TYPE);
      shadowOf(AccountManager.get(app)).addAccount(account);
      AccountManager.get(app).setAuthToken(account, UserAuthorizer.TOKEN_TYPE, "token-alice");
      ((YouTubeApplication) app).getUserAuthorizer().authenticate(
          Robolectric.buildActivity(Activity.class).get(), new AuthRequestCallback(app) {
            public void onAuthenticated(UserAuth auth) {
            }
          });
      shadowOf(Looper.getMainLooper()).idle();
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Activity activity = Robolectric.buildActivity(Class.forName(
          launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
      View root = activity.getWindow().getDecorView();
      ListView list = null;
      for (int i = 0; i < 500 && (list == null || list.getAdapter().getCount() < 2); i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
        list = findList(root);
      }
      System.out.println(activity.getClass().getSimpleName() + ":");
      for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
        System.out.println("  " + texts(list.getAdapter().getView(i, null, list), ""));
      }
      root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 480, 800);
      BufferedImage image = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, 480, 800);
      draw(g, root, 0, 0);
      File file = new File("target/start-screen.png");
      ImageIO.write(image, "png", file);
      System.out.println("screenshot: " + file);
    } finally {
      server.stop();
    }
  }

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

  private static String texts(View view, String out) {
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
      out += (out.isEmpty() ? "" : " | ") + ((TextView) view).getText();
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      out = texts(((ViewGroup) view).getChildAt(i), out);
    }
    return out;
  }

  /** Draws the laid-out views: image and button frames, and text in its colour and size. */
  private static void draw(Graphics2D g, View view, int x, int y) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    x += view.getLeft() - (view.getParent() instanceof View ? ((View) view.getParent()).getScrollX() : 0);
    y += view.getTop() - (view.getParent() instanceof View ? ((View) view.getParent()).getScrollY() : 0);
    if (view instanceof ImageView || view instanceof Button) {
      g.setColor(view instanceof ImageView ? Color.LIGHT_GRAY : Color.GRAY);
      g.drawRect(x + 1, y + 1, view.getWidth() - 3, view.getHeight() - 3);
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      g.setColor(new Color(text.getCurrentTextColor()));
      g.setFont(g.getFont().deriveFont(text.getTextSize()));
      g.drawString(String.valueOf(text.getText()), x + text.getPaddingLeft() + 4,
          y + (view.getHeight() + g.getFontMetrics().getAscent()) / 2);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      draw(g, ((ViewGroup) view).getChildAt(i), x, y);
    }
  }
}
