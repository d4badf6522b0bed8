package com.google.android.plus1.webflow;

/**
 * A running web flow; its callback can be replaced, as when the activity is recreated.
 */
public interface WebFlowHelper {
  /**
   * Later results go to the new callback; the flow itself keeps running.
   */
  void setCallback(WebFlowCallback callback);
}
