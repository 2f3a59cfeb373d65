/*
 * Finishes camera setup after the open delay: it applies continuous focus and the current flash
 * value, tells the listener the camera opened, and starts following the state streams. The
 * auto-snapping, picture-processing and multi-page streams are merged into CameraView.CameraMode
 * for updateCameraMode. The flash, multi-page and startup-message streams feed their own handlers,
 * and CameraViewSubscriber picks each handler from the index passed here. All four subscriptions
 * live in subscribtions and end when the camera closes or the view detaches.
 */
package io.gallero.sdk.ui.view.camera

import com.playstore.IlluminarePoker.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import net.syvodor.snap.camera.GalleroCameraView

internal class CameraViewOpenedRunnable(val callback: CameraViewCameraOpenCallback) : Runnable {
    override fun run() {
        callback.cameraView.findViewById<GalleroCameraView>(R.id.galleroCameraView).continuousFocus()
        callback.cameraView.findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(callback.cameraView.state.flash.value)
        callback.cameraView.listener.onCameraOpened()

        // combineLatest emits only after each of the three streams has emitted once, then again
        // whenever any of them emits.
        callback.cameraView.subscribtions.add(Flowable.combineLatest(callback.cameraView.state.autoSnapping,
                callback.cameraView.state.pictureProcessing,
                callback.cameraView.state.multiPage,
                Function3<Boolean, Boolean, Boolean, CameraView.CameraMode> { autoSnapping, pictureProcessing, multiPage ->
                    CameraView.CameraMode(autoSnapping, pictureProcessing, multiPage)
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CameraViewSubscriber(this, 0)))


        callback.cameraView.subscribtions.add(callback.cameraView.state.flash
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CameraViewSubscriber(this, 1)))

        callback.cameraView.subscribtions.add(callback.cameraView.state.multiPage
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CameraViewSubscriber(this, 2)))

        callback.cameraView.subscribtions.add(callback.cameraView.state.showStartupMessage
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CameraViewSubscriber(this, 3)))

    }
}
