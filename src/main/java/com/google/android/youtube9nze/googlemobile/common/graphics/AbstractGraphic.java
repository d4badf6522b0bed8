package com.google.android.youtube9nze.googlemobile.common.graphics;

/**
 * Base class for {@link Graphic} operations.
 */
public abstract class AbstractGraphic implements Graphic {}
