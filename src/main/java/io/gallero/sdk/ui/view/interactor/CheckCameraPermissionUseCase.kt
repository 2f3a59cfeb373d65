/*
 * Reports once, as a Flowable, whether the CAMERA runtime permission is granted to the given
 * Context; the check runs on each subscription, so every subscriber gets a fresh answer.
 */
package io.gallero.sdk.ui.view.interactor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class CheckCameraPermissionUseCase(private val context: Context) {

  fun checkCameraPermission(): Flowable<Boolean> =
      Flowable.create({
        val isGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        it.onNext(isGranted)
        it.onComplete()
      }, BackpressureStrategy.DROP)

}
