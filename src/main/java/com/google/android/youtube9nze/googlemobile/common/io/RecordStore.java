package com.google.android.youtube9nze.googlemobile.common.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Abstraction for a record data store. */
public interface RecordStore {
  /** Sets a request header. */
  void setRequestProperty(String name, String value);

  DataOutputStream openOutput();

  DataInputStream openInput() throws IOException;

  int getResponseCode() throws IOException;

  String getContentEncoding() throws IOException;

  long getContentLength() throws IOException;

  /** Close the resources associated with this record store. */
  void close();
}
