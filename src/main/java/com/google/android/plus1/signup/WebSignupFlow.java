/*
 * Starts the sign-up request on its own thread as soon as it is constructed, then posts the result
 * to the main looper. There the result reaches whichever callback is set at that moment. The
 * callback field is volatile and is read only inside the posted runnable, so setCallback can swap
 * in a new activity's callback while the request runs, and the late answer goes to the new one.
 */
package com.google.android.plus1.signup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.plus1.ApiaryPlusOneApi;
import com.google.android.plus1.webflow.WebFlowCallback;
import com.google.android.plus1.webflow.WebFlowHelper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The +1 sign-up of an account: in the background, loads the +1 service's sign-up address with the
 * account's +1 token and reports the page that it redirects to (null when it fails) to the
 * callback on the main thread.
 */
public class WebSignupFlow implements WebFlowHelper {
  private volatile WebFlowCallback callback;

  public WebSignupFlow(WebFlowCallback callback, final String accountName,
      final String abuseToken) {
    this.callback = callback;
    // The background thread uses the application context, not the activity, for the account
    // manager and the service address.
    final Context context = callback.getActivity().getApplicationContext();
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override
      public void run() {
        final Uri redirect = redirect(context, accountName, abuseToken);
        main.post(new Runnable() {
          @Override
          public void run() {
            // Reads the field when the result is delivered, not the constructor's argument, so a
            // replacement made through setCallback wins.
            WebSignupFlow.this.callback.onRedirect(redirect);
          }
        });
      }
    }, "WebSignupFlow").start();
  }

  @Override
  public void setCallback(WebFlowCallback callback) {
    this.callback = callback;
  }

  private static Uri redirect(Context context, String accountName, String abuseToken) {
    try {
      String token = AccountManager.get(context).blockingGetAuthToken(
          new Account(accountName, ApiaryPlusOneApi.ACCOUNT_TYPE), ApiaryPlusOneApi.TOKEN_TYPE,
          false);
      Uri.Builder uri = ApiaryPlusOneApi.serviceUri(context, "plusone/signup");
      if (abuseToken != null) {
        uri.appendQueryParameter("abuseToken", abuseToken);
      }
      HttpURLConnection connection =
          (HttpURLConnection) new URL(uri.build().toString()).openConnection();
      try {
        // Redirects are not followed, so the 3xx answer and its Location header can be read here.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Authorization", "GoogleLogin auth=" + token);
        String location = connection.getHeaderField("Location");
        // Only a 3xx status that carries a Location header yields a page. For example, 302 with a
        // Location gives that Uri, while 200 gives null.
        return connection.getResponseCode() / 100 == 3 && location != null
            ? Uri.parse(location) : null;
      } finally {
        connection.disconnect();
      }
    } catch (Exception e) {
      // Any exception on the way, from the account manager or the connection, ends as null, which
      // onRedirect reads as a failed flow.
      return null;
    }
  }
}
