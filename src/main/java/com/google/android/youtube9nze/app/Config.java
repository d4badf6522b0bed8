package com.google.android.youtube9nze.app;

/**
 * The app's configuration; the home feed's source is made with it.
 */
public final class Config {
}
