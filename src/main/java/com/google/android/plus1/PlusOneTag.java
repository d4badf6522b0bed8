/*
 * Empty marker interface; it declares no methods.
 */
package com.google.android.plus1;

public interface PlusOneTag {

}
