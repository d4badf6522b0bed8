/*
 * Runs the web signup inside a WebView supplied by the subclass. After creation it enables
 * JavaScript and multiple windows, installs the client, the chrome client and the touch listener,
 * and clears all cookies. A signupStarted flag is saved with the instance state, so a recreated
 * activity restarts signup on its own. A web error shows an optional toast and closes the
 * activity.
 */
package com.google.android.plus1;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public abstract class BasePlusOneWebViewSignupActivity extends BasePlusOneWebSignupActivity {
    Handler handler;
    boolean pageReady;
    Runnable pendingRunnable;
    private boolean signupStarted;

    protected abstract CharSequence getErrorMessage();

    protected abstract void onPageLoaded();

    protected abstract WebView getWebView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so posted work runs on the UI thread, where the WebView must be
        // used.
        this.handler = new Handler(getMainLooper());
        this.pendingRunnable = new WebViewRefreshTask(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        WebView webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        webView.setWebViewClient(new PlusOneWebViewClient(this));
        webView.setWebChromeClient(new PlusOneWebChromeClient(this));
        webView.setOnTouchListener(new WebViewTouchListener(this));
        CookieSyncManager.createInstance(this);
        // Cookies are cleared before any page loads, so each signup, including a restarted one,
        // begins without a prior web session.
        CookieManager.getInstance().removeAllCookie();
        boolean startSignup;
        // On a fresh start, signup is left to the confirmation dialog; only a restored state with
        // the flag set restarts it here.
        if (savedInstanceState == null) {
            startSignup = false;
        } else {
            startSignup = savedInstanceState.getBoolean("signupStarted");
        }
        if (startSignup) {
            if (Log.isLoggable("PlusOneActivity", Log.DEBUG)) {
                Log.d("PlusOneActivity", "Activity restarted; restarting signup process");
            }
            startSignup();
        }
    }

    /**
     * Remembers that the user confirmed, so a restored activity starts the signup again.
     */
    @Override
    protected void startSignup() {
        this.signupStarted = true;
        super.startSignup();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("signupStarted", this.signupStarted);
    }

    /**
     * A null message from the subclass skips the toast; the activity finishes either way.
     */
    protected final void onWebError(int errorCode, String description, String failingUrl) {
        CharSequence errorMessage = getErrorMessage();
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
