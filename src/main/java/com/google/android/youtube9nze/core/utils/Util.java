package com.google.android.youtube9nze.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.youtube9nze.R;

import java.util.Locale;

/**
 * Toasts, duration text, and what the device and network can do.
 */
public final class Util {
  private Util() {
  }

  /** The base of every service address: the preference services_base_uri, else the resource. */
  public static String getServicesBaseUri(Context context) {
    // A value stored in preferences overrides the resource; the resource is used only when none is
    // stored.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString("services_base_uri", context.getString(R.string.services_base_uri));
  }

  public static Toast makeToast(Context context, String text, int duration) {
    return Toast.makeText(context, text, duration);
  }

  public static void showToast(Context context, String text, int duration) {
    Toast.makeText(context, text, duration).show();
  }

  public static void showToast(Context context, int textId, int duration) {
    Toast.makeText(context, textId, duration).show();
  }

  /** Seconds as "m:ss", or "h:mm:ss" from an hour on. */
  public static String formatDuration(int seconds) {
    // 3725 gives "1:02:05" and 65 gives "1:05".
    int h = seconds / 3600;
    int m = seconds / 60 % 60;
    int s = seconds % 60;
    // Locale.US keeps ASCII digits whatever the device locale is.
    return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        : String.format(Locale.US, "%d:%02d", m, s);
  }

  /** The upper-case country code of the mobile network, else of the SIM, else of the locale. */
  public static String getCountry(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String country = tm == null ? null : tm.getNetworkCountryIso();
    if (TextUtils.isEmpty(country) && tm != null) {
      country = tm.getSimCountryIso();
    }
    if (TextUtils.isEmpty(country)) {
      // The locale's country may be empty too, in which case "" is returned.
      country = Locale.getDefault().getCountry();
    }
    // Locale.US avoids locale-specific case rules such as the Turkish dotless i.
    return country.toUpperCase(Locale.US);
  }

  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm == null ? null : cm.getActiveNetworkInfo();
  }

  public static boolean isWifi(Context context) {
    NetworkInfo info = activeNetwork(context);
    // A network that exists but is not connected does not count as wifi.
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public static boolean isRoaming(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isRoaming();
  }

  /** Wifi, ethernet, or a 3G or later mobile network. */
  public static boolean isFastNetwork(Context context) {
    NetworkInfo info = activeNetwork(context);
    if (info == null || !info.isConnected()) {
      return false;
    }
    // Any connected non-mobile network, such as wifi or ethernet, counts as fast.
    if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
      return true;
    }
    switch (info.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
      // An unknown mobile subtype counts as slow.
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        return false;
      default:
        return true;
    }
  }

  public static boolean isLowEndDevice(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // ActivityManager.isLowRamDevice exists from API level 19 on.
    return am != null && am.isLowRamDevice();
  }

  /** Channels of the music partner end in its name; they show its overlay. */
  public static boolean isBrandedOwner(String owner) {
    // Case-insensitive suffix test; a null owner is never branded.
    return owner != null && owner.toLowerCase(Locale.US).endsWith("vevo");
  }

  /** The partner's terms forbid autoplay of its videos. */
  public static boolean isRestrictedOwner(String owner) {
    // The same test as isBrandedOwner, so both always agree.
    return isBrandedOwner(owner);
  }
}
