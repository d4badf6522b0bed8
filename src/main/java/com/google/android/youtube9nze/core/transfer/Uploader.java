/*
 * Runs uploads through GDataClient. start opens the file, records a Transfer and sends the
 * start-upload request; each request is keyed in requests to its transfer, and answers are
 * reposted to the main looper and matched back. A JSON answer updates the upload URI and received
 * count and sends the next chunk of at most CHUNK_SIZE bytes; a Video answer finishes the
 * transfer. cancel marks the transfer and ends it at once if no request is in flight, otherwise
 * the pending answer ends it, and end asks the service to drop an unfinished upload.
 */
package com.google.android.youtube9nze.core.transfer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the app's uploads: opens each on the service, then sends its file a chunk at a time, the
 * next once the last is answered (on the main thread), and tells its listeners of each change.
 * A cancelled transfer sends nothing more and drops its upload on the service.
 */
public final class Uploader implements AsyncCallback {
  /**
   * 64 KiB, the most bytes one upload request carries; the last chunk may be shorter.
   */
  public static final int CHUNK_SIZE = 64 * 1024;

  /** Hears, on the main thread, that a transfer progressed, ended or was cancelled. */
  public interface Listener {
    void onTransferChanged(Transfer transfer);
  }

  private final GDataClient gdata;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<Transfer> transfers = new ArrayList<>();
  /**
   * Each request in flight, mapped to its transfer; a transfer has at most one entry because its
   * next request is only sent after the last answer has been removed.
   */
  private final Map<Object, Transfer> requests = new HashMap<>();
  /**
   * Listeners are called in the order added, and adding one twice has no effect.
   */
  private final Set<Listener> listeners = new LinkedHashSet<>();

  public Uploader(GDataClient gdata) {
    this.gdata = gdata;
  }

  /** The transfers not yet done or cancelled, oldest first. */
  public List<Transfer> getTransfers() {
    // A copy, so callers cannot change the list the uploader keeps.
    return new ArrayList<>(transfers);
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  /** Uploads the file (a content or file URI) to the user's uploads. */
  public Transfer start(Context context, Uri file, String title, String description,
      Video.Privacy privacy, UserAuth auth) throws IOException {
    ContentResolver resolver = context.getContentResolver();
    // The size is read first, so a missing or unreadable file throws before anything is added or
    // sent.
    long size = size(resolver, file);
    Transfer transfer = new Transfer(title, description, privacy, auth,
        resolver.openInputStream(file), size);
    transfers.add(transfer);
    send(transfer, GDataRequests.getStartUploadRequest(title, description, privacy, size, auth));
    changed(transfer);
    return transfer;
  }

  private static long size(ContentResolver resolver, Uri file) throws IOException {
    // File URIs are measured on disk; other URIs ask the provider for OpenableColumns.SIZE, and a
    // query with no row counts as a missing file.
    if ("file".equals(file.getScheme())) {
      return new File(file.getPath()).length();
    }
    try (Cursor cursor = resolver.query(file, new String[] {OpenableColumns.SIZE}, null, null,
        null)) {
      if (cursor == null || !cursor.moveToFirst()) {
        throw new FileNotFoundException(file.toString());
      }
      return cursor.getLong(0);
    }
  }

  public void cancel(Transfer transfer) {
    transfer.cancelled = true;
    transfers.remove(transfer);
    // With a request in flight its answer or error ends the transfer later; with none, for example
    // after an error, it is ended now.
    if (!requests.containsValue(transfer)) {
      end(transfer);
    }
    changed(transfer);
  }

  private void send(Transfer transfer, GDataRequest request) {
    requests.put(request, transfer);
    gdata.upload(request, this);
  }

  @Override
  public void onResponse(final Object request, final Object response) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Removed first, so cancel() sees no request in flight while this answer is handled.
        Transfer transfer = requests.remove(request);
        if (response instanceof Video) {
          transfer.video = (Video) response;
          // A Video is the final answer: the transfer counts as fully sent and leaves the list.
          transfer.sent = transfer.size;
          transfers.remove(transfer);
          close(transfer);
        } else {
          JSONObject data = (JSONObject) response;
          if (data.has("uploadUri")) {
            transfer.uploadUri = Uri.parse(data.optString("uploadUri"));
          }
          // optLong gives 0 when the answer has no received field, so the next chunk is then sent
          // at offset 0.
          transfer.sent = data.optLong("received");
          // A cancelled transfer stops here: nothing more is read or sent, and listeners were
          // already told by cancel().
          if (transfer.cancelled) {
            end(transfer);
            return;
          }
          sendBytes(transfer);
        }
        changed(transfer);
      }
    });
  }

  @Override
  public void onError(final Object request, final Exception exception) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Transfer transfer = requests.remove(request);
        transfer.error = exception;
        // A cancelled transfer is ended, which also drops the upload on the service; otherwise the
        // stream is closed and the transfer stays in the list with its error set.
        if (transfer.cancelled) {
          end(transfer);
        } else {
          close(transfer);
          changed(transfer);
        }
      }
    });
  }

  private void sendBytes(Transfer transfer) {
    byte[] bytes = new byte[CHUNK_SIZE];
    int n = 0;
    try {
      // Fills the buffer until it is full or read returns 0 or -1; a 150 KiB file goes out as
      // chunks of 64, 64 and 22 KiB.
      for (int r = 0; n < bytes.length && (r = transfer.in.read(bytes, n, bytes.length - n)) > 0;) {
        n += r;
      }
    } catch (IOException e) {
      // On a read failure the error is kept and no further request is sent.
      transfer.error = e;
      close(transfer);
      return;
    }
    // The chunk is placed at offset sent with length n, which is 0 once the stream is exhausted.
    send(transfer, GDataRequests.getUploadBytesRequest(transfer.uploadUri, transfer.sent, bytes,
        n, transfer.auth));
  }

  /** Drops a cancelled transfer's upload on the service. */
  private void end(Transfer transfer) {
    close(transfer);
    // Only an upload the service opened and that did not finish is dropped; the service's answer
    // to the drop is ignored.
    if (transfer.uploadUri != null && transfer.video == null) {
      gdata.cancelUpload(GDataRequests.getCancelUploadRequest(transfer.uploadUri, transfer.auth),
          new AsyncCallback() {
            public void onResponse(Object request, Object response) {}
            public void onError(Object request, Exception exception) {}
          });
    }
  }

  private static void close(Transfer transfer) {
    try {
      transfer.in.close();
    } catch (IOException e) {
      // nothing more is read from it
    }
  }

  private void changed(Transfer transfer) {
    // Iterates over a copy so a listener may add or remove listeners during the call.
    for (Listener listener : new ArrayList<>(listeners)) {
      listener.onTransferChanged(transfer);
    }
  }
}
