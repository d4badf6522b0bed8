package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Reads opt-in status and +1 data. Authorization failures are thrown separately from I/O failures.
 */
public interface PlusOneReader {
    AccountStatus getOptInStatus() throws ApiaryPlusOneApi.PlusOneAuthException, IOException;

    PlusOneData getPlusOne(Uri uri) throws ApiaryPlusOneApi.PlusOneAuthException, IOException;

    Map<Uri, PlusOneData> getPlusOnes(Set<Uri> set) throws ApiaryPlusOneApi.PlusOneAuthException, IOException;
}
