package com.google.android.plus1;

/**
 * A source of +1 data that can both read and write plus ones.
 */
public interface PlusOneSource extends PlusOneReader, PlusOneWriter {
}
