/*
 * Single and batch +1 lookups are defined through each other. A single lookup runs a one-element
 * batch, and a batch calls the single lookup for each URI, so a subclass must override at least
 * one of them.
 */
package com.google.android.plus1;

import android.net.Uri;

import com.google.android.plus1.ApiaryPlusOneApi.PlusOneAuthException;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public abstract class AbstractPlusOneReader implements PlusOneReader {

  @Override
  public PlusOneData getPlusOne(Uri uri) throws PlusOneAuthException, IOException {
    Map<Uri, PlusOneData> data = getPlusOnes(Sets.newHashSet(uri));
    return data.get(uri);
  }

  @Override
  public Map<Uri, PlusOneData> getPlusOnes(Set<Uri> uris) throws PlusOneAuthException, IOException {
    Map<Uri, PlusOneData> response = Maps.newHashMap();
    for (Uri uri : uris) {
      PlusOneData data = getPlusOne(uri);
      // URIs without data are left out of the map, so getPlusOne returns null for them.
      if (data != null) {
        response.put(uri, data);
      }
    }
    return response;
  }

}
