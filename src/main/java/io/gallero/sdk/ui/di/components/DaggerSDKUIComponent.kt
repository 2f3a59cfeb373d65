/*
 * Exposes SDK dependencies to UI code by delegating to an SdkComponent taken from a
 * DaggerCameraComponent, and supplies RxJava schedulers directly. Each delegating accessor turns a
 * null from the wrapped component into a NullPointerException rather than passing it on, while the
 * scheduler accessors use neither wrapped object.
 */
package io.gallero.sdk.ui.di.components

import android.content.Context

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageSettings

import net.syvodor.snap.blob.BlobFactory
import net.syvodor.snap.blob.BlobManager
import net.syvodor.snap.injection.SdkComponent
import net.syvodor.snap.process.RxModule

class DaggerSDKUIComponent internal constructor(component: DaggerCameraComponent) {

    /**
     * Both casts run once at construction, so a property of the wrong type throws
     * ClassCastException here rather than on first use.
     */
    private var rxModule: RxModule = component.sDKUIComponent as RxModule
    private var sdkComponent: SdkComponent = component.providesNavigatorProvider as SdkComponent

    fun provideContext(): Context = sdkComponent.provideContext()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")

    /**
     * RxJava's shared I/O pool for blocking work, meant to be paired with the main-thread
     * scheduler below for observing results.
     */
    fun provideBackgroundTaskScheduler(): Scheduler = Schedulers.io()

    fun provideUiScheduler(): Scheduler = AndroidSchedulers.mainThread()

    fun blobFactory(): BlobFactory = sdkComponent.blobFactory()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")

    fun blobManager(): BlobManager = sdkComponent.blobManger()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")

    fun pageStorageSettings(): PageStorageSettings = sdkComponent.providePageStorageSettings()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")

    fun pageFileStorage(): PageFileStorage = sdkComponent.providePageFileStorage()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")

    fun pageStorage(): PageStorage = sdkComponent.providePageStorage()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")

    /**
     * The builder returns a new DaggerCameraComponent on every call, not a DaggerSDKUIComponent.
     */
    companion object {
        /** The builder that takes the RxModule and the SdkComponent. */
        @JvmStatic
        fun builder(): DaggerCameraComponent = DaggerCameraComponent()
    }
}
