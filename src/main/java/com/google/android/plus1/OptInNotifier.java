/*
 * Posted by PlusOneLoader.loadOptInStatus with a non-null status it has just read, and delivers it
 * to the controller on the executor.
 */
package com.google.android.plus1;

final class OptInNotifier implements Runnable {
    final AccountStatus optInStatus;
    final PlusOneLoader owner;

    OptInNotifier(PlusOneLoader loader, AccountStatus status) {
        this.owner = loader;
        this.optInStatus = status;
    }

    @Override
    public final void run() {
        PlusOneController.notifyOptIn(this.owner.controller, this.optInStatus);
    }
}
