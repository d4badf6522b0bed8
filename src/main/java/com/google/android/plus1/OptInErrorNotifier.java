/*
 * Posted by PlusOneLoader.loadOptInStatus when reading the opt-in status fails, and passes the
 * exception to the controller on the executor.
 */
package com.google.android.plus1;

final class OptInErrorNotifier implements Runnable {
    final Exception error;
    final PlusOneLoader owner;

    OptInErrorNotifier(PlusOneLoader loader, Exception exception) {
        this.owner = loader;
        this.error = exception;
    }

    @Override
    public final void run() {
        PlusOneController.notifyOptInError(this.owner.controller, this.error);
    }
}
