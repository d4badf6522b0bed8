package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The +1 data of one account (or anonymous): loads counts, states and the opt-in status from the
 * cache, else the network source, on the background executor, and hands the results to the
 * listeners through the UI executor. Writes are queued in the cache and sent in the background;
 * meanwhile reads through {@link #source} show them.
 */
public class PlusOneController {
  final PlusOneStore cache;
  /** background work: loads and writes */
  final Executor executor;
  /** the cache with the pending writes laid over it */
  final PlusOneReader source;
  final PlusOneLoader loader;
  private final Map<Uri, Set<PlusOneCallback>> uriListeners = new HashMap<>();
  private final Set<PlusOneCallback> accountListeners = new LinkedHashSet<>();
  private final Set<PlusOneCallback> updateListeners = new LinkedHashSet<>();

  public PlusOneController(PlusOneSource network, PlusOneStore cache, Executor background,
      Executor ui) {
    this.cache = cache;
    this.executor = background;
    this.source = new PlusOneReaderWrapper(cache, cache);
    this.loader = new PlusOneLoader(this, network, cache, ui);
  }

  /** Tells the callback each uri's data, or its load error, now and on later changes. */
  public void loadPlusOnes(Set<Uri> uris, PlusOneCallback callback) {
    for (Uri uri : uris) {
      // The first listener of a uri creates its set. A LinkedHashSet keeps registration order and
      // ignores the same callback added twice.
      if (!uriListeners.containsKey(uri)) {
        uriListeners.put(uri, new LinkedHashSet<PlusOneCallback>());
      }
      uriListeners.get(uri).add(callback);
    }
    // The background task gets its own copy, so later changes to the caller's set do not reach it.
    refreshPlusOnes(new HashSet<>(uris));
  }

  /** Tells the callback the account's opt-in status, or its load error. */
  public void addAccountListener(PlusOneCallback callback) {
    accountListeners.add(callback);
    refreshOptInStatus();
  }

  /**
   * The callback is removed from every uri. Emptied sets stay in the map, so refresh still reloads
   * their uris.
   */
  public void removeUriListener(PlusOneCallback callback) {
    for (Set<PlusOneCallback> listeners : uriListeners.values()) {
      listeners.remove(callback);
    }
  }

  public void removeAccountListener(PlusOneCallback callback) {
    accountListeners.remove(callback);
  }

  public void removeUpdateListener(PlusOneCallback callback) {
    updateListeners.remove(callback);
  }

  public PlusOneWriter getWriter() {
    return new PlusOneWriteHandler(this);
  }

  /** Loads again what the listeners wait for. */
  public void refresh() {
    // Nothing is loaded while no one listens.
    if (!uriListeners.isEmpty()) {
      refreshPlusOnes(new HashSet<>(uriListeners.keySet()));
    }
    if (!accountListeners.isEmpty()) {
      refreshOptInStatus();
    }
  }

  private void refreshPlusOnes(final Set<Uri> uris) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        PlusOneLoader.refreshPlusOnes(loader, uris, false);
      }
    });
  }

  private void refreshOptInStatus() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        PlusOneLoader.refreshOptInStatus(loader);
      }
    });
  }

  private static List<PlusOneCallback> listeners(PlusOneController controller, Uri uri) {
    Set<PlusOneCallback> listeners = controller.uriListeners.get(uri);
    // Callbacks run over a copy so they may add or remove listeners while being notified. A uri
    // without listeners gives an empty list.
    return listeners == null ? new ArrayList<PlusOneCallback>() : new ArrayList<>(listeners);
  }

  static void setLoadError(PlusOneController controller, Uri uri, Exception error) {
    for (PlusOneCallback callback : listeners(controller, uri)) {
      callback.onError(error);
    }
  }

  static void updatePlusOneData(PlusOneController controller, PlusOneData data) {
    // A null result is dropped without telling anyone.
    if (data != null) {
      for (PlusOneCallback callback : listeners(controller, data.uri)) {
        callback.onSuccess(data);
      }
    }
  }

  static void updatePlusOnes(PlusOneController controller, Map<Uri, PlusOneData> plusOnes) {
    for (PlusOneData data : plusOnes.values()) {
      updatePlusOneData(controller, data);
    }
  }

  static void notifyOptIn(PlusOneController controller, AccountStatus status) {
    for (PlusOneCallback callback : new ArrayList<>(controller.accountListeners)) {
      callback.onSuccess(status);
    }
  }

  static void notifyOptInError(PlusOneController controller, Exception error) {
    for (PlusOneCallback callback : new ArrayList<>(controller.accountListeners)) {
      callback.onError(error);
    }
  }

  /** A finished write: the listeners of its uri get the data that it left. */
  static void notifyOperation(PlusOneController controller, PlusOneOperation operation) {
    // Only a set-+1 write changes an item. It is read again through source, so the listeners see
    // the write laid over the cache.
    if (operation instanceof SetPlusOneOperation) {
      try {
        updatePlusOneData(controller,
            controller.source.getPlusOne(((SetPlusOneOperation) operation).uri));
      } catch (IOException | PlusOneReader.PlusOneException e) {
        // the cache answers without either
      }
    }
    // Update listeners hear of every operation, after the uri listeners.
    for (PlusOneCallback callback : new ArrayList<>(controller.updateListeners)) {
      callback.onSuccess(operation);
    }
  }

  static void setPendingOperations(PlusOneController controller, List<PlusOneOperation> operations) {
    for (PlusOneOperation operation : operations) {
      notifyOperation(controller, operation);
    }
  }
}
