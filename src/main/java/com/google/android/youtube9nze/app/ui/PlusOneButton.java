/*
 * Fits the +1 library's button to this app. Controllers come from the Plus1Client, and the account
 * comes from the UserAuthorizer through AccountCallback, which passes it on with gotUsername. Each
 * display state sets the selected flag and a background colour. A new URI checks the account
 * quietly, while disable asks the user to sign in.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.plus1.BasePlusOneButton;
import com.google.android.plus1.PlusOneController;
import com.google.android.plus1.PlusOneData;
import com.google.android.plus1.PlusOneStrings;
import com.google.android.plus1.PlusOneTextFormatter;
import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.plus1.Plus1Client;
import com.google.android.youtube9nze.plus1.PlusOneSignupActivity;

/**
 * The watch panel's +1 button: its controllers come from the {@link Plus1Client}, its account
 * from the {@link UserAuthorizer} (the remembered one when a video is set; a click may ask).
 * Checked shows selected; each state has its own colour.
 */
public class PlusOneButton extends BasePlusOneButton {
  private final TextView text;
  private Plus1Client plus1Client;
  private UserAuthorizer userAuthorizer;
  private String accountName;

  public PlusOneButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    text = new TextView(context);
    addView(text);
  }

  /** Must come before start. */
  public void init(Plus1Client plus1Client, UserAuthorizer userAuthorizer) {
    // Both fields stay null until this call; createController, onUriChanged and disable all use
    // them.
    this.plus1Client = plus1Client;
    this.userAuthorizer = userAuthorizer;
  }

  @Override
  protected PlusOneController createController(String accountName) {
    return plus1Client.getController(accountName);
  }

  @Override
  protected void onUriChanged() {
    // Checks the remembered account without asking the user; the answer reaches the button through
    // gotUsername.
    userAuthorizer.checkAuthentication(new AccountCallback());
  }

  @Override
  protected void disable() {
    // The context must be an Activity, because authenticate is given it in order to ask the user
    // to sign in.
    userAuthorizer.authenticate((Activity) getContext(), new AccountCallback());
  }

  @Override
  protected String getAccountName() {
    // Null until an AccountCallback has run, and also when no one is signed in.
    return accountName;
  }

  @Override
  protected CharSequence getLabel(PlusOneData data) {
    // The formatter gets the three string ids and the data and builds the label from them.
    return PlusOneTextFormatter.getDisplayText(getContext(), new PlusOneStrings(
        R.string.no_plus_ones, R.string.one_plus_one, R.string.more_plus_ones), data);
  }

  @Override
  protected String getStatusText() {
    return getContext().getString(R.string.plus_one_error);
  }

  @Override
  protected void setButtonText(CharSequence label) {
    text.setText(label);
  }

  @Override
  protected void showChecked() {
    // Only the checked state marks the view as selected; the other three states differ only in
    // colour.
    show(true, R.color.plus1_checked);
  }

  @Override
  protected void showUnchecked() {
    show(false, R.color.plus1_unchecked);
  }

  @Override
  protected void showPending() {
    show(false, R.color.plus1_pending);
  }

  @Override
  protected void showEmpty() {
    show(false, R.color.plus1_empty);
  }

  private void show(boolean checked, int color) {
    setSelected(checked);
    setBackgroundResource(color);
  }

  @Override
  protected Class getSignupActivity() {
    return PlusOneSignupActivity.class;
  }

  /** Hands the account (null when there is none) to the button. */
  private final class AccountCallback implements AuthenticationCallback {
    @Override
    public void onAuthenticated(UserAuth auth) {
      // The field is set before gotUsername, so getAccountName already returns the new account.
      accountName = auth.account;
      gotUsername(accountName);
    }

    @Override
    public void onNotAuthenticated() {
      accountName = null;
      gotUsername(null);
    }

    @Override
    public void onAuthenticationError(Exception exception) {
      // An error counts as having no account.
      onNotAuthenticated();
    }
  }
}
