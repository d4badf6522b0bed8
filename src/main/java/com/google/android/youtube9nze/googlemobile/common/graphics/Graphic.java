/*
 * Marker interface with no methods; AbstractGraphic implements it.
 */
package com.google.android.youtube9nze.googlemobile.common.graphics;

public interface Graphic {}
