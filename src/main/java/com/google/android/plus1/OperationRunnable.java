/*
 * Executed on the controller's executor for PlusOneWriteHandler. Runs PlusOneLoader.runOperation
 * for one operation, which then works through the whole pending queue.
 */
package com.google.android.plus1;

final class OperationRunnable implements Runnable {
    final PlusOneWriteHandler handler;
    final PlusOneOperation operation;

    OperationRunnable(PlusOneWriteHandler handler, PlusOneOperation operation) {
        this.handler = handler;
        this.operation = operation;
    }

    @Override
    public final void run() {
        PlusOneLoader.runOperation(this.handler.controller.loader, this.operation);
    }
}
