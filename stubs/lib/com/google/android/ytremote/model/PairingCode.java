// Stand-in for the remote-screen library's pairing code: the digits that a screen shows.
package com.google.android.ytremote.model;

public final class PairingCode {
  private final String code;

  public PairingCode(String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return code;
  }
}
