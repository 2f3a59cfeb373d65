/*
 * Event filter that accepts only BarcodeCameraPresenter.BarcodeScanned instances.
 */
package io.gallero.sdk.ui.view.barcode

import fj.F

object BarcodeScannedPredicate : F<Any, Boolean> {
    override fun f(event: Any?): Boolean {
        return event is BarcodeCameraPresenter.BarcodeScanned
    }
}
