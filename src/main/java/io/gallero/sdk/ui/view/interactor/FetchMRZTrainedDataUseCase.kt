/*
 * Makes sure the MRZ trained-data blob is present, fetching it through the BlobManager only when
 * it is not available, then emits a single Signal and completes.
 */
package io.gallero.sdk.ui.view.interactor

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import io.gallero.sdk.ui.utils.events.Signal

import net.syvodor.snap.blob.BlobFactory
import net.syvodor.snap.blob.BlobManager

class FetchMRZTrainedDataUseCase(val blobManager: BlobManager, val blobFactory: BlobFactory) {

    fun fetch() = Flowable.create<Signal>({ emitter ->
        val blob = blobFactory.mrzTraineddataBlob()
        if (!blobManager.isBlobAvailable(blob)) {
            blobManager.fetch(blob, true)
        }
        // The Signal is sent after the availability check or fetch call returns, whether or not a
        // fetch was needed.
        emitter.onNext(Signal.signal())
        emitter.onComplete()
    }, BackpressureStrategy.DROP)

}
