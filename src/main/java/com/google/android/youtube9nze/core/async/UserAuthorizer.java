/*
 * Chooses a device account of type com.google, gets a gdata token for it, and reports the result
 * as a UserAuth through AuthenticationCallback. authenticate uses the remembered account, or the
 * only account on the device, and otherwise opens a dialog. The callback waiting on that dialog is
 * kept in pending until the user picks or cancels. Every token successfully fetched remembers its
 * account in preferences, so later checkAuthentication calls can succeed silently until signOut
 * removes the name.
 */
package com.google.android.youtube9nze.core.async;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.youtube9nze.core.model.UserAuth;

/**
 * Signs the user in with an account of the device (AccountManager) and remembers the chosen
 * account in the default SharedPreferences until {@link #signOut}.
 */
public class UserAuthorizer {
  public static final String ACCOUNT_TYPE = "com.google";
  public static final String TOKEN_TYPE = "gdata";
  private static final String ACCOUNT_KEY = "user_account";
  private static final String AUTH_METHOD = "GoogleLogin";

  private final AccountManager accountManager;
  /**
   * The remembered account is stored under ACCOUNT_KEY by name. An account later removed from the
   * device is simply not found.
   */
  private final SharedPreferences preferences;
  /** Waits for a choice in the auth dialog. */
  private AuthenticationCallback pending;

  public UserAuthorizer(Context context) {
    accountManager = AccountManager.get(context);
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Uses the remembered account, else the only one; with several the user picks one in the auth
   * dialog; with none the user is not authenticated.
   */
  public void authenticate(Activity activity, AuthenticationCallback callback) {
    Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
    Account account = chosenAccount();
    // With no remembered account and exactly one account on the device, that account is used
    // without asking.
    if (account == null && accounts.length == 1) {
      account = accounts[0];
    }
    if (account != null) {
      fetchToken(account, activity, callback);
    } else if (accounts.length == 0) {
      callback.onNotAuthenticated();
    } else {
      // With two or more accounts and none remembered, the callback waits in pending for the
      // dialog's choice or cancel.
      pending = callback;
      createAuthDialog(activity).show();
    }
  }

  /** Authenticates with the remembered account only, without showing anything. */
  public void checkAuthentication(AuthenticationCallback callback) {
    Account account = chosenAccount();
    if (account == null) {
      callback.onNotAuthenticated();
    } else {
      // Passing no activity makes fetchToken ask without any user prompt.
      fetchToken(account, null, callback);
    }
  }

  public void authorize(Activity activity, final AuthorizationListener listener) {
    authenticate(activity, new AuthenticationCallback() {
      @Override
      public void onAuthenticated(UserAuth auth) {
        listener.onAuthorized(auth);
      }

      @Override
      public void onNotAuthenticated() {
        listener.onAuthCancelled();
      }

      @Override
      public void onAuthenticationError(Exception exception) {
        listener.onAuthError(exception);
      }
    });
  }

  public boolean hasAccount() {
    return accountManager.getAccountsByType(ACCOUNT_TYPE).length > 0;
  }

  /** Lists the device's accounts; the one picked is remembered and answers a pending request. */
  public Dialog createAuthDialog(final Activity activity) {
    // The account list is read again when the dialog is built, and a click indexes into this same
    // array.
    final Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
    String[] names = new String[accounts.length];
    for (int i = 0; i < accounts.length; i++) {
      names[i] = accounts[i].name;
    }
    return new AlertDialog.Builder(activity)
        .setItems(names, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The pick is remembered before the token arrives, so a later authenticate skips the
            // dialog even if fetching fails.
            remember(accounts[which]);
            AuthenticationCallback callback = pending;
            // pending is cleared before dispatch so that a choice or cancel answers the waiting
            // request only once.
            pending = null;
            if (callback != null) {
              fetchToken(accounts[which], activity, callback);
            }
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            // Cancelling the dialog reports not authenticated to the waiting caller, if there is
            // one.
            AuthenticationCallback callback = pending;
            pending = null;
            if (callback != null) {
              callback.onNotAuthenticated();
            }
          }
        })
        .create();
  }

  /** Forgets the remembered account. */
  public void signOut() {
    // commit writes synchronously, so the next chosenAccount call already sees no account.
    preferences.edit().remove(ACCOUNT_KEY).commit();
  }

  private Account chosenAccount() {
    // With no stored name, name is null and equals never matches, so null is returned.
    String name = preferences.getString(ACCOUNT_KEY, null);
    for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
      if (account.name.equals(name)) {
        return account;
      }
    }
    return null;
  }

  private void remember(Account account) {
    preferences.edit().putString(ACCOUNT_KEY, account.name).commit();
  }

  /** Gets the account's token; with an activity the account manager may ask the user. */
  private void fetchToken(final Account account, Activity activity,
      final AuthenticationCallback callback) {
    // With a null handler, the account manager runs this callback on the main thread.
    AccountManagerCallback<Bundle> done = new AccountManagerCallback<Bundle>() {
      @Override
      public void run(AccountManagerFuture<Bundle> future) {
        String token;
        try {
          // getResult throws for a cancelled, failed or aborted request, and each case is handled
          // below.
          token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
        } catch (OperationCanceledException e) {
          // A cancel, such as the user declining the prompt, counts as not authenticated rather
          // than as an error.
          callback.onNotAuthenticated();
          return;
        } catch (Exception e) {
          callback.onAuthenticationError(e);
          return;
        }
        // Without an activity, a token that needs the user's approval comes back as an intent
        // instead of KEY_AUTHTOKEN, so token is null here.
        if (token == null) {
          callback.onNotAuthenticated();
        } else {
          // Only a successful fetch remembers the account, which covers the single-account case in
          // authenticate.
          remember(account);
          callback.onAuthenticated(new UserAuth(account.name, null, token, AUTH_METHOD));
        }
      }
    };
    if (activity != null) {
      // With an activity, the account manager can show its own approval prompt from it.
      accountManager.getAuthToken(account, TOKEN_TYPE, null, activity, done, null);
    } else {
      accountManager.getAuthToken(account, TOKEN_TYPE, null, false, done, null);
    }
  }
}
