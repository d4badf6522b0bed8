package com.google.android.youtube9nze.core.model;

/**
 * Marker interface; declares no members.
 */
public interface Playable {

}
