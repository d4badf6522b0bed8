/*
 * Downloads an image from an absolute URI and decodes it to a Bitmap on a cached thread pool, so
 * several loads can run at once; the callback runs on a pool thread with the Uri as its request.
 */
package com.google.android.youtube9nze.core.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.youtube9nze.core.async.AsyncCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads images on a background executor; the callback gets the Uri as the request and a Bitmap.
 */
public class ImageClient {
  private final Executor executor = Executors.newCachedThreadPool();

  public void requestBitmap(final Uri uri, final AsyncCallback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap;
        try {
          InputStream in = new URL(uri.toString()).openStream();
          try {
            bitmap = BitmapFactory.decodeStream(in);
          } finally {
            in.close();
          }
          // decodeStream answers null for data it cannot decode, and this check turns that into
          // onError rather than a null Bitmap.
          if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
          }
        } catch (IOException e) {
          callback.onError(uri, e);
          return;
        }
        // This call is outside the try, so an exception thrown by the callback itself is not
        // reported through onError.
        callback.onResponse(uri, bitmap);
      }
    });
  }
}
