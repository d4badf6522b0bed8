/*
 * A queued write that replays itself against a PlusOneWriter, passing on auth and I/O failures.
 */
package com.google.android.plus1;

import com.google.android.plus1.ApiaryPlusOneApi.PlusOneAuthException;

import java.io.IOException;

public abstract class PlusOneOperation {

  public abstract void apply(PlusOneWriter writer) throws PlusOneAuthException, IOException;

}
