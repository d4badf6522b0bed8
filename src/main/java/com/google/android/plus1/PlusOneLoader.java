/*
 * Moves +1 data between a cache and a remote source and reports each outcome to the controller by
 * posting small Runnable notifiers on the executor instead of calling it directly. The static
 * refresh methods read the cache first and fall back to the source, writing source results back
 * into the cache, while runOperation works through the queue of pending writes. loadPlusOnes and
 * loadOptInStatus throw no checked exception: failures are logged, posted as error notifiers and
 * returned as null, which callers treat as a cache miss.
 */
package com.google.android.plus1;

import android.net.Uri;
import android.util.Log;

import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

final class PlusOneLoader {
    final PlusOneController controller;
    final Executor executor;
    final PlusOneStore cache;
    /**
     * Set by the first notifyPending call; nothing in this class clears it, so the pending queue
     * is posted at most once per loader.
     */
    private boolean scheduled;
    final PlusOneSource source;

    // Reads from the cache first and asks the source when the user is not known to be opted in.
    static void refreshOptInStatus(PlusOneLoader loader) {
        loader.notifyPending();
        // No cache is passed here, so the cached value is not written back onto itself.
        AccountStatus cached = loader.loadOptInStatus(loader.cache, null);
        // A cached TRUE opt-in is used without a source call. Null, FALSE or a null optIn goes to
        // the source, and that answer also updates the cache.
        if (cached == null || !Boolean.TRUE.equals(cached.optIn)) {
            loader.loadOptInStatus(loader.source, loader.cache);
        }
    }

    // Queues the operation, then applies every pending operation to the source and the cache.
    static void runOperation(PlusOneLoader loader, PlusOneOperation operation) {
        loader.notifyPending();
        // The operation is queued before any source call, so if the source fails it stays queued
        // and the next runOperation tries it again.
        loader.cache.addOperation(operation);
        loader.notifyPending();
        try {
            // The order is source, then cache, then removal from the queue, so an entry leaves the
            // queue only after both applies succeeded.
            for (PlusOneOperation op : (List<PlusOneOperation>) loader.cache.getOperations()) {
                op.apply(loader.source);
                op.apply(loader.cache);
                loader.cache.removeOperation(op);
                loader.executor.execute(new OperationNotifier(loader, op));
            }
        } catch (IOException ioe) {
            if (Log.isLoggable("PlusOneController", Log.ERROR)) {
                Log.e("PlusOneController", "Error performing operation: " + ioe.getMessage());
            }
        } catch (PlusOneReader.PlusOneException peo) {
            if (Log.isLoggable("PlusOneController", Log.ERROR)) {
                Log.e("PlusOneController", "Error performing operation: " + peo.getMessage());
            }
        }
    }

    // Reads from the cache first and asks the source when some of the uris are missing.
    static void refreshPlusOnes(PlusOneLoader loader, Set uris, boolean force) {
        loader.notifyPending();
        Set cached = loader.loadPlusOnes(loader.cache, uris, null);
        // With 3 uris requested and 2 cached, all 3 are fetched from the source, not just the
        // missing one. A cache error, which returns null, also falls back to the source, and so
        // does a forced refresh.
        if (force || cached == null || cached.size() < uris.size()) {
            loader.loadPlusOnes(loader.source, uris, loader.cache);
        }
    }

    PlusOneLoader(PlusOneController controller, PlusOneSource source, PlusOneStore cache, Executor executor) {
        this.controller = controller;
        this.source = source;
        this.cache = cache;
        this.executor = executor;
    }

    /**
     * The flag is set even when the queue is empty, and in that case nothing is posted.
     */
    final void notifyPending() {
        if (!this.scheduled) {
            this.scheduled = true;
            List pendingOperations = this.cache.getOperations();
            if (!pendingOperations.isEmpty()) {
                this.executor.execute(new PendingNotifier(this, pendingOperations));
            }
        }
    }

    /**
     * Returns the Uris the reader answered for. Example: asking for {a, b} when the reader's map
     * holds only a returns {a}, which refreshPlusOnes treats as a partial hit. The data notifier
     * is posted before the cache is written.
     */
    final Set loadPlusOnes(PlusOneReader in, Set uris, PlusOneStore cache) {
        Exception error;
        try {
            Map plusOnes = in.getPlusOnes(uris);
            this.executor.execute(new PlusOnesNotifier(this, plusOnes));
            if (cache != null) {
                for (Map.Entry entry : (Set<Map.Entry>) plusOnes.entrySet()) {
                    cache.setPlusOneData((Uri) entry.getKey(), (PlusOneData) entry.getValue());
                }
            }
            return Sets.newHashSet(plusOnes.keySet());
        } catch (PlusOneReader.PlusOneException peo) {
            error = peo;
            if (Log.isLoggable("PlusOneController", Log.ERROR)) {
                Log.e("PlusOneController", "Error loading +1's: " + error.getMessage());
            }
            // Every requested Uri receives the error, not only the ones that would have been
            // missing.
            this.executor.execute(new LoadErrorNotifier(this, uris, error));
            return null;
        } catch (IOException ioe) {
            error = ioe;
            if (Log.isLoggable("PlusOneController", Log.ERROR)) {
                Log.e("PlusOneController", "Error loading +1's: " + error.getMessage());
            }
            this.executor.execute(new LoadErrorNotifier(this, uris, error));
            return null;
        }
    }

    /**
     * A null status from the reader is still written to the cache, clearing any stored value, but
     * no notifier is posted for it.
     */
    final AccountStatus loadOptInStatus(PlusOneReader in, PlusOneStore cache) {
        AccountStatus optInStatus = null;
        Exception error;
        try {
            optInStatus = in.getOptInStatus();
            if (optInStatus != null) {
                this.executor.execute(new OptInNotifier(this, optInStatus));
            }
            if (cache != null) {
                cache.setAccountStatus(optInStatus);
            }
            error = null;
        } catch (PlusOneReader.PlusOneException peo) {
            error = peo;
        } catch (IOException ioe) {
            error = ioe;
        }
        if (error != null) {
            if (Log.isLoggable("PlusOneController", Log.ERROR)) {
                Log.e("PlusOneController", "Error loading opted-in: " + error.getMessage());
            }
            this.executor.execute(new OptInErrorNotifier(this, error));
        }
        return optInStatus;
    }
}
