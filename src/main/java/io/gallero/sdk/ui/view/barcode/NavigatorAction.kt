package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.ui.utils.navigator.Nodes

internal class NavigatorAction private constructor(private val classId: Int) : Nodes.Action2<BarcodeScannerActivity, Any?> {

    override fun call(p1: BarcodeScannerActivity, p2: Any?) {
        when (classId) {
            3 -> {
                val scannerActivity = p1
                scannerActivity.requestCameraPermission()
                return
            }
            1 -> {
                val scannerActivity = p1
                scannerActivity.openPermissionSettings()
                return
            }
            0 -> {
                val scannerActivity = p1
                val finishWithResult = p2 as BarcodeCameraPresenter.BarcodeScanned
                scannerActivity.finishWithResult(finishWithResult.result)
                return
            }
            2 -> {
                val scannerActivity = p1
                scannerActivity.onCancelScanning()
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
