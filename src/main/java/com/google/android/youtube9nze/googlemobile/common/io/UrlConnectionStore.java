package com.google.android.youtube9nze.googlemobile.common.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** The HTTP client: each record store it opens is one HTTP connection. */
public final class UrlConnectionStore extends HttpWorksStore {
  @Override
  public RecordStore open(String url, boolean post) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      // openConnection does not connect yet. Request properties and output must be set up before
      // the first read.
      connection.setRequestMethod(post ? "POST" : "GET");
      return new Connection(connection);
    } catch (IOException ex) {
      // open declares no checked exceptions, so I/O failures surface unchecked.
      throw new UncheckedIOException(ex);
    }
  }

  /** One HTTP exchange: the request's header and body, then its status, length, encoding and body. */
  private static final class Connection implements RecordStore {
    private final HttpURLConnection connection;

    Connection(HttpURLConnection connection) {
      this.connection = connection;
    }

    @Override
    public void setRequestProperty(String name, String value) {
      connection.setRequestProperty(name, value);
    }

    @Override
    public DataOutputStream openOutput() {
      // Must come before getOutputStream, which starts the connection; no request property can be
      // set after it.
      connection.setDoOutput(true);
      try {
        return new DataOutputStream(connection.getOutputStream());
      } catch (IOException ex) {
        throw new UncheckedIOException(ex);
      }
    }

    @Override
    public DataInputStream openInput() throws IOException {
      // getResponseCode sends the request. For a 400 or higher status, the body is in the error
      // stream, and getInputStream would throw.
      InputStream in = connection.getResponseCode() >= 400
          ? connection.getErrorStream() : connection.getInputStream();
      // An error answer without a body has no error stream: read it as an empty body.
      return new DataInputStream(in != null ? in : new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public int getResponseCode() throws IOException {
      return connection.getResponseCode();
    }

    @Override
    public String getContentEncoding() throws IOException {
      return connection.getContentEncoding();
    }

    @Override
    public long getContentLength() throws IOException {
      // -1 when the server gives no length.
      return connection.getContentLengthLong();
    }

    @Override
    public void close() {
      // disconnect may close the socket instead of keeping it for reuse.
      connection.disconnect();
    }
  }
}
