/*
 * Presents the barcode camera screen: it keeps the view's state, reacts to the view's clicks and
 * scan results, and turns them into navigation events. On resume it becomes the view's listener,
 * creates the default state the first time and emits cameraOpened. That signal runs the camera
 * permission check and publishes the answer through cameraPermissionGranted. On pause it emits
 * cameraClosed and drops both its subscriptions and the permission use case.
 */
package io.gallero.sdk.ui.view.barcode

import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

class BarcodeCameraPresenter(var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
                             private val navigator: ActivityBindingNavigator)
    : CrossViewStatePresenter<IBarcodeCameraView.State>(), IBarcodeCameraView.Listener {

    /**
     * Navigation payload sent for each non-null scan result.
     */
    data class BarcodeScanned(val result: BarcodeScanningResult)

    override fun onCameraOpened() {
    }

    override fun onActivateCameraPermission() {
        navigator.navigate("NAVIGATE_CAMERA_PERMISSION_SETTINGS")
    }

    override fun onCancelClicked() {
        // Clearing first stops a pending permission check from pushing state or navigating after
        // the cancel.
        subscriptions.clear()
        navigator.navigate("NAVIGATE_CANCEL_SNAPPING")
    }

    override fun onFlashClicked() {
        // Emits the negated current value, so each click toggles the flash. The view's flash
        // subscription then updates the button and the camera.
        state.flash.onNext(!state.flash.value)
    }

    override fun barcodeScanned(result: BarcodeScanningResult?) {
        // A null result is dropped without any navigation.
        result?.let {
            navigator.navigate(BarcodeScanned(it))
        }
    }

    /**
     * Holds the permission subscriptions; pause and cancel clear it.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Read only in resume when a new default state is created, so setFlashEnabled takes effect
     * only if it is called before that state exists.
     */
    private var flashConfiguration: Boolean? = null

    override fun pause() {
        super.pause()
        state.cameraClosed.onNext(Signal.signal())
        subscriptions.clear()
        // After this, checkCameraPermission does nothing until a use case is assigned again.
        checkCameraPermissionUseCase = null
    }

    fun resume(view: BarcodeCameraView) {
        resume(view as IBarcodeCameraView)
        view.setListener(this)
        if (state == null) {
            updateState(IBarcodeCameraView.State.DEFAULT)
            flashConfiguration?.let {
                state.flash.onNext(it)
            }
        }
        // Each cameraOpened signal runs one permission check. A false answer first navigates to
        // the permission request and is then published, like a true one.
        subscriptions.add(state.cameraOpened.flatMap {
            checkCameraPermissionUseCase?.checkCameraPermission()
        }.subscribe {
            if (!it) {
                navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION")
            }
            state.cameraPermissionGranted.onNext(it)
        })
        // Emitted after the subscription above exists, so the check runs for this resume.
        state.cameraOpened.onNext(Signal.signal())
    }

    fun checkCameraPermission() {
        // A null use case, as after pause, skips the check entirely.
        checkCameraPermissionUseCase?.let { useCase ->
            useCase.checkCameraPermission().subscribe {
                if (!it) {
                    navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION")
                }
                state.cameraPermissionGranted.onNext(it)
            }?.let { subscriptions.add(it) }
        }
    }

    fun setFlashEnabled(enabled: Boolean) {
        flashConfiguration = enabled
    }
}
