package io.gallero.sdk.ui.view.barcode

import fj.F

object BarcodeScannedPredicate : F<Any, Boolean> {
    override fun f(p1: Any?): Boolean {
        return p1 is BarcodeCameraPresenter.BarcodeScanned
    }
}
