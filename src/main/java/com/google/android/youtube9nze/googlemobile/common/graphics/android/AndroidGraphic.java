/*
 * Final, empty concrete subclass of AbstractGraphic that adds no members.
 */
package com.google.android.youtube9nze.googlemobile.common.graphics.android;

import com.google.android.youtube9nze.googlemobile.common.graphics.AbstractGraphic;

public final class AndroidGraphic extends AbstractGraphic {
}
