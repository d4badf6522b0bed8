// Stand-in for the remote-screen library's screen description: a paired screen's id and the name
// the user gave it, equal by value.
package com.google.android.ytremote.model;

public final class ScreenInfo {
  private final String screenId;
  private final String screenName;

  public ScreenInfo(String screenId, String screenName) {
    this.screenId = screenId;
    this.screenName = screenName;
  }

  public String getScreenId() {
    return screenId;
  }

  public String getScreenName() {
    return screenName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ScreenInfo && screenId.equals(((ScreenInfo) o).screenId)
        && String.valueOf(screenName).equals(String.valueOf(((ScreenInfo) o).screenName));
  }

  @Override
  public int hashCode() {
    return screenId.hashCode();
  }
}
