/*
 * Posted by PlusOneLoader after an operation has been applied to both the source and the cache,
 * and tells the controller on the executor that it finished.
 */
package com.google.android.plus1;

final class OperationNotifier implements Runnable {
    final PlusOneOperation operation;
    final PlusOneLoader owner;

    OperationNotifier(PlusOneLoader loader, PlusOneOperation operation) {
        this.owner = loader;
        this.operation = operation;
    }

    @Override
    public final void run() {
        PlusOneController.notifyOperation(this.owner.controller, this.operation);
    }
}
