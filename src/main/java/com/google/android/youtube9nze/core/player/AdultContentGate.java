/*
 * Puts adult content behind an age check and a confirmation dialog. With an account,
 * checkAdultContent authorizes the user and fetches the profile. onResponse then shows the
 * underage dialog (id 6) if the profile has an age below the legal one. Otherwise it confirms at
 * once when the account is in the stored confirmation list, or shows the confirmation dialog (id
 * 5). Without an account the confirmation dialog is shown directly. createDialog builds the
 * dialogs that showDialog asks for by these ids, and onClick and onCancel turn the user's answer
 * into a call on the callback.
 */
package com.google.android.youtube9nze.core.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.AuthorizationListener;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.UserProfile;
import com.google.android.youtube9nze.core.utils.Preconditions;

import java.util.Arrays;

public final class AdultContentGate
  implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, AuthorizationListener, AsyncCallback
{
  private final Activity activity;
  private final AdultContentCallback callback;
  private Dialog confirmDialog;
  private final SharedPreferences preferences;
  private final UserAuthorizer authorizer;
  private final GDataClient gdataClient;
  /**
   * Set by onResponse and cleared at the start of each check.
   */
  private UserProfile userProfile;
  private Dialog underageDialog;
  /**
   * Null unless an account was authorized during the current check; createDialog and onClick read
   * it.
   */
  private UserAuth userAuth;

  public AdultContentGate(Activity activity, AdultContentCallback callback, SharedPreferences preferences, UserAuthorizer authorizer, GDataClient gdataClient)
  {
    this.activity = Preconditions.checkNotNull(activity);
    this.callback = Preconditions.checkNotNull(callback);
    this.preferences = Preconditions.checkNotNull(preferences);
    this.authorizer = Preconditions.checkNotNull(authorizer);
    this.gdataClient = Preconditions.checkNotNull(gdataClient);
  }

  public final void checkAdultContent()
  {
    // Dialog 5 is built anew for each check, so its checkbox follows this check's account.
    this.activity.removeDialog(5);
    // Clearing both means a check without an account shows the confirmation dialog with no
    // checkbox.
    this.userProfile = null;
    this.userAuth = null;
    if (this.authorizer.hasAccount())
      this.authorizer.authorize(this.activity, this);
    else
      this.activity.showDialog(5);
  }

  @Override
  public final void onAuthorized(UserAuth auth)
  {
    this.userAuth = auth;
    // The profile result arrives in onResponse through an ActivityCallback tied to the activity.
    this.gdataClient.getUserProfile(GDataRequests.userProfileRequest(auth), new ActivityCallback(this.activity, this));
  }

  @Override
  public final void onAuthCancelled()
  {
    // A cancelled sign-in is reported as an error with a null exception, the same as a declined
    // dialog.
    this.callback.onError(null);
  }

  @Override
  public final void onAuthError(Exception exception)
  {
    this.callback.onError(exception);
  }

  public final Dialog createDialog(int id)
  {
    // Ids other than 5 and 6 return null.
    Dialog dialog = null;
    switch (id)
    {
    case 5:
      View view = LayoutInflater.from(this.activity).inflate(R.layout.adult_content_confirmation_dialog, null);
      CheckBox checkBox = (CheckBox)view.findViewById(R.id.adult_content_do_not_show_again_checkbox);
      // Remembering a confirmation needs an account name.
      checkBox.setVisibility(this.userAuth == null ? View.GONE : View.VISIBLE);
      // The gate listens to both buttons and to cancel; onClick tells the dialogs apart by
      // comparing against confirmDialog.
      this.confirmDialog = new AlertDialog.Builder(this.activity).setView(view).setPositiveButton(R.string.confirm, this).setNegativeButton(R.string.cancel, this).setOnCancelListener(this).create();
      dialog = this.confirmDialog;
      break;
    case 6:
      // The underage dialog offers only OK, wired as the negative button, so dismissing it or
      // cancelling it reports an error.
      this.underageDialog = new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.adult_content_underage)).setNegativeButton(R.string.ok, this).setOnCancelListener(this).create();
      dialog = this.underageDialog;
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    }
    return dialog;
  }

  @Override
  public final void onError(Object request, Exception exception)
  {
    this.callback.onError(exception);
  }

  @Override
  public final void onResponse(Object request, Object response)
  {
    UserProfile profile = (UserProfile)response;
    this.userProfile = profile;
    // A profile with no age skips the age test and goes straight to the confirmation check.
    if ((profile.hasAge()) && (!profile.hasLegalAge()))
      this.activity.showDialog(6);
    else
    {
      // userAuth is set here, because a profile is only requested from onAuthorized.
      String account = this.userAuth.account;
      String confirmations = this.preferences.getString("adult_content_confirmations", "");
      // Accounts that already confirmed are stored as a comma separated list.
      if (!Arrays.asList(confirmations.split(",")).contains(account))
        this.activity.showDialog(5);
      else
        this.callback.onConfirmed();
    }
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    // Neither dialog has a neutral button, so this case does nothing.
    case DialogInterface.BUTTON_NEUTRAL:
      break;
    case DialogInterface.BUTTON_NEGATIVE:
      this.callback.onError(null);
      break;
    case DialogInterface.BUTTON_POSITIVE:
      if (dialog == this.confirmDialog)
      {
        CheckBox checkBox = (CheckBox)this.confirmDialog.findViewById(R.id.adult_content_do_not_show_again_checkbox);
        // Appends ",account", so the stored list begins with an empty element; the lookup in
        // onResponse still matches because it splits on commas.
        if (checkBox.isChecked())
        {
          // The checkbox is visible only when userAuth is set, so a checked box means an account
          // is present here.
          String account = this.userAuth.account;
          String confirmations = this.preferences.getString("adult_content_confirmations", "");
          // Example: a stored value "" and account a give ",a"; account b confirming later gives
          // ",a,b".
          this.preferences.edit().putString("adult_content_confirmations", confirmations + "," + account).commit();
        }
        this.callback.onConfirmed();
      }
      break;
    }
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    // Cancelling either dialog, for example with back, is reported as an error with no exception.
    this.callback.onError(null);
  }
}
