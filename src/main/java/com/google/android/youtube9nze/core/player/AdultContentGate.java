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

/**
 * Asks the user to confirm adult content, checking the profile age and remembered per-account
 * confirmations first.
 */
public final class AdultContentGate
  implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, AuthorizationListener, AsyncCallback
{
  private final Activity activity;
  private final AdultContentCallback callback;
  private Dialog confirmDialog;
  private final SharedPreferences preferences;
  private final UserAuthorizer authorizer;
  private final GDataClient settings;
  private UserProfile userProfile;
  private Dialog underageDialog;
  private UserAuth userAuth;

  public AdultContentGate(Activity paramActivity, AdultContentCallback paramAdultContentCallback, SharedPreferences paramSharedPreferences, UserAuthorizer paramUserAuthorizer, GDataClient paramGDataClient)
  {
    this.activity = ((Activity)Preconditions.checkNotNull(paramActivity));
    this.callback = ((AdultContentCallback)Preconditions.checkNotNull(paramAdultContentCallback));
    this.preferences = ((SharedPreferences)Preconditions.checkNotNull(paramSharedPreferences));
    this.authorizer = ((UserAuthorizer)Preconditions.checkNotNull(paramUserAuthorizer));
    this.settings = ((GDataClient)Preconditions.checkNotNull(paramGDataClient));
  }

  /**
   * Clears state from any earlier check; without an account the confirmation dialog is shown with
   * its checkbox hidden, since userAuth is null.
   */
  public final void checkAdultContent()
  {
    // Dialog 5 is built anew for each check, so its checkbox follows this check's account.
    this.activity.removeDialog(5);
    this.userProfile = null;
    this.userAuth = null;
    if (this.authorizer.hasAccount())
      this.authorizer.authorize(this.activity, this);
    else
      this.activity.showDialog(5);
  }

  @Override
  public final void onAuthorized(UserAuth paramUserAuth)
  {
    this.userAuth = paramUserAuth;
    // The profile result arrives in onResponse through an ActivityCallback tied to the activity.
    this.settings.getUserProfile(GDataRequests.userProfileRequest(paramUserAuth), new ActivityCallback(this.activity, this));
  }

  @Override
  public final void onAuthCancelled()
  {
    // Cancelling sign-in is reported as an error with a null exception, the same way as declining
    // the dialog.
    this.callback.onError(null);
  }

  @Override
  public final void onAuthError(Exception paramException)
  {
    this.callback.onError(paramException);
  }

  /**
   * Builds dialog 5 (confirmation) or 6 (underage); any other id returns null.
   */
  public final Dialog createDialog(int paramInt)
  {
    Dialog localDialog = null;
    switch (paramInt)
    {
    case 5:
      View localView = LayoutInflater.from(this.activity).inflate(R.layout.adult_content_confirmation_dialog, null);
      CheckBox localCheckBox = (CheckBox)localView.findViewById(R.id.adult_content_do_not_show_again_checkbox);
      // 8 is View.GONE and 0 is View.VISIBLE; remembering a confirmation needs an account name.
      localCheckBox.setVisibility(this.userAuth == null ? 8 : 0);
      this.confirmDialog = new AlertDialog.Builder(this.activity).setView(localView).setPositiveButton(R.string.confirm, this).setNegativeButton(R.string.cancel, this).setOnCancelListener(this).create();
      localDialog = this.confirmDialog;
      break;
    case 6:
      this.underageDialog = new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.adult_content_underage)).setNegativeButton(R.string.ok, this).setOnCancelListener(this).create();
      localDialog = this.underageDialog;
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    }
    return localDialog;
  }

  @Override
  public final void onError(Object paramObject, Exception paramException)
  {
    this.callback.onError(paramException);
  }

  @Override
  public final void onResponse(Object paramObject1, Object paramObject2)
  {
    // userAuth is set by onAuthorized before this request is sent, so it is not null here.
    UserProfile localUserProfile = (UserProfile)paramObject2;
    this.userProfile = localUserProfile;
    // A profile with no age is treated like one of legal age.
    if ((localUserProfile.hasAge()) && (!localUserProfile.hasLegalAge()))
      this.activity.showDialog(6);
    else
    {
      String str1 = this.userAuth.account;
      String str2 = this.preferences.getString("adult_content_confirmations", "");
      // Accounts that already confirmed are stored as a comma separated list.
      if (!Arrays.asList(((String)str2).split(",")).contains(str1))
        this.activity.showDialog(5);
      else
        this.callback.onConfirmed();
    }
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    switch (paramInt)
    {
    case -3:
      break;
    case -2:
      this.callback.onError(null);
      break;
    // -1 is the positive button; -2 is the negative button, which declines.
    case -1:
      if (paramDialogInterface == this.confirmDialog)
      {
        CheckBox localCheckBox = (CheckBox)this.confirmDialog.findViewById(R.id.adult_content_do_not_show_again_checkbox);
        // Appends ",account", so the stored list begins with an empty element; the lookup in
        // onResponse still matches because it splits on commas.
        if (localCheckBox.isChecked())
        {
          String str1 = this.userAuth.account;
          String str2 = this.preferences.getString("adult_content_confirmations", "");
          this.preferences.edit().putString("adult_content_confirmations", str2 + "," + str1).commit();
        }
        this.callback.onConfirmed();
      }
      break;
    }
  }

  /**
   * Dismissing either dialog counts as declining.
   */
  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.callback.onError(null);
  }
}
