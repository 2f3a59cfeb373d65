/*
 * Presenter for a screen where the user adjusts a page's crop polygon and rotation. On the first
 * resume with no state, it runs contour detection on the page's original preview image in the
 * background. It then pushes the decoded bitmap, detected lines and a starting polygon into the
 * view state on the UI scheduler. Save signals go through a processor so cropping and rotating run
 * on the background scheduler before navigating with the edited page. setPage must be called
 * before resume, and pause disposes both subscriptions, which resume adds again.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PolygonHelper
import io.gallero.sdk.process.PageProcessor
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator
import net.syvodor.snap.entity.RotationType
import net.syvodor.snap.lib.detector.ContourDetector
import net.syvodor.snap.lib.detector.DetectionResult

class EditPolygonPresenter(

    private val pageProcessor: PageProcessor,

    private val pageFileStorage: PageFileStorage,

    private val navigator: ActivityBindingNavigator,

    private val backgroundTaskScheduler: Scheduler,

    private val uiScheduler: Scheduler
) : CrossViewStatePresenter<IEditPolygonView.State>(), IEditPolygonView.Listener {

    /**
     * Assigned only through setPage; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var page: Page
    /**
     * A PublishProcessor does not buffer, so a signal sent while the save chain is not subscribed
     * (after pause) is lost.
     */
    private val save = PublishProcessor.create<Signal>()

    data class FinishEdit(val page: Page)

    /**
     * Carries detection output from the background thread to the UI; either line list may be null
     * and is checked before emitting.
     */
    internal data class BitmapLines(val horizontal: List<*>?, val vertical: List<*>?, val bitmap: Bitmap, val polygon: List<*>)

    private val subscription: CompositeDisposable = CompositeDisposable()

    override fun pause() {
        super.pause()
        // clear() disposes the chains but keeps the container usable, so resume can add to it
        // again.
        subscription.clear()
    }

    fun resume(view: EditPolygonView) {
        super.resume(view)

        view.listener = this

        // Detection runs only when no state exists yet.
        if (state == null) {
            // A fresh state per screen: the shared default would carry one page's rotation to the next.
            updateState(IEditPolygonView.State())

            subscription.add(
                Flowable.fromCallable { pageFileStorage.getPreviewImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path }
                    .map { path ->

                        val detector = ContourDetector()

                        // These four results count as a usable detection, but a non-empty stored
                        // page polygon still takes precedence over the detector's.
                        when (detector.detect(path)) {
                            DetectionResult.DETECTED, DetectionResult.TOO_SMALL,
                            DetectionResult.OK_BUT_BAD_ANGLES, DetectionResult.OK_BUT_BAD_ASPECT_RATIO -> {
                                val horizontals = detector.horizontalLines
                                val verticals = detector.verticalLines
                                val polygon =
                                    if (page.polygon.isEmpty()) detector.polygonF else page.polygon
                                val bitmap = BitmapFactory.decodeFile(path)
                                BitmapLines(horizontals, verticals, bitmap, polygon)
                            }
                            else -> {
                                val horizontals = detector.horizontalLines
                                val verticals = detector.verticalLines
                                val bitmap = BitmapFactory.decodeFile(path)
                                // Fallback order: stored polygon first, then the detector's, and
                                // PolygonHelper.fulPolygon only when both are empty.
                                val polygon = when {
                                    page.polygon.isEmpty() &&
                                        detector.polygonF.isEmpty() ->
                                        PolygonHelper.fulPolygon
                                    page.polygon.isNotEmpty() ->
                                        page.polygon
                                    else -> detector.polygonF
                                }
                                BitmapLines(horizontals, verticals, bitmap, polygon)

                            }
                        }
                    }
                    .observeOn(uiScheduler)
                    .subscribeOn(backgroundTaskScheduler)
                    .subscribe {

                        // Repeats the stored-polygon preference, emitting a toList() copy of
                        // page.polygon rather than the list held in BitmapLines.
                        if (page.polygon.isEmpty()) {
                            state!!.polygon.onNext(it.polygon)
                        } else {
                            state!!.polygon.onNext(page.polygon.toList())
                        }
                        state!!.image.onNext(it.bitmap)
                        if (it.horizontal != null) {
                            state!!.horizontal.onNext(it.horizontal)
                        }
                        if (it.vertical != null) {
                            state!!.vertical.onNext(it.vertical)
                        }

                    }
            )
        }

        // Subscribed on every resume because pause clears it; the chain captures this view to read
        // its edited polygon.
        subscription.add(
            save.map {
                state!!.loadingStarted.onNext(Signal.signal())
                it
            }
                .observeOn(backgroundTaskScheduler)
                .map {
                    val polygon = view.polygon
                    // Converts degrees to quarter turns in the opposite sign, e.g. 90 gives -1 and
                    // 270 gives -3; toInt truncates any fraction toward zero.
                    val rotations = (state!!.rotation.getDegrees().toFloat() / -90f).toInt()
                    val editedPage = pageProcessor.cropAndRotate(page, rotations, polygon)
                    // Navigation is issued from the background scheduler, before loadingFinished
                    // reaches the view.
                    navigator.navigate(FinishEdit(editedPage))
                    Signal.signal()
                }
                .subscribeOn(uiScheduler)
                .observeOn(uiScheduler)
                .subscribe {
                    state!!.loadingFinished.onNext(Signal.signal())
                })
    }

    override fun rotate() {
        state!!.rotate.onNext(Signal.signal())
        // The view gets the rotate signal first; the stored rotation is then advanced clockwise
        // and later read by the save chain.
        val rotation = RotationType.rotateClockwise(state!!.rotation)
        state!!.rotation = rotation
    }

    override fun save() {
        state!!.loadingStarted.onNext(Signal.signal())
        save.onNext(Signal.signal())
    }

    override fun cancel() {
        // Leaves without cropping; the page is not passed to the navigator.
        navigator.navigate("CANCEL")
    }

    fun setPage(page: Page) {
        // Must run before resume, since both chains read page.
        this.page = page
    }
}
