/*
 * Defines the contract between a camera screen and its controller. The view renders a State of
 * RxJava processors that carry mode flags, page data and open/close signals. It reports user
 * actions through the Listener given to setListener. Listener.NULL is a do-nothing listener that
 * also combines three flags into a CameraView.CameraMode.
 */
package io.gallero.sdk.ui.view.camera

import io.reactivex.functions.Function3
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal

interface ICameraView : StatelessView<ICameraView.State> {

    fun setListener(listener: Listener)

    interface Listener {

        fun onAutoSnappingClicked()

        fun onFlashClicked()

        fun onMultiPageClicked()

        fun onSavePagesClicked()

        fun onCancelClicked()

        fun pageSnapped(pageNumber: Int, image: ByteArray)

        fun onActivateCameraPermission()

        fun onCameraOpened()

        companion object {
            // No-op listener that also combines the mode flags into a CameraMode
            val NULL: Listener = object : Listener, Function3<Boolean, Boolean, Boolean, CameraView.CameraMode> {

                // Maps (autoSnapping, pictureProcessing, multiPage) onto CameraMode by position,
                // so (true, false, true) gives CameraMode(true, false, true); flash is not an
                // input to this combiner.
                override fun apply(autoSnapping: Boolean, pictureProcessing: Boolean, multiPage: Boolean): CameraView.CameraMode =
                        CameraView.CameraMode(autoSnapping, pictureProcessing, multiPage)

                override fun onActivateCameraPermission() {
                }

                override fun onCameraOpened() {
                }

                override fun onAutoSnappingClicked() {
                }

                override fun onFlashClicked() {
                }

                override fun onMultiPageClicked() {
                }

                override fun onSavePagesClicked() {
                }

                override fun onCancelClicked() {
                }

                override fun pageSnapped(pageNumber: Int, image: ByteArray) {
                }
            }
        }
    }

    /**
     * Each State() call builds fresh processors and a fresh list, and data-class equality compares
     * those references, not their current values. Each BehaviorProcessor replays its latest value
     * to new subscribers, starting at these defaults, while the PublishProcessors reach only the
     * subscribers present when they emit.
     */
    data class State(
            // Camera opening:
            val cameraOpened: PublishProcessor<Signal> = PublishProcessor.create(),
            val cameraClosed: PublishProcessor<Signal> = PublishProcessor.create(),

            val snappedPages: MutableList<Page> = ArrayList(),

            val cameraPermissionGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),

            // Mode Flags:
            val autoSnapping: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(true),
            val flash: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
            val pictureProcessing: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
            val multiPage: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false),
            val snappedPagesCount: BehaviorProcessor<Int> = BehaviorProcessor.createDefault(0),

            // Hint-Controls:
            val showStartupMessage: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    ) {
        companion object {
            /**
             * A var holding one instance, so every reader of DEFAULT shares its processors and
             * snappedPages list until DEFAULT is reassigned.
             */
            var DEFAULT = State()
        }
    }
}
