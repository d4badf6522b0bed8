/*
 * Posted by PlusOneLoader when a batch load fails. On its executor, it reports the same exception
 * to the controller once for each requested Uri.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.util.Set;

final class LoadErrorNotifier implements Runnable {
    final Exception error;
    final PlusOneLoader owner;
    final Set uris;

    LoadErrorNotifier(PlusOneLoader loader, Set uris, Exception exception) {
        this.owner = loader;
        this.uris = uris;
        this.error = exception;
    }

    @Override
    public final void run() {
        for (Uri uri : (Set<Uri>) this.uris) {
            PlusOneController.setLoadError(this.owner.controller, uri, this.error);
        }
    }
}
