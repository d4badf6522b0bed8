/*
 * Posted by PlusOneLoader.loadPlusOnes with the map a reader returned, and passes those +1 entries
 * to the controller on the executor.
 */
package com.google.android.plus1;

import java.util.Map;

final class PlusOnesNotifier implements Runnable {
    final Map plusOnes;
    final PlusOneLoader owner;

    PlusOnesNotifier(PlusOneLoader loader, Map plusOnes) {
        this.owner = loader;
        this.plusOnes = plusOnes;
    }

    @Override
    public final void run() {
        PlusOneController.updatePlusOnes(this.owner.controller, this.plusOnes);
    }
}
