/*
 * Presenter for the camera screen that turns view callbacks into updates of a shared
 * ICameraView.State and into navigation requests. The flash, multi-page and auto-snapping setters
 * only store values; resume copies the non-null ones into the state when it first creates one, so
 * they take effect only if set before that. Each snapped image is saved by saveTakenPictureUseCase
 * on the background scheduler, and the resulting page is added to state.snappedPages on the UI
 * scheduler. Each cameraOpened signal runs a permission check, whose result drives
 * cameraPermissionGranted and the startup-message timer. Long-lived subscriptions sit in
 * subscriptions, which pause, cancel and save clear.
 */
package io.gallero.sdk.ui.view.camera

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import net.syvodor.snap.util.log.Logger
import net.syvodor.snap.util.log.LoggerProvider
import java.util.concurrent.TimeUnit

class CameraPresenter(
        var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
        private val saveTakenPictureUseCase: SaveTakenPictureUseCase,
        val navigator: ActivityBindingNavigator,
        private val backgroundTaskScheduler: Scheduler,
        private val uiScheduler: Scheduler
) : CrossViewStatePresenter<ICameraView.State>(), ICameraView.Listener {

    /**
     * Kept apart from subscriptions so a new snap can dispose just the previous save; clearing
     * subscriptions does not stop it.
     */
    private var saveTakenPictureSubscription: Disposable? = null
    val subscriptions = CompositeDisposable()
    val logger: Logger = LoggerProvider.getLogger()

    data class CloseSnapping(
            val snappedPages: List<Page>
    )

    // configuration

    private var imageScale: Float = 1.0f
    /**
     * Null means not configured, and resume then leaves the default state value for that option.
     */
    private var multiPageConfiguration: Boolean? = null
    private var flashConfiguration: Boolean? = null
    private var autoSnappingConfiguration: Boolean? = null

    fun checkCameraPermission() {
        // Does nothing when the use case is null, for example after pause has cleared it.
        checkCameraPermissionUseCase?.checkCameraPermission()?.subscribe { hasPermission ->
            if (!hasPermission) {
                navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION")
            }
            // if permission granted restart galleroCameraView
            state.cameraPermissionGranted.onNext(hasPermission)
        }?.let {
            subscriptions.add(it)
        }
    }

    override fun onCancelClicked() {
        // Stop the permission and startup-message subscriptions, and a picture save still
        // running, before leaving, so they cannot navigate or update the state afterwards.
        subscriptions.clear()
        saveTakenPictureSubscription?.dispose()
        navigator.navigate("NAVIGATE_CANCEL_SNAPPING")
    }

    override fun onSavePagesClicked() {
        subscriptions.clear()
        navigator.navigate(CloseSnapping(state.snappedPages))
    }

    override fun pageSnapped(index: Int, image: ByteArray) {
        // mark the picture as being processed until it is saved
        state.pictureProcessing.onNext(true)

        // If a second page is snapped before the first is saved, the first save is dropped and
        // only the later page reaches snappedPages.
        saveTakenPictureSubscription?.dispose()
        saveTakenPictureSubscription = saveTakenPictureUseCase.saveTakenPicture(
                image,
                index,
                imageScale
        )
                .subscribeOn(backgroundTaskScheduler)
                .observeOn(uiScheduler)
                .subscribe({ page ->
                    state.snappedPages.add(page)
                    // In multi-page mode the screen stays open and the processing flag is lowered
                    // for the next snap; in single-page mode the first saved page closes snapping
                    // with a one-element list.
                    if (state.multiPage.value) {
                        state.pictureProcessing.onNext(false)
                        state.snappedPagesCount.onNext(state.snappedPages.size) // Update Ui only
                    } else {
                        navigator.navigate(CloseSnapping(state.snappedPages))
                    }
                }, { error ->
                    state.pictureProcessing.onNext(false)
                    // On failure no page is added, but the processing flag is lowered so the user
                    // can snap again.
                    logger.logException(error)
                })
    }

    override fun pause() {
        super.pause()

        // Emitted before the subscriptions are cleared, so observers of cameraClosed are told to
        // close the camera.
        state.cameraClosed.onNext(Signal.signal())
        subscriptions.clear()
        checkCameraPermissionUseCase = null
    }

    fun resume(view: CameraView) {
        super.resume(view)

        view.listener = this

        // Only the first resume builds the state and applies the stored configuration; later
        // resumes keep the existing state and its toggled values.
        if (state == null) {
            updateState(ICameraView.State.DEFAULT)

            flashConfiguration?.let {
                state.flash.onNext(it)
            }

            multiPageConfiguration?.let {
                state.multiPage.onNext(it)
            }

            autoSnappingConfiguration?.let {
                state.autoSnapping.onNext(it)
            }
        }

        // Each cameraOpened signal triggers a permission check; a denial also requests the
        // permission, and the result, true or false, is pushed to cameraPermissionGranted.
        subscriptions.add(state.cameraOpened
                .flatMap { checkCameraPermissionUseCase?.checkCameraPermission() }
                .subscribe { hasPermission ->
                    if (!hasPermission) {
                        navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION")
                    }
                    state.cameraPermissionGranted.onNext(hasPermission)
                })
        // When permission is granted, the startup message is hidden and a timer is armed: each
        // later true value on showStartupMessage is turned back to false 5 seconds after it was
        // emitted.
        subscriptions.add(state.cameraPermissionGranted.filter(truthyFilter).subscribe {
            state.showStartupMessage.onNext(false)

            // Added to subscriptions so that pause and the close actions also stop the pending
            // timer.
            subscriptions.add(
                state.showStartupMessage
                        .filter(truthyFilter)
                        .delay(5, TimeUnit.SECONDS)
                        .subscribe {
                            state.showStartupMessage.onNext(false)
                        }
            )
        })

        // Emitted last, after the subscriptions above exist, so this resume's own signal reaches
        // the permission check.
        state.cameraOpened.onNext(Signal.signal())
    }

    override fun onActivateCameraPermission() {
        navigator.navigate("NAVIGATE_CAMERA_PERMISSION_SETTINGS")
    }


    override fun onAutoSnappingClicked() {
        // Toggles from the current value, so false becomes true and true becomes false.
        state.autoSnapping.onNext(!state.autoSnapping.value)
    }

    override fun onCameraOpened() {
        state.pictureProcessing.onNext(false)
    }

    override fun onFlashClicked() {
        state.flash.onNext(!state.flash.value)
    }

    override fun onMultiPageClicked() {
        state.multiPage.onNext(!state.multiPage.value)
    }

    fun setAutoSnappingEnabled(enabled: Boolean) {
        autoSnappingConfiguration = enabled
    }

    fun setFlashEnabled(enabled: Boolean) {
        flashConfiguration = enabled
    }

    /**
     * Read at every snap, so unlike the other setters a change applies to the next picture right
     * away.
     */
    fun setImageScale(imageScale: Float) {
        this.imageScale = imageScale
    }

    fun setMultiPageEnabled(enabled: Boolean) {
        multiPageConfiguration = enabled
    }

}
