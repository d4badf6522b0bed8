/*
 * A store that forwards writes and account updates to a delegate store, while presenting its data
 * with queued operations laid over it. The first constructor argument is both the delegate and the
 * superclass reader. The second supplies the operation list the overlay reads, while addOperation,
 * getOperations, removeOperation and setOperations all go to the delegate.
 */
package com.google.android.plus1;

import android.net.Uri;

import com.google.android.plus1.ApiaryPlusOneApi.PlusOneAuthException;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class PlusOneStoreDecorator extends PlusOneReaderWrapper implements PlusOneStore {

  protected final PlusOneStore delegate;

  public PlusOneStoreDecorator(PlusOneStore store, PlusOneStore operationStore) {
    super(store, operationStore);
    this.delegate = store;
  }

  @Override
  public void addOperation(PlusOneOperation operation) {
    delegate.addOperation(operation);
  }

  @Override
  public List<PlusOneOperation> getOperations() {
    return delegate.getOperations();
  }

  @Override
  public Map<Uri, PlusOneData> getData() {
    // Works on a copy, so the delegate's map is left unchanged.
    Map<Uri, PlusOneData> map = Maps.newHashMap(this.delegate.getData());
    for (PlusOneOperation operation : store.getOperations()) {
      if (operation instanceof SetPlusOneOperation) {
        SetPlusOneOperation uriOperation = (SetPlusOneOperation) operation;
        Uri uri = uriOperation.uri;
        Boolean plusOne = uriOperation.plusOne;
        String abuseToken = uriOperation.abuseToken;
        PlusOneData data = map.get(uri);
        // A URI unknown to the delegate gets fresh data whose count is 1 for +1 and 0 otherwise.
        // Known data keeps its count and takes the new value and abuse token.
        if (data == null) {
          data = new PlusOneData(uri, plusOne, abuseToken);
        } else {
          PlusOneDataBuilder dataBuilder = new PlusOneDataBuilder(data);
          dataBuilder.plusOne = plusOne;
          dataBuilder.abuseToken = abuseToken;
          data = dataBuilder.build();
        }
        // Later operations on the same URI overwrite earlier ones.
        map.put(uri, data);
      }
    }
    return map;
  }

  @Override
  public void setAccountStatus(AccountStatus accountStatus) {
    delegate.setAccountStatus(accountStatus);
  }

  @Override
  public void removeOperation(PlusOneOperation operation) {
    delegate.removeOperation(operation);
  }

  @Override
  public void setOperations(List<PlusOneOperation> operations) {
    delegate.setOperations(operations);
  }

  @Override
  public void setPlusOne(Uri uri, boolean plusOne, String abuseToken) throws PlusOneAuthException,
      IOException {
    delegate.setPlusOne(uri, plusOne, abuseToken);
  }

  @Override
  public void setPlusOneData(Uri uri, PlusOneData data) {
    this.delegate.setPlusOneData(uri, data);
  }

}
