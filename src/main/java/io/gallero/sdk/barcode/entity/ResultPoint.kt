package io.gallero.sdk.barcode.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A corner of a detected barcode, in frame pixels.
 */
@Parcelize
data class ResultPoint(val x: Float, val y: Float) : Parcelable {
    constructor(x: Double, y: Double) : this(x.toFloat(), y.toFloat())
}
