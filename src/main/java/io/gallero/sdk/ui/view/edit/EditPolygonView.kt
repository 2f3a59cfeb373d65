/*
 * Hosts the polygon editing screen, forwarding cancel, rotate and done taps to a listener and
 * drawing from the reactive streams of a State given to updateState. Those streams are observed on
 * the main thread: polygon and image set the image view, which then signals polygonSet so guide
 * lines and rotation can follow. On detach the edited polygon is written back into the state and
 * all subscriptions are disposed.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.playstore.IlluminarePoker.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.ui.utils.events.Signal
import java.util.concurrent.TimeUnit
import net.syvodor.snap.ui.EditPolygonImageView
import net.syvodor.snap.ui.MagnifierView

class EditPolygonView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), IEditPolygonView {

    /**
     * Starts as the no-op listener, so taps before one is set do nothing.
     */
    var listener: IEditPolygonView.Listener = IEditPolygonView.Listener.NULL
    private val subscribtions = CompositeDisposable()
    var state = IEditPolygonView.State.DEFAULT
    lateinit var progressBar: ProgressBar
    lateinit var magnifierView: MagnifierView
    private lateinit var cancel: TextView
    lateinit var rotate: TextView
    private lateinit var done: TextView
    lateinit var editPolygonImageView: EditPolygonImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.polygon_view, this, true)
        progressBar = findViewById(R.id.progress) as ProgressBar
        magnifierView = findViewById(R.id.magnifier) as MagnifierView
        cancel = findViewById(R.id.cancel) as TextView
        rotate = findViewById(R.id.rotate) as TextView
        done = findViewById(R.id.done) as TextView

        editPolygonImageView = findViewById(R.id.image) as EditPolygonImageView
        editPolygonImageView.setEditPolygonAnimationEndListener(object : EditPolygonImageView.EditPolygonAnimationEndListener {
            override fun onAnimationEnded() {
                rotate.isClickable = true
            }
        })
        // Rotate stays unclickable until the image view reports its animation ended, so a second
        // rotation cannot start mid-animation.
        rotate.setOnClickListener {
            rotate.isClickable = false
            listener.rotate()
        }
        cancel.setOnClickListener { listener.cancel() }
        done.setOnClickListener { listener.save() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rotation is read from the state only here, on each attach.
        editPolygonImageView.rotation = state.rotation.degrees.toFloat()
    }

    override fun onDetachedFromWindow() {
        // Stores the user's edited corners in the BehaviorProcessor, so the next subscriber to
        // state.polygon gets them instead of the originally loaded polygon.
        state.polygon.onNext(editPolygonImageView.polygon)
        subscribtions.clear()
        super.onDetachedFromWindow()
    }

    override fun updateState(newState: Any) {
        state = newState as IEditPolygonView.State
        subscribtions.add(state.loadingStarted.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ progressBar.visibility = View.VISIBLE }))
        // Hides the spinner two seconds after each loadingFinished signal.
        subscribtions.add(state.loadingFinished.delay(2, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ progressBar.visibility = View.GONE }))
        subscribtions.add(state.image.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { editPolygonImageView.setImageBitmap(it) })
        // Emits once both polygon and image have a value, then on any change of either.
        subscribtions.add(Flowable.combineLatest(state.polygon, state.image, IEditPolygonView.NullListener)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // setPolygon runs later from the main thread's queue, while polygonSet fires
                    // now; the lines stream's own posted setLines still lands after it.
                    editPolygonImageView.post { editPolygonImageView.setPolygon(it.polygon) }
                    magnifierView.setupMagnifier(editPolygonImageView)
                    editPolygonImageView.invalidate()
                    state.polygonSet.onNext(Signal.signal())
                })
        // Waits for the first polygonSet, so lines are drawn only over an image that already has a
        // polygon.
        subscribtions.add(Flowable.combineLatest(state.horizontal, state.vertical, state.image, state.polygonSet, IEditPolygonView.NullListener)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    editPolygonImageView.post { editPolygonImageView.setLines(it.horizontal, it.vertical) }
                })
        // Rotate signals arriving before an image and a polygonSet exist are dropped; the combined
        // bitmap itself is ignored.
        subscribtions.add(state.rotate.withLatestFrom(state.image, state.polygonSet, IEditPolygonView.NullListener)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    editPolygonImageView.rotateClockwise()
                })
    }

    /**
     * The user's current edit, read from the image view rather than the state.
     */
    val polygon : List<PointF>
        get() = editPolygonImageView.polygon

    data class EditPolygonViewState(val polygon: List<*>, val image: Bitmap)
    data class LinesViewState(val vertical: List<*>, val horizontal: List<*>, val image: Bitmap)

}
