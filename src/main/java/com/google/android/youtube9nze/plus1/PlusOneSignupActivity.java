/*
 * Fills in the hooks of the sign-up base activity: its texts come from string resources, the abuse
 * token from the starting intent, the WebView from its layout, and its controller from the
 * application's Plus1Client. Because that client caches one controller per account, the sign-up
 * writes into the same cache as the screen that started it.
 */
package com.google.android.youtube9nze.plus1;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.plus1.BasePlusOneWebViewSignupActivity;
import com.google.android.plus1.PlusOneController;
import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;

/**
 * The +1 sign-up: asks the user, then shows the account's sign-up page in a WebView; once the page
 * confirms, the first +1 is written through the account's controller.
 */
public class PlusOneSignupActivity extends BasePlusOneWebViewSignupActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must hold R.id.signup_page before getWebView is called.
    setContentView(R.layout.plus_one_signup_activity);
  }

  @Override
  protected PlusOneController getPlusOneController() {
    return ((YouTubeApplication) getApplication()).getPlus1Client()
        .getController(getPlusOneUsername());
  }

  @Override
  protected CharSequence getDialogTitle() {
    return getText(R.string.plus_one_signup_title);
  }

  @Override
  protected CharSequence getDialogMessage() {
    return getText(R.string.plus_one_signup_message);
  }

  @Override
  protected String getAbuseToken() {
    // Null when the starting intent carries no abuseToken extra.
    return getIntent().getStringExtra("abuseToken");
  }

  @Override
  protected CharSequence getProgressMessage() {
    return getText(R.string.plus_one_signup_progress);
  }

  @Override
  protected void onSignupFinished(Uri page) {
    // The page is loaded in this activity's own WebView.
    getWebView().loadUrl(page.toString());
  }

  @Override
  protected CharSequence getErrorMessage() {
    return getText(R.string.plus_one_signup_error);
  }

  @Override
  protected void onPageLoaded() {
    getWebView().requestFocus();
  }

  @Override
  protected WebView getWebView() {
    return (WebView) findViewById(R.id.signup_page);
  }
}
