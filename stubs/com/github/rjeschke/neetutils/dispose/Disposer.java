/*
 * Stand-in for neetutils' Disposer (served by no registry): runs a Disposable once, when dispose()
 * is called or, at the latest, after its referent has been collected.
 */
package com.github.rjeschke.neetutils.dispose;

import java.lang.ref.Cleaner;

public class Disposer {
    private static final Cleaner CLEANER = Cleaner.create();

    private final Cleaner.Cleanable cleanable;

    public Disposer(Object referent, Disposable action) {
        cleanable = CLEANER.register(referent, action::dispose);
    }

    public void dispose() {
        cleanable.clean();
    }
}
