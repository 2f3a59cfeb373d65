/*
 * Returns the result of Signal.signal() on each call, for use where a Callable is expected.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.utils.events.Signal
import java.util.concurrent.Callable

internal object CameraViewSignalCallable : Callable<Signal> {
    override fun call() = Signal.signal()
}
