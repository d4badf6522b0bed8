/*
 * Lets a signed-in user choose a username: it asks the server for suggestions and shows whether
 * the typed name is available. The constructor starts a fetch for a default derived from the
 * account. SuggestionsCallback feeds replies into onSuggestionsReceived, UsernameTextWatcher
 * re-checks typed text after a delay on the shared handler, and CreateUsernameClickListener sends
 * the final request. The show methods switch between loading, available, unavailable and error
 * states. setOkEnabled remembers the OK state so that onStart can apply it once the button exists.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.UsernameCreationListener;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.utils.Preconditions;

import java.util.List;
import java.util.regex.Pattern;

public final class CreateUsernameDialog extends AlertDialog {
  
  /**
   * Matches the whole text only when every character is an ASCII letter or digit. The empty string
   * also matches.
   */
  static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("[A-Za-z0-9]*");
  /**
   * Matches one character at a time; each match is removed when the default username is built.
   */
  private static final Pattern NON_ALPHANUMERIC_PATTERN = Pattern.compile("[^A-Za-z0-9]");
  
  final UserAuth userAuth;
  final UsernameCreationListener callback;
  final String defaultUsername;
  final TextView statusView;
  final EditText usernameField;
  final View loadingBar;
  final Handler handler;
  final Activity activity;
  final GDataClient gdataClient;
  final Analytics analytics;
  
  /**
   * Remembered OK state, because the positive button may not exist yet when setOkEnabled runs;
   * onStart applies it.
   */
  private boolean buttonEnabled;
  private TextWatcher textWatcher;
  
  public CreateUsernameDialog(
      Activity activity, GDataClient gdataClient, Analytics analytics,
      UserAuth userAuth, int message, UsernameCreationListener callback) {
    super(activity);
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
    this.userAuth = Preconditions.checkNotNull(userAuth, "userAuth cannot be null");
    this.callback = Preconditions.checkNotNull(callback, "callback cannot be null");
    
    // The suggested username defaults to the alphanumeric part of the account name before the '@'.
    String email = userAuth.account;
    // An account with no '@' gives an empty prefix, so the default username is empty.
    String prefix = email.contains("@") ? email.split("@")[0] : "";
    // For example, a prefix "a.b_c" becomes "abc".
    defaultUsername = NON_ALPHANUMERIC_PATTERN.matcher(prefix).replaceAll("");
    // Handler on the main looper, which UsernameTextWatcher uses to post delayed checks and to
    // clear pending ones.
    handler = new Handler(activity.getMainLooper());

    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.create_youtube_username_dialog, null);
    setView(view);
    setIcon(0);
    
    TextView info = (TextView) view.findViewById(R.id.create_youtube_username_message);
    // The message resource is formatted with the account name and rendered as HTML.
    info.setText(Html.fromHtml(activity.getResources().getString(message, userAuth.account)));
    
    loadingBar = view.findViewById(R.id.loading_suggestions_bar);
    statusView = (TextView) view.findViewById(R.id.username_status);
    usernameField = (EditText) view.findViewById(R.id.username);

    int usernameLength = 20; 
    // A length filter caps typed input at 20 characters.
    usernameField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(usernameLength)});
    usernameField.setPrivateImeOptions("nm");
    // The field stays disabled until the reply to the first fetch, sent with enableInput true,
    // re-enables it in SuggestionsCallback.
    usernameField.setEnabled(false);
        
    setButton(Dialog.BUTTON_POSITIVE, activity.getString(R.string.ok), new CreateUsernameClickListener(this));
    textWatcher = new UsernameTextWatcher(this);
    // The watcher is attached before the first fetch; onSuggestionsReceived detaches it around its
    // own setText.
    usernameField.addTextChangedListener(textWatcher);
    
    setOnCancelListener(new UsernameCancelListener(this));
    setOnDismissListener(new UsernameDismissListener(this));
    setOnKeyListener(new UsernameKeyListener(this));
    // The field is empty at this point, so the request uses defaultUsername as its hint, and true
    // marks this as the first fetch.
    fetchSuggestions(true);
  }
  
  /**
   * For the first fetch, the first suggestion is shown as available and written into the field; an
   * empty list only hides the loading bar. For later checks, the typed name is shown as available
   * only when the first suggestion equals it exactly. Otherwise, including on an empty list, it is
   * shown as unavailable.
   */
  public final void onSuggestionsReceived(List list, boolean enableInput) {
    if(enableInput) {
      if (list.size() > 0) {
        String suggested = (String) list.get(0);
        showAvailable(suggested);
        /* Remove the text watcher so that we don't make another
         * suggestion request to show that the newly updated text
         * is valid.
         */
        usernameField.removeTextChangedListener(textWatcher);
        usernameField.setText(suggested);
        usernameField.addTextChangedListener(textWatcher);
      }
    } else if (list.size() > 0 && ((String) list.get(0)).equals(
        usernameField.getEditableText().toString())) {
      showAvailable((String) list.get(0));
    } else {
      showUnavailable();
    }
    loadingBar.setVisibility(View.GONE);
  }

  void fetchSuggestions(boolean enableInput) {
    String input = usernameField.getText().toString();
    // An empty field sends defaultUsername as the hint. SuggestionsCallback applies the same rule
    // to drop replies that no longer match.
    GDataRequest request = GDataRequests.getUsernameSuggestionsRequest(TextUtils.isEmpty(input) ? defaultUsername : input);
    gdataClient.getUsernameSuggestions(request, ActivityCallback.create(activity, new SuggestionsCallback(this, enableInput)));
    // OK stays disabled from here until a reply sets an available state.
    showLoading();
  }
  
  final void showLoading() {
    loadingBar.setVisibility(View.VISIBLE);
    statusView.setVisibility(View.GONE);
    setOkEnabled(false);
  }
  
  void showError(String error) {
    statusView.setTextColor(activity.getResources().getColor(R.color.dialog_font));
    statusView.setText(error);
    statusView.setVisibility(View.VISIBLE);
    loadingBar.setVisibility(View.GONE);
    setOkEnabled(false);
  }
  
  private void showAvailable(String suggested) {
    setOkEnabled(true);
    loadingBar.setVisibility(View.GONE);
    statusView.setText(Html.fromHtml(activity.getString(R.string.username_is_available, suggested)));
    statusView.setTextColor(activity.getResources().getColor(R.color.positive_message_font));
    statusView.setVisibility(View.VISIBLE);
  }

  final void showUnavailable() {
    setOkEnabled(false);
    loadingBar.setVisibility(View.GONE);
    statusView.setVisibility(View.VISIBLE);
    statusView.setTextColor(activity.getResources().getColor(R.color.dialog_font));
    statusView.setText(Html.fromHtml(
        activity.getString(R.string.username_is_unavailable_short, 
            usernameField.getText().toString())));
  }
  
  /**
   * getButton returns null before the dialog's buttons are created, so in that case only the flag
   * is stored.
   */
  void setOkEnabled(boolean enabled) {
    buttonEnabled = enabled;
    Button button = getButton(Dialog.BUTTON_POSITIVE);
    if (button != null) {
      button.setEnabled(enabled);
    }
  }
  
  /**
   * Applies the remembered state now that the positive button exists, so that the setOkEnabled
   * calls made during construction take effect.
   */
  @Override protected final void onStart() {
    super.onStart();
    Button positiveButton = getButton(Dialog.BUTTON_POSITIVE);    
    positiveButton.setEnabled(buttonEnabled);
  }
}
