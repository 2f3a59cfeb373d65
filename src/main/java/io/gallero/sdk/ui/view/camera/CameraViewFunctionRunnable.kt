/*
 * Adapts a Kotlin function to Runnable so it can be posted to a Handler and removed from it.
 */
package io.gallero.sdk.ui.view.camera

internal class CameraViewFunctionRunnable(val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke()
    }
}
