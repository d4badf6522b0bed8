/*
 * Uploads a video or edits an existing one, using one form of title, description and privacy. For
 * ACTION_EDIT, editUri is taken from the intent, and after sign-in the video is fetched to fill
 * the form. Otherwise a file comes from the intent's data or from a capture or picker result. The
 * done button is enabled only once both the signed-in auth and the thing to act on are present,
 * whichever of them arrives first. Responses are told apart by comparing the request with
 * saveRequest: a match is the finished save, and any other response is the fetched video.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.ui.PrivacySpinner;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.transfer.Uploader;

import java.io.IOException;

/**
 * Edits the title, description and privacy of an upload (ACTION_EDIT on its edit URI), or
 * uploads a video with them (AuthUtils.ACTION_UPLOAD): the one in the intent's data, else one the
 * user picks, or records where the intent asks to capture.
 */
public class EditVideoActivity extends YouTubeActivity
    implements AuthenticationCallback, AsyncCallback, View.OnClickListener {
  /** Boolean extra of an upload intent: record the video with the device's camera. */
  public static final String EXTRA_CAPTURE = "capture";

  private UserAuthorizer authorizer;
  private GDataClient gdata;
  private Uploader uploader;
  /**
   * Null until onAuthenticated. setFile and onClick rely on it being set before the done button
   * can be pressed.
   */
  private UserAuth auth;
  /**
   * Set only in edit mode, and it decides the branch in onAuthenticated and onClick.
   */
  private Uri editUri;
  /**
   * The upload source, set by setFile. It stays null in edit mode.
   */
  private Uri file;
  /**
   * The last update request sent. onResponse and onError compare by identity with it to tell a
   * save from the initial fetch.
   */
  private GDataRequest saveRequest;
  private EditText title;
  private EditText description;
  private PrivacySpinner privacy;
  private Button doneButton;

  @Override
  protected void injectDependencies(YouTubeApplication application) {
    super.injectDependencies(application);
    authorizer = application.getUserAuthorizer();
    gdata = application.getGDataClient();
    uploader = application.getUploader();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_video_activity);
    title = (EditText) findViewById(R.id.title);
    description = (EditText) findViewById(R.id.description);
    privacy = (PrivacySpinner) findViewById(R.id.privacy);
    Intent intent = getIntent();
    boolean editing = Intent.ACTION_EDIT.equals(intent.getAction());
    // The label depends on the mode: save when editing, upload otherwise.
    doneButton = getButtonBar().addButton(editing ? R.string.save : R.string.upload);
    getButtonBar().showButton(doneButton);
    doneButton.setOnClickListener(this);
    // Stays off until auth and a file, or the fetched video, are both present.
    doneButton.setEnabled(false);
    if (editing) {
      editUri = intent.getData();
    } else if (intent.getData() != null) {
      setFile(intent.getData());
    } else {
      // The boolean extra chooses the camera capture over a picker of any video type. Either way
      // the result arrives in onActivityResult with request code 0.
      startActivityForResult(intent.getBooleanExtra(EXTRA_CAPTURE, false)
          ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
          : new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 0);
    }
    // Sign-in runs in all three modes. It may finish before or after the file arrives, which is
    // why both setFile and onAuthenticated check the other's state.
    authorizer.authenticate(this, this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled capture or pick, or a result with no Uri, leaves nothing to upload, so the
    // screen closes.
    if (resultCode != RESULT_OK || data == null || data.getData() == null) {
      finish();
    } else {
      setFile(data.getData());
    }
  }

  private void setFile(Uri uri) {
    file = uri;
    // The last path segment of the Uri is only a starting title, which the user can edit.
    title.setText(uri.getLastPathSegment());
    // Enabled only if sign-in has already finished; otherwise onAuthenticated enables it later.
    doneButton.setEnabled(auth != null);
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    auth = userAuth;
    if (editUri != null) {
      // In edit mode the video is fetched first. Its response fills the form in onResponse and
      // enables the button there.
      gdata.requestUpload(GDataRequests.getUploadRequest(editUri, auth),
          new ActivityCallback(this, this));
    } else {
      // Upload mode: enabled only if the file already came in; otherwise setFile enables it later.
      doneButton.setEnabled(file != null);
    }
  }

  @Override
  public void onNotAuthenticated() {
    finish();
  }

  @Override
  public void onAuthenticationError(Exception exception) {
    ErrorHelper.showError(this, exception);
    finish();
  }

  @Override
  public void onClick(View view) {
    String text = title.getText().toString();
    String about = description.getText().toString();
    if (editUri != null) {
      // Disabled during the save so it cannot be sent twice. onError turns it back on if the save
      // fails.
      doneButton.setEnabled(false);
      saveRequest = GDataRequests.getUpdateVideoRequest(editUri, text, about,
          privacy.getPrivacy(), auth);
      gdata.updateVideo(saveRequest, new ActivityCallback(this, this));
      return;
    }
    try {
      // Hands the file and form values to the uploader, which carries out the transfer.
      uploader.start(this, file, text, about, privacy.getPrivacy(), auth);
      // The screen closes only if start did not throw; on an IOException it stays open so the user
      // can retry.
      finish();
    } catch (IOException e) {
      ErrorHelper.showError(this, e);
    }
  }

  @Override
  public void onResponse(Object request, Object response) {
    // An identity match means the save finished. Before any save, saveRequest is null, so the
    // fetch response falls through.
    if (request == saveRequest) {
      Toast.makeText(this, R.string.video_saved, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    // Any other response is the video fetched for editing, so the form is filled from it.
    Video video = (Video) response;
    title.setText(video.title);
    description.setText(video.description);
    privacy.setPrivacy(video.privacy);
    doneButton.setEnabled(true);
  }

  @Override
  public void onError(Object request, Exception exception) {
    ErrorHelper.showError(this, exception);
    // A failed save can be retried, so the button is turned back on. A failed fetch leaves it off,
    // since there is no video to save.
    doneButton.setEnabled(request == saveRequest);
  }
}
