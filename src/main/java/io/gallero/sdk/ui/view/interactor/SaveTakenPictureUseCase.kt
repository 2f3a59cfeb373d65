/*
 * Stores a captured camera image with its orientation and scale as a draft page through the
 * repository, and emits the resulting Page once to each subscriber.
 */
package io.gallero.sdk.ui.view.interactor

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.gallero.sdk.persistence.DraftPagesRepository
import io.gallero.sdk.persistence.Page

import java.io.IOException

class SaveTakenPictureUseCase(private val draftSnapRepository: DraftPagesRepository) {
    fun saveTakenPicture(image: ByteArray, imageOrientation: Int, imageScale: Float) =
            Flowable.create<Page>({ emmiter ->
                try {
                    // An IOException from the repository skips onNext and goes to onError, so a
                    // subscriber gets either one Page followed by completion, or only the error.
                    emmiter.onNext(draftSnapRepository.addTakenPicture(image, imageOrientation, imageScale))
                    emmiter.onComplete()
                } catch (e: IOException) {
                    // The subscriber's error handler logs it and ends the processing state.
                    emmiter.onError(e)
                }
            }, BackpressureStrategy.DROP)
}
