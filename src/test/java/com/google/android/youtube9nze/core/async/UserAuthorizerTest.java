/*
 * Tests UserAuthorizer against Robolectric's shadow AccountManager. Each test registers accounts
 * with a preset token, runs authenticate or checkAuthentication with an Outcome callback, then
 * idles the main looper so posted results land before the text is read. Sign-in state is kept in
 * the authorizer, so a check succeeds only after authenticate and until signOut.
 */
package com.google.android.youtube9nze.core.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.google.android.youtube9nze.core.model.UserAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserAuthorizerTest {
  private Activity activity;
  private ShadowAccountManager accounts;
  private UserAuthorizer authorizer;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The shadow lets tests add accounts directly, and the authorizer sees them through the same
    // AccountManager.get(activity).
    accounts = shadowOf(AccountManager.get(activity));
    authorizer = new UserAuthorizer(activity);
  }

  private void addAccount(String name, String token) {
    Account account = new Account(name, UserAuthorizer.ACCOUNT_TYPE);
    accounts.addAccount(account);
    // Presetting the token under TOKEN_TYPE lets the token request finish locally, so the outcome
    // text ends in this token.
    AccountManager.get(activity).setAuthToken(account, UserAuthorizer.TOKEN_TYPE, token);
  }

  /** Records the outcome as text. */
  static final class Outcome implements AuthenticationCallback {
    /**
     * Starts as "none", so a callback that never fires shows up in the assertion instead of
     * looking like a refusal.
     */
    String text = "none";

    @Override
    public void onAuthenticated(UserAuth auth) {
      text = auth.account + " " + auth.authMethod + " auth=" + auth.authToken;
    }

    @Override
    public void onNotAuthenticated() {
      text = "not authenticated";
    }

    @Override
    public void onAuthenticationError(Exception exception) {
      text = "error " + exception;
    }
  }

  private String authenticate() {
    Outcome outcome = new Outcome();
    authorizer.authenticate(activity, outcome);
    // The callbacks are posted to the main looper, and without idling the text would still read
    // "none".
    shadowOf(Looper.getMainLooper()).idle();
    return outcome.text;
  }

  private String check() {
    Outcome outcome = new Outcome();
    authorizer.checkAuthentication(outcome);
    shadowOf(Looper.getMainLooper()).idle();
    return outcome.text;
  }

  @Test
  public void theOnlyAccountSignsInAndIsRememberedUntilSignOut() {
    addAccount("alice@example.com", "token-alice");
    assertTrue(authorizer.hasAccount());
    // Having an account is not the same as being signed in: the check stays negative until
    // authenticate succeeds.
    assertEquals("not authenticated", check());
    assertEquals("alice@example.com GoogleLogin auth=token-alice", authenticate());
    assertEquals("alice@example.com GoogleLogin auth=token-alice", check());

    authorizer.signOut();
    assertEquals("not authenticated", check());
  }

  @Test
  public void withoutAnAccountNobodyIsAuthenticated() {
    assertFalse(authorizer.hasAccount());
    assertEquals("not authenticated", authenticate());
  }

  @Test
  public void withSeveralAccountsTheUserPicksOneInTheAuthDialog() {
    addAccount("alice@example.com", "token-alice");
    addAccount("bob@example.com", "token-bob");
    Outcome outcome = new Outcome();
    authorizer.authenticate(activity, outcome);
    // Index 1 is the second account added, so bob is chosen; the dialog only appears because two
    // accounts exist.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("bob@example.com GoogleLogin auth=token-bob", outcome.text);
    assertEquals("bob@example.com GoogleLogin auth=token-bob", check());

    authorizer.signOut();
    // The same outcome is reused, so its text must change from bob's result to prove that
    // cancelling reports not authenticated.
    authorizer.authenticate(activity, outcome);
    ShadowAlertDialog.getLatestAlertDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("not authenticated", outcome.text);
  }
}
