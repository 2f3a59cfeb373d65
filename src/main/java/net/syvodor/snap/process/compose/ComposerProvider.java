package net.syvodor.snap.process.compose;

import javax.inject.Provider;

/**
 * Yields a new SimpleComposer on each call.
 */
public final class ComposerProvider implements Provider<SimpleComposer> {
    @Override
    public final SimpleComposer get() {
        return new SimpleComposer();
    }
}
