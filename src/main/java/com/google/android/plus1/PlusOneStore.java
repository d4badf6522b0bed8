/*
 * A +1 source that also keeps local state: the account status, data per URI, and an ordered list
 * of queued operations that can be added, removed, replaced and read.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface PlusOneStore extends PlusOneSource {

  void addOperation(PlusOneOperation operation);

  void setAccountStatus(AccountStatus accountStatus);

  void setPlusOneData(Uri uri, PlusOneData state);

  void setOperations(List<PlusOneOperation> operations);

  Map<Uri, PlusOneData> getData();

  void removeOperation(PlusOneOperation operation);

  List<PlusOneOperation> getOperations();

}
