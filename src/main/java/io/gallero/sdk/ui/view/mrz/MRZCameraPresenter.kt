/*
 * Runs the MRZ camera screen. It owns a state object whose streams the view renders, answers the
 * view's listener callbacks, and sends outcomes to the navigator. Each resume binds the presenter
 * as the view's listener and creates the default state if none exists yet, applying any flash
 * value stored through setFlashEnabled. It then subscribes a chain that, whenever cameraOpened
 * fires, fetches trained data on the background scheduler, checks camera permission and publishes
 * the answer to cameraPermissionGranted. setFlashEnabled only takes effect if called before a
 * resume that still finds no state. pause emits cameraClosed and then drops every subscription.
 */
package io.gallero.sdk.ui.view.mrz

import android.annotation.SuppressLint
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.interactor.FetchMRZTrainedDataUseCase

@SuppressLint("CheckResult")
class MRZCameraPresenter
constructor(
        var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
        private val fetchMRZTrainedDataUseCase: FetchMRZTrainedDataUseCase,
        private val navigator: ActivityBindingNavigator,
        private val backgroundTaskScheduler: Scheduler
) : CrossViewStatePresenter<IMRZCameraView.State>(), IMRZCameraView.Listener {

    private val subscriptions = CompositeDisposable()
    // Null means no configured flash value, so the default state's flash is left as it is.
    private var flashConfiguration : Boolean? = null

    // Sent as the navigation payload for a successful scan.
    data class MRZCodeScanned(val mrzRecognitionResult: MRZRecognitionResult)

    // Runs a single permission check. A false answer first navigates to the permission request and
    // is then still published to the state, so the view can react as well. The subscription is
    // kept so that pause or cancel can dispose it.
    fun checkCameraPermission() {
        checkCameraPermissionUseCase?.let {
            it.checkCameraPermission()
                    .subscribe(Consumer {
                        if (!it) {
                            navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION")
                        }
                        getState<IMRZCameraView.State>().cameraPermissionGranted.onNext(it)
                    }).let { subscriptions.add(it) }
        }
    }

    override fun pause() {
        super.pause()

        // Emitted before the subscriptions are cleared, so the view pauses its camera while the
        // state is still observed.
        getState<IMRZCameraView.State>().cameraClosed.onNext(Signal.signal())

        subscriptions.clear()
        checkCameraPermissionUseCase = null
    }

    override fun onCameraOpened() {

    }

    override fun mrzCodeScanned(result: MRZRecognitionResult?) {
        if (result != null && result.recognitionSuccessful) {
            val extraObject = MRZCodeScanned(result)
            navigator.navigate(extraObject)
        }
    }

    override fun onFlashClicked() {
        // Flips the current flash value; the view's flash subscription then updates the toggle and
        // the torch.
        getState<IMRZCameraView.State>().flash.onNext(!getState<IMRZCameraView.State>().flash.value)
    }

    override fun onActivateCameraPermission() {
        navigator.navigate("NAVIGATE_CAMERA_PERMISSION_SETTINGS")
    }

    override fun onCancelClicked() {
        // Clearing first stops an in-flight permission chain from navigating after the cancel
        // navigation.
        subscriptions.clear()
        navigator.navigate("NAVIGATE_CANCEL_SNAPPING")
    }

    fun resume(view: MRZCameraView) {
        super.resume(view)
        view.listener = this@MRZCameraPresenter

        // State is null only before the first update, so later resumes keep the existing state,
        // flash included.
        if (state == null) {
            updateState(IMRZCameraView.State.DEFAULT)
            flashConfiguration?.let { getState<IMRZCameraView.State>().flash.onNext(it) }
        }

        subscriptions.add(getState<IMRZCameraView.State>()
                .cameraOpened
                .observeOn(backgroundTaskScheduler)
                .flatMap {
                    fetchMRZTrainedDataUseCase.fetch()
                }
                .flatMap {
                    checkCameraPermissionUseCase?.checkCameraPermission()
                }
                .subscribe(Consumer {

                    if (!it) {
                        navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION")
                    }

                    getState<IMRZCameraView.State>()
                            .cameraPermissionGranted
                            .onNext(it)
                }))


        // Emitted only after the subscription above exists, so this resume's signal reaches the
        // fetch-and-check chain.
        getState<IMRZCameraView.State>().cameraOpened.onNext(Signal.signal())
    }

    // Only stored here; it is read in resume when no state exists yet.
    fun setFlashEnabled(isFlashEnabledFromConfigs : Boolean) {
        flashConfiguration = isFlashEnabledFromConfigs
    }
}
