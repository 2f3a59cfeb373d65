/*
 * Defines the contract between an MRZ scanning camera view and the code that drives it. The view
 * reports user and camera events through Listener and reads a State made of reactive processors to
 * show camera and flash status. Listener.NULL is a no-op listener for use until a real one is set.
 * State holds live streams rather than plain values, so its equality and hashing depend on which
 * processor instances it holds.
 */
package io.gallero.sdk.ui.view.mrz

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal

interface IMRZCameraView : StatelessView<IMRZCameraView.State> {

    var listener: Listener

    interface Listener {
        fun onActivateCameraPermission()

        fun onCameraOpened()

        fun onFlashClicked()

        /**
         * The result is nullable, so an implementation must handle a scan callback that carries no
         * recognition result.
         */
        fun mrzCodeScanned(result: MRZRecognitionResult?)

        fun onCancelClicked()

        companion object {
            val NULL = object : Listener {
                override fun onActivateCameraPermission() {}

                override fun onCameraOpened() {}

                override fun onFlashClicked() {}

                override fun mrzCodeScanned(result: MRZRecognitionResult?) {}

                override fun onCancelClicked() {}
            }
        }
    }

    class State {

        //
        // Properties...
        //
        val cameraOpened = PublishProcessor.create<Signal>()
        /**
         * PublishProcessor passes open and close Signals only to current subscribers, while the
         * BehaviorProcessors replay their latest value, starting at false, to each new subscriber.
         */
        val cameraClosed = PublishProcessor.create<Signal>()
        val cameraPermissionGranted = BehaviorProcessor.createDefault(false)
        val flash = BehaviorProcessor.createDefault(false)

        companion object {
             // DEFAULT is a single shared instance, so everything that uses it shares the same
             // processors.
             val DEFAULT = State()
        }

        override fun toString(): String {
            return "State(cameraOpened=$cameraOpened, cameraClosed=$cameraClosed, cameraPermissionGranted=$cameraPermissionGranted, flash=$flash)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false

            if (cameraOpened != other.cameraOpened) return false
            if (cameraClosed != other.cameraClosed) return false
            if (cameraPermissionGranted != other.cameraPermissionGranted) return false
            if (flash != other.flash) return false

            return true
        }

        override fun hashCode(): Int {
            var result = cameraOpened.hashCode()
            result = 31 * result + cameraClosed.hashCode()
            result = 31 * result + cameraPermissionGranted.hashCode()
            result = 31 * result + flash.hashCode()
            return result
        }
    }
}
