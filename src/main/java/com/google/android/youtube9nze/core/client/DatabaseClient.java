package com.google.android.youtube9nze.core.client;

/**
 * The app's local store. The phone screens only hand it on to their list controllers.
 */
public class DatabaseClient {
}
