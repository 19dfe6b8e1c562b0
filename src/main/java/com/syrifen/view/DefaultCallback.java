/*
 * ActionNotifier whose trigger does nothing; the BarrageDispatcher it holds is never read here.
 */
package com.syrifen.view;

class DefaultCallback implements ActionNotifier {
    final BarrageDispatcher owner;

    DefaultCallback(BarrageDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void trigger() {
        // do nothing
    }
}
