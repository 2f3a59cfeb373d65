/*
 * Declares the view contract: a three-action listener, a no-op listener that doubles as the
 * combiner for the view's combineLatest and withLatestFrom calls, and a State bundling the streams
 * the view subscribes to.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal
import net.syvodor.snap.entity.RotationType

interface IEditPolygonView : StatelessView<Any> {

    interface Listener {
        fun cancel()
        fun rotate()
        fun save()

        companion object {
            val NULL = NullListener
        }
    }

    // No-op listener that also serves as the combiner for the view's combined streams
    object NullListener : Listener, BiFunction<List<*>, Bitmap, EditPolygonView.EditPolygonViewState>,
            Function3<Signal, Bitmap, Signal, Bitmap>,
            Function4<List<*>, List<*>, Bitmap, Signal, EditPolygonView.LinesViewState> {
        override fun apply(polygon: List<*>, image: Bitmap): EditPolygonView.EditPolygonViewState {
            return EditPolygonView.EditPolygonViewState(polygon, image)
        }

        /**
         * Used by the rotate stream's withLatestFrom, where the result is ignored, so passing the
         * image through is enough.
         */
        override fun apply(rotate: Signal, image: Bitmap, polygonSet: Signal): Bitmap {
            return image
        }

        override fun apply(horizontal: List<*>, vertical: List<*>, image: Bitmap, polygonSet: Signal): EditPolygonView.LinesViewState {
            // Arguments arrive horizontal first but the constructor takes vertical first; the
            // named properties keep them matched.
            return EditPolygonView.LinesViewState(vertical, horizontal, image)
        }

        override fun cancel() {}
        override fun rotate() {}
        override fun save() {}
    }


    class State {
        /**
         * Behavior processors replay their latest value to new subscribers, so polygon, image,
         * lines and polygonSet pushed before updateState are still seen; the publish processors
         * forward only signals sent after subscription.
         */
        val loadingStarted = PublishProcessor.create<Signal>()
        val loadingFinished = PublishProcessor.create<Signal>()
        val polygonSet = BehaviorProcessor.create<Signal>()
        var rotation = RotationType.ROTATION_0
        val rotate = PublishProcessor.create<Signal>()
        val polygon = BehaviorProcessor.create<List<*>>()
        val image = BehaviorProcessor.create<Bitmap>()
        val horizontal = BehaviorProcessor.create<List<*>>()
        val vertical = BehaviorProcessor.create<List<*>>()

        companion object {
            // A single shared instance, used by each view until updateState replaces it.
            @JvmField val DEFAULT = State()
        }
    }
}
