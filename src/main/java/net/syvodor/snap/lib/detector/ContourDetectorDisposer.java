/*
 * Holds its own copy of the native pointer and frees it with ContourDetector.dtor when disposed,
 * without referencing the detector object.
 */
package net.syvodor.snap.lib.detector;

import com.github.rjeschke.neetutils.dispose.Disposable;

final class ContourDetectorDisposer implements Disposable {
    private final long ptr;

    public ContourDetectorDisposer(long ptr) {
        this.ptr = ptr;
    }

    @Override
    public final void dispose() {
        ContourDetector.dtor(ptr);
    }
}
