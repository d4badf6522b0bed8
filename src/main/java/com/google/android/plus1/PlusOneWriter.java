/*
 * Sets or clears the +1 on one Uri together with an abuse token. Implementations may throw
 * authorization or I/O failures.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;

public interface PlusOneWriter {
    void setPlusOne(Uri uri, boolean plusOne, String abuseToken) throws ApiaryPlusOneApi.PlusOneAuthException, IOException;
}
