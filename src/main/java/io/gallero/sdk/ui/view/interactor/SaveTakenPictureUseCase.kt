package io.gallero.sdk.ui.view.interactor

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.gallero.sdk.persistence.DraftPagesRepository
import io.gallero.sdk.persistence.Page

import java.io.IOException

import net.syvodor.snap.util.log.LoggerProvider

class SaveTakenPictureUseCase(private val draftSnapRepository: DraftPagesRepository) {
    fun saveTakenPicture(image: ByteArray, imageOrientation: Int, imageScale: Float) =
            Flowable.create<Page>({ emmiter ->
                try {
                    emmiter.onNext(draftSnapRepository.addTakenPicture(image, imageOrientation, imageScale))
                } catch (e: IOException) {
                    LoggerProvider.getLogger().logException(e)
                }
                emmiter.onComplete()
            }, BackpressureStrategy.DROP)
}
