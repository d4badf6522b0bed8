package com.google.android.plus1;

import java.util.Map;

/**
 * Delivers loaded +1 data to the controller on the executor.
 */
final class PlusOnesNotifier implements Runnable {
    final Map plusOnes;
    final PlusOneLoader owner;

    PlusOnesNotifier(PlusOneLoader loader, Map map) {
        this.owner = loader;
        this.plusOnes = map;
    }

    @Override
    public final void run() {
        PlusOneController.updatePlusOnes(this.owner.controller, this.plusOnes);
    }
}
