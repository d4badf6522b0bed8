/*
 * Read side of +1 access: the account's opt-in status and the +1 data for one Uri or a set of
 * Uris. PlusOneException is the checked failure the loader catches. OptInRequiredException is a
 * subtype of it, so catch blocks for the base type handle it too.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public interface PlusOneReader {
    AccountStatus getOptInStatus() throws ApiaryPlusOneApi.PlusOneAuthException, IOException;

    PlusOneData getPlusOne(Uri uri) throws ApiaryPlusOneApi.PlusOneAuthException, IOException;

    Map<Uri, PlusOneData> getPlusOnes(Set<Uri> uris) throws ApiaryPlusOneApi.PlusOneAuthException, IOException;

    public static class PlusOneException extends Exception {
        public PlusOneException(String message, Throwable cause) {
            super(message, cause);
        }

        public PlusOneException(String message) {
            super(message);
        }
    }

    public static class OptInRequiredException extends PlusOneException {
        public OptInRequiredException(String message, Throwable cause) {
            super(message, cause);
        }

        public OptInRequiredException(String message) {
            super(message);
        }
    }
}
