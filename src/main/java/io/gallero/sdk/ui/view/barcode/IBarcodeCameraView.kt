/*
 * Declares the camera scanning view: its State and the Listener it reports to. In State, the
 * PublishProcessors carry one-off camera open and close signals. The BehaviorProcessors hold the
 * permission and flash flags, start at false and pass the latest value to new subscribers.
 * Listener receives scan results and user actions, and NULL is a do-nothing default.
 */
package io.gallero.sdk.ui.view.barcode

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal

interface IBarcodeCameraView : StatelessView<IBarcodeCameraView.State> {
    data class State(
            val cameraOpened: PublishProcessor<Signal> = PublishProcessor.create(),
            val cameraClosed: PublishProcessor<Signal> = PublishProcessor.create(),
            val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
            val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    ) {
        companion object {
            /**
             * One shared instance, so every user of DEFAULT shares the same processors.
             */
            val DEFAULT: State = State()
        }
    }

    interface Listener {
        companion object {
            /**
             * Ignores every callback, so a view can hold it instead of null before a real listener
             * is set.
             */
            val NULL : Listener = object : Listener {
                override fun barcodeScanned(result: BarcodeScanningResult?) { }

                override fun onFlashClicked() { }

                override fun onCameraOpened() { }

                override fun onActivateCameraPermission() { }

                override fun onCancelClicked() { }
            }
        }
        /**
         * Takes a nullable result, so implementations must handle null.
         */
        fun barcodeScanned(result: BarcodeScanningResult?)

        fun onFlashClicked()

        fun onCameraOpened()

        fun onActivateCameraPermission()

        fun onCancelClicked()
    }

    fun setListener(listener: Listener)
}
