package io.gallero.sdk.barcode.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A decoded barcode: its text, raw bytes (when the symbology gives them), corners and format.
 */
@Parcelize
class BarcodeScanningResult(
        val text: String,
        val rawBytes: ByteArray?,
        val cornerPoints: Array<out ResultPoint?>,
        val format: BarcodeFormat
) : Parcelable
