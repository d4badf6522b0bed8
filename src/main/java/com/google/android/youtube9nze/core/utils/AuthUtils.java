/*
 * Starts other activities and apps with intents: video capture, the rentals page, this app's
 * upload screen, a share chooser, a video's flag page and any web address. Service pages are built
 * by serviceUri on Util.getServicesBaseUri, so the preference that moves that base moves them all.
 * Rentals rest on two separate checks: canOpenRentals, that some activity takes the rentals view
 * intent, and isRentalsAllowed, that the country is listed.
 */
package com.google.android.youtube9nze.core.utils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.Video;

import java.util.Arrays;
import java.util.List;

/**
 * Hands work to other screens and apps: capture, upload, rentals, sharing, web pages.
 */
public final class AuthUtils {
  /** Opens the app's upload screen. */
  public static final String ACTION_UPLOAD = "com.google.android.youtube9nze.UPLOAD";
  /**
   * Compared with Util.getCountry, which upper-cases its result, so entries must be upper case.
   */
  private static final List<String> RENTALS_COUNTRIES = Arrays.asList("US");

  private AuthUtils() {
  }

  private static Uri serviceUri(Context context, String path) {
    // appendEncodedPath adds the path unescaped, after the base's own path.
    return Uri.parse(Util.getServicesBaseUri(context)).buildUpon().appendEncodedPath(path).build();
  }

  private static boolean canOpen(Context context, Intent intent) {
    // A null answer means no installed activity takes the intent; starting it then would throw
    // ActivityNotFoundException.
    return intent.resolveActivity(context.getPackageManager()) != null;
  }

  public static boolean supportsCapture(Context context) {
    return canOpen(context, new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
  }

  private static Intent rentalsIntent(Context context) {
    return new Intent(Intent.ACTION_VIEW, serviceUri(context, "rentals"));
  }

  /** A rentals app is installed. */
  public static boolean isRentalsSupported(Context context) {
    return canOpenRentals(context);
  }

  /** Rentals are offered in the user's country. */
  public static boolean isRentalsAllowed(Context context) {
    return RENTALS_COUNTRIES.contains(Util.getCountry(context));
  }

  public static boolean canOpenRentals(Context context) {
    return canOpen(context, rentalsIntent(context));
  }

  public static void openRentals(Activity activity, String account) {
    activity.startActivity(
        rentalsIntent(activity).putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
  }

  public static void showRentalsUnavailable(Activity activity) {
    Toast.makeText(activity, R.string.rentals_unavailable, Toast.LENGTH_LONG).show();
  }

  public static void openUpload(Activity activity) {
    activity.startActivity(new Intent(ACTION_UPLOAD).setPackage(activity.getPackageName()));
  }

  public static void shareVideo(Activity activity, Video video) {
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, video.title)
        .putExtra(Intent.EXTRA_TEXT, String.valueOf(video.watchUri));
    activity.startActivity(Intent.createChooser(send, video.title));
  }

  /** Opens the page where a user reports a video. */
  public static void flagVideo(Activity activity, Video video) {
    // The id goes in as the encoded query parameter v, as in flag?v=abc.
    openUri(activity, serviceUri(activity, "flag").buildUpon()
        .appendQueryParameter("v", video.id).build());
  }

  public static void openUri(Context context, Uri uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    if (!(context instanceof Activity)) {
      // A context that is not an activity has no task to start into, so Android requires
      // FLAG_ACTIVITY_NEW_TASK here.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void openUrl(Context context, String url) {
    openUri(context, Uri.parse(url));
  }
}
