package com.google.android.youtube9nze.app.froyo.phone;

import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.click;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.follow;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.launch;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.menu;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.more;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.rows;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.serve;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.signIn;
import static com.google.android.youtube9nze.app.froyo.phone.PhoneScreensTest.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.ui.PrivacySpinner;
import com.google.android.youtube9nze.core.model.Video.Privacy;
import com.google.android.youtube9nze.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadScreensTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = serve();
    signIn("alice@example.com", "token-alice");
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private static Activity channel() throws Exception {
    Activity channel = menu(launch(), R.string.my_channel);
    rows(channel, R.id.uploads);
    return channel;
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** An uploads row's title and details, as they are now. */
  private static String row(Activity channel, int row) {
    ListView list = (ListView) channel.findViewById(R.id.uploads);
    View view = list.getAdapter().getView(row, null, list);
    return ((TextView) view.findViewById(R.id.title)).getText() + ": "
        + ((TextView) view.findViewById(R.id.details)).getText();
  }

  /** Hands a file of the given size to the upload screen's pick or capture. */
  private Uri pick(Activity upload, String name, int size) throws Exception {
    File file = folder.newFile(name);
    Files.write(file.toPath(), new byte[size]);
    Intent asked = shadowOf(upload).getNextStartedActivityForResult().intent;
    shadowOf(upload).receiveResult(asked, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(file)));
    return Uri.fromFile(file);
  }

  private Activity startUpload(Activity channel, int size) throws Exception {
    click(channel, "Upload");
    Activity upload = follow(channel);
    pick(upload, "ferry.mp4", size);
    assertEquals("ferry.mp4", text(upload, R.id.title));
    ((EditText) upload.findViewById(R.id.title)).setText("Ferry ride");
    click(upload, "Upload");
    assertTrue(upload.isFinishing());
    return upload;
  }

  @Test
  public void editAVideosTitleAndPrivacyAndSeeThemInUploads() throws Exception {
    Activity channel = channel();
    more(channel, R.id.uploads, 0, "Edit");
    Activity edit = follow(channel);
    waitFor(() -> text(edit, R.id.title).equals("Unfinished cut"));
    PrivacySpinner privacy = (PrivacySpinner) edit.findViewById(R.id.privacy);
    assertEquals(Privacy.PRIVATE, privacy.getPrivacy());
    ((EditText) edit.findViewById(R.id.title)).setText("Final cut");
    ((EditText) edit.findViewById(R.id.description)).setText("Longer");
    privacy.setPrivacy(Privacy.UNLISTED);
    click(edit, "Save");
    waitFor(edit::isFinishing);
    assertTrue(edit.isFinishing());

    Activity again = channel();
    assertEquals("Final cut", rows(again, R.id.uploads).get(0));
    more(again, R.id.uploads, 0, "Edit");
    Activity reopened = follow(again);
    waitFor(() -> text(reopened, R.id.title).equals("Final cut"));
    assertEquals("Longer", text(reopened, R.id.description));
    assertEquals(Privacy.UNLISTED,
        ((PrivacySpinner) reopened.findViewById(R.id.privacy)).getPrivacy());
  }

  @Test
  public void uploadAPickedFileSeeItsTransferThenTheVideo() throws Exception {
    Activity channel = channel();
    startUpload(channel, 640000);
    assertTrue(row(channel, 0).startsWith("Ferry ride: Uploading… "));
    waitFor(() -> row(channel, 0).equals("Ferry ride: alice"));
    assertEquals(asList("Ferry ride", "Unfinished cut", "Night market", "Mountain pass by bike",
        "Harbour at dawn"), rows(channel, R.id.uploads));
    assertEquals(rows(channel, R.id.uploads), rows(channel(), R.id.uploads));
  }

  @Test
  public void cancelATransfer() throws Exception {
    Activity channel = channel();
    java.util.List<String> before = rows(channel, R.id.uploads);
    startUpload(channel, 640000);
    more(channel, R.id.uploads, 0, "Cancel");
    assertEquals(before, rows(channel, R.id.uploads));
    int[] idles = {0};
    waitFor(() -> ++idles[0] > 50);
    assertEquals(before, rows(channel, R.id.uploads));
    assertEquals(before, rows(channel(), R.id.uploads));
  }
}
