package com.google.android.youtube9nze.googlemobile.common.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Abstraction for a record data store. */
public interface RecordStore {
  /**
   * Stores the string under the given url key.
   */
  void put(String url, String string);

  DataOutputStream openOutput();

  DataInputStream openInput() throws IOException;

  int readInt() throws IOException;

  String readString() throws IOException;

  long readLong() throws IOException;

  /** Close the resources associated with this record store. */
  void close();
}
