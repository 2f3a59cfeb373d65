/*
 * Dispatches one of four fixed codes to the matching BarcodeScannerActivity method. The private
 * constructor limits instances to the four companion constants.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.ui.utils.navigator.Nodes

internal class NavigatorAction private constructor(private val action: Int) : Nodes.Action2<BarcodeScannerActivity, Any?> {

    override fun call(activity: BarcodeScannerActivity, event: Any?) {
        when (action) {
            3 -> {
                activity.requestCameraPermission()
                return
            }
            1 -> {
                activity.openPermissionSettings()
                return
            }
            0 -> {
                // This cast relies on the navigator pairing this action only with
                // BarcodeScannedPredicate. Any other event type would throw a ClassCastException.
                activity.finishWithResult((event as BarcodeCameraPresenter.BarcodeScanned).result)
                return
            }
            2 -> {
                activity.onCancelScanning()
            }
        }
    }

    companion object {
        val FINISH_WITH_RESULT = NavigatorAction(0)
        val OPEN_PERMISSION_SETTINGS = NavigatorAction(1)
        val CANCEL_SCANNING = NavigatorAction(2)
        val REQUEST_CAMERA_PERMISSION = NavigatorAction(3)
    }
}
