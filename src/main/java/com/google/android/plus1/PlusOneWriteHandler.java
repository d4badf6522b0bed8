/*
 * Writer used for +1 changes. Each setPlusOne queues a SetPlusOneOperation in the cache and posts
 * it to run on the executor. It then reads the Uri back from the source and passes the result to
 * the controller.
 */
package com.google.android.plus1;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;

final class PlusOneWriteHandler implements PlusOneWriter {
    final PlusOneController controller;

    PlusOneWriteHandler(PlusOneController controller) {
        this.controller = controller;
    }

    @Override
    public final void setPlusOne(Uri uri, boolean plusOne, String abuseToken) {
        SetPlusOneOperation setPlusOneOperation = new SetPlusOneOperation(uri, plusOne, abuseToken);
        // Queued before posting, so runOperation finds the operation already waiting; with
        // InMemoryPlusOneCache, adding it again there only moves it to the end.
        this.controller.cache.addOperation(setPlusOneOperation);
        this.controller.executor.execute(new OperationRunnable(this, setPlusOneOperation));
        try {
            // This read runs on the calling thread and does not wait for the posted operation;
            // read failures are only logged.
            PlusOneController.updatePlusOneData(this.controller, this.controller.source.getPlusOne(uri));
        } catch (PlusOneReader.PlusOneException peo) {
            if (Log.isLoggable("PlusOneController", Log.ERROR)) {
                Log.e("PlusOneController", "Error loading +1: " + peo.getMessage());
            }
        } catch (IOException ioe) {
            if (Log.isLoggable("PlusOneController", Log.ERROR)) {
                Log.e("PlusOneController", "Error loading +1: " + ioe.getMessage());
            }
        }
    }
}
