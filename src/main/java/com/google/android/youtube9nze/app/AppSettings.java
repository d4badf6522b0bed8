package com.google.android.youtube9nze.app;

/**
 * The app's settings, handed to the home screen.
 */
public final class AppSettings {
}
