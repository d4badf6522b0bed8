/*
 * Drives the phone app's upload and edit screens under Robolectric against a StubServer. The
 * server is started before each test, with alice signed in, and stopped after it. The helpers
 * chain as follows: channel opens My channel, startUpload clicks Upload and hands the upload
 * screen a file through pick, and edit opens a row's edit screen. Tests then read the uploads list
 * through row and rows, or read the server's own feed over HTTP, to see what was really stored.
 * Files handed to the screens are made in a TemporaryFolder, so each test gets its own.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.click;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.follow;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.launch;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.loaded;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.menu;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.more;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.rows;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.serve;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.signIn;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.titles;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.ui.PrivacySpinner;
import com.google.android.youtube9nze.core.model.Video.Privacy;
import com.google.android.youtube9nze.core.transfer.Transfer;
import com.google.android.youtube9nze.core.utils.AuthUtils;
import com.google.android.youtube9nze.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadScreensTest {
  /**
   * Holds each test's picked files; JUnit deletes the folder after the test.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * A new one is started in setUp and stopped in tearDown, so each test gets its own server
   * instance.
   */
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = serve();
    // Every test starts signed in as alice; the username test removes the accounts and signs in
    // another user itself.
    signIn("alice@example.com", "token-alice");
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Opens My channel from a freshly launched home screen and reads the uploads rows once, so
   * callers can go on to inspect or act on them.
   */
  private static Activity channel() throws Exception {
    Activity channel = menu(launch(), R.string.my_channel);
    rows(channel, R.id.uploads);
    return channel;
  }

  /**
   * Reads the current text of the view with that id; it throws if the view is absent or is not a
   * TextView.
   */
  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** An uploads row's title and details, as they are now. */
  private static String row(Activity channel, int row) {
    // Asks the adapter to build the row's view, so the text reflects the adapter's current data
    // whether or not the list has laid the row out; a finished upload reads, for example, "Ferry
    // ride: alice".
    ListView list = (ListView) channel.findViewById(R.id.uploads);
    View view = list.getAdapter().getView(row, null, list);
    return ((TextView) view.findViewById(R.id.title)).getText() + ": "
        + ((TextView) view.findViewById(R.id.details)).getText();
  }

  /** Hands a file of the given size (none for -1) to the upload screen's pick or capture. */
  private String pick(Activity upload, String name, int size) throws Exception {
    // The file always holds the given number of zero bytes: 640000 gives 640000 bytes, and -1
    // gives an empty file that is then reported as cancelled.
    File file = folder.newFile(name);
    Files.write(file.toPath(), new byte[Math.max(size, 0)]);
    // Takes the intent the screen started for a result and consumes it, so a later call sees the
    // next started intent.
    Intent asked = shadowOf(upload).getNextStartedActivityForResult().intent;
    // The same file URI comes back either way; only the result code tells the screen whether a
    // file was chosen.
    shadowOf(upload).receiveResult(asked, size < 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(file)));
    // The action is returned so callers can check whether the screen asked to pick content or to
    // capture a video.
    return asked.getAction();
  }

  private Activity startUpload(Activity channel, int size, String title) throws Exception {
    click(channel, "Upload");
    // follow is only called once the channel has actually started the next activity.
    waitFor(() -> shadowOf(channel).peekNextStartedActivity() != null); // the username checked
    Activity upload = follow(channel);
    assertEquals(Intent.ACTION_GET_CONTENT, pick(upload, "ferry.mp4", size));
    // Before the user edits it, the title field holds the picked file's name.
    assertEquals("ferry.mp4", text(upload, R.id.title));
    ((EditText) upload.findViewById(R.id.title)).setText(title);
    click(upload, "Upload");
    // Submitting closes the upload screen at once; the transfer goes on and is seen in the
    // channel's list.
    assertTrue(upload.isFinishing());
    return upload;
  }

  /** Opens the edit screen of an uploads row, once it shows the video's title. */
  private static Activity edit(Activity channel, int row, String title) throws Exception {
    // Picks Edit from the row's extra actions and follows to the screen that starts.
    more(channel, R.id.uploads, row, "Edit");
    Activity edit = follow(channel);
    // The video's fields load asynchronously, so editing before the title shows would race the
    // load.
    waitFor(() -> text(edit, R.id.title).equals(title));
    return edit;
  }

  @Test
  public void editAVideosTitleAndPrivacyAndSeeThemInUploads() throws Exception {
    Activity edit = edit(channel(), 0, "Unfinished cut");
    PrivacySpinner privacy = (PrivacySpinner) edit.findViewById(R.id.privacy);
    assertEquals(Privacy.PRIVATE, privacy.getPrivacy());
    // Position 2 of the drop-down is expected to describe the private choice.
    View choice = privacy.getAdapter().getDropDownView(2, null, privacy);
    assertEquals("Only you can watch it", ((TextView) choice.findViewById(R.id.description))
        .getText().toString());
    ((EditText) edit.findViewById(R.id.title)).setText("Final cut");
    ((EditText) edit.findViewById(R.id.description)).setText("Longer");
    privacy.setPrivacy(Privacy.UNLISTED);
    click(edit, "Save");
    waitFor(edit::isFinishing);
    assertTrue(edit.isFinishing());

    // A newly opened channel reloads from the server, so the edit is shown to be saved and not
    // just shown locally.
    Activity again = channel();
    assertEquals("Final cut", rows(again, R.id.uploads).get(0));
    Activity reopened = edit(again, 0, "Final cut");
    assertEquals("Longer", text(reopened, R.id.description));
    assertEquals(Privacy.UNLISTED,
        ((PrivacySpinner) reopened.findViewById(R.id.privacy)).getPrivacy());
  }

  @Test
  public void uploadAPickedFileSeeItsTransferThenTheVideo() throws Exception {
    Activity channel = channel();
    startUpload(channel, 640000, "Ferry ride");
    // While transferring, the details start with the progress text; only the prefix is checked,
    // since the rest changes as bytes go out.
    assertTrue(row(channel, 0).startsWith("Ferry ride: Uploading… "));
    // When the transfer is done, the row shows the uploader's name in place of the progress.
    waitFor(() -> row(channel, 0).equals("Ferry ride: alice"));
    assertEquals(asList("Ferry ride", "Unfinished cut", "Night market", "Mountain pass by bike",
        "Harbour at dawn"), rows(channel, R.id.uploads));
    // A newly opened channel must list the same rows, so the finished upload is neither doubled
    // nor misplaced.
    assertEquals(rows(channel, R.id.uploads), rows(channel(), R.id.uploads));
  }

  /** Whether the stand-in lists the title among alice's uploads. */
  private boolean uploaded(String title) throws Exception {
    // Reads alice's uploads feed straight from the server, bypassing the app, with her token in
    // the GoogleLogin header.
    HttpURLConnection c = (HttpURLConnection) new URL(server.baseUri()
        + "feeds/api/users/default/uploads").openConnection();
    c.setRequestProperty("Authorization", "GoogleLogin auth=token-alice");
    try (InputStream in = c.getInputStream()) {
      // A plain substring check on the raw body, enough for a title that appears nowhere else in
      // the feed.
      return new String(in.readAllBytes(), "UTF-8").contains(title);
    }
  }

  @Test
  public void anUploadEndingWhileTheTabReloadsIsListedOnce() throws Exception {
    // The cast gives access to onAuthenticated and the auth field used to reload the tab.
    MyChannelActivity channel = (MyChannelActivity) channel();
    startUpload(channel, 1000, "Ferry ride");
    Transfer transfer = ((YouTubeApplication) channel.getApplication()).getUploader()
        .getTransfers().get(0);
    // Reflection reaches the transfer's private field, which is set once the upload has been
    // opened.
    Field uploadUri = Transfer.class.getDeclaredField("uploadUri");
    uploadUri.setAccessible(true);
    while (uploadUri.get(transfer) == null) { // the upload opens and sends its one chunk
      // The main looper is driven one task at a time so the transfer's posted steps advance, and
      // the test sleeps only when nothing is queued.
      if (shadowOf(Looper.getMainLooper()).isIdle()) {
        Thread.sleep(10);
      } else {
        shadowOf(Looper.getMainLooper()).runOneTask();
      }
    }
    // The main looper is not idled here, so the server records the upload while the app has not
    // yet handled its reply.
    while (!uploaded("Ferry ride")) {
      Thread.sleep(10);
    }
    channel.onAuthenticated(channel.auth); // the tab reloads before the chunk's answer is read
    ListView list = (ListView) channel.findViewById(R.id.uploads);
    // Both must hold before checking: the transfer has its resulting video, and the reloaded list
    // has finished loading.
    waitFor(() -> transfer.video != null && loaded(list));
    // The new title is listed once at the top, not once as a transfer and again as a reloaded
    // video.
    assertEquals(asList("Ferry ride", "Unfinished cut", "Night market", "Mountain pass by bike",
        "Harbour at dawn"), titles(list));
  }

  @Test
  public void cancelATransfer() throws Exception {
    Activity channel = channel();
    List<String> before = rows(channel, R.id.uploads);
    startUpload(channel, 640000, "Ferry ride");
    // Cancelling right after starting removes the transfer's row at once.
    more(channel, R.id.uploads, 0, "Cancel");
    assertEquals(before, rows(channel, R.id.uploads));
    // The counter is kept in an array so the lambda can change it; waitFor has to poll more than
    // 50 times, which gives any late answer time to reach the list.
    int[] idles = {0};
    waitFor(() -> ++idles[0] > 50);
    assertEquals(before, rows(channel, R.id.uploads));
    // A newly opened channel shows the same list, so the server never kept the cancelled upload.
    assertEquals(before, rows(channel(), R.id.uploads));
  }

  @Test
  public void captureHandsItsResultToTheUpload() throws Exception {
    // Registers a camera activity so Robolectric's package manager resolves the video-capture
    // intent.
    ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "camera";
    camera.activityInfo.name = "Camera";
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
    Activity home = launch();
    ((ViewGroup) home.findViewById(R.id.button_bar)).getChildAt(0).performClick();
    Activity upload = follow(home);
    assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, pick(upload, "clip.mp4", 1000));
    // No title is typed, so the file's name stays as the title, as the row check below shows.
    click(upload, "Upload");
    Activity channel = channel();
    waitFor(() -> row(channel, 0).equals("clip.mp4: alice"));
    assertEquals("clip.mp4: alice", row(channel, 0));
  }

  @Test
  public void aFailedUploadIsMarkedUntilCancelled() throws Exception {
    Activity channel = channel();
    List<String> before = rows(channel, R.id.uploads);
    // A one-space title leads the transfer to fail, as the row check below expects.
    startUpload(channel, 1000, " ");
    waitFor(() -> row(channel, 0).equals(" : Upload failed"));
    assertEquals(" : Upload failed", row(channel, 0));
    // The failed row stays until it is cancelled, and cancelling restores the list as it was.
    more(channel, R.id.uploads, 0, "Cancel");
    assertEquals(before, rows(channel, R.id.uploads));
  }

  @Test
  public void aRefusedEditStaysOpen() throws Exception {
    Activity edit = edit(channel(), 1, "Night market");
    ((EditText) edit.findViewById(R.id.title)).setText("");
    click(edit, "Save");
    waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("The server reported an error (400).", ShadowToast.getTextOfLatestToast());
    // After the refusal the screen stays open and Save is still enabled.
    assertTrue(!edit.isFinishing() && PhoneScreensTest.find(edit.getWindow().getDecorView(),
        "Save").isEnabled());
  }

  @Test
  public void theUploadScreenClosesWithoutAFileOrAnAccount() throws Exception {
    Activity channel = channel();
    click(channel, "Upload");
    waitFor(() -> shadowOf(channel).peekNextStartedActivity() != null); // the username checked
    Activity upload = follow(channel);
    // Size -1 makes pick report RESULT_CANCELED, after which the upload screen finishes.
    pick(upload, "none.mp4", -1);
    assertTrue(upload.isFinishing());
    // With no accounts left, an upload intent launched straight at the edit screen finishes it
    // during setup.
    shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();
    Activity signedOut = Robolectric.buildActivity(EditVideoActivity.class,
        new Intent(AuthUtils.ACTION_UPLOAD, Uri.parse("file:///sdcard/a.mp4"))).setup().get();
    assertTrue(signedOut.isFinishing());
  }

  @Test
  public void anUploadAsksForAUsernameFirstWhereTheAccountHasNone() throws Exception {
    // erin replaces alice; her account is the one expected to lack a username.
    shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();
    signIn("erin@example.com", "token-erin");
    Activity channel = menu(launch(), R.string.my_channel);
    click(channel, "Upload");
    // The dialog is found by its username field, so no other dialog can satisfy the wait.
    waitFor(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.username) != null);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // No upload screen is started while the username dialog is showing.
    assertEquals(null, shadowOf(channel).getNextStartedActivity());
  }
}
