/*
 * Posted by PlusOneLoader.notifyPending with a snapshot of the queued operations, and hands that
 * list to the controller on the executor.
 */
package com.google.android.plus1;

import java.util.List;

final class PendingNotifier implements Runnable {
    final List operations;
    final PlusOneLoader owner;

    PendingNotifier(PlusOneLoader loader, List operations) {
        this.owner = loader;
        this.operations = operations;
    }

    @Override
    public final void run() {
        PlusOneController.setPendingOperations(this.owner.controller, this.operations);
    }
}
