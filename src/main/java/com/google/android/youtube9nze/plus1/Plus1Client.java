package com.google.android.youtube9nze.plus1;

/**
 * The +1 service's client, created by the application and handed to the watch screen's panel.
 */
public class Plus1Client {
}
