package io.gallero.sdk.persistence

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.sdk.process.ImageFilterType
import kotlinx.android.parcel.Parcelize
import net.syvodor.snap.lib.detector.DetectionResult

/**
 * A page kept in [PageStorage]: its id (the name of its folder), the document polygon in
 * normalized 0..1 points, the detection status and the applied filter.
 */
@Parcelize
class Page @JvmOverloads constructor(
        val pageId: String,
        val polygon: List<PointF>,
        val detectionStatus: DetectionResult,
        val filter: ImageFilterType = ImageFilterType.NONE
) : Parcelable
