/*
 * Supplies page polygons in normalized coordinates, where (0,0) and (1,1) are opposite image
 * corners: fulPolygon returns the whole-page outline, and rotatePolygon turns each point about the
 * center (0.5, 0.5).
 */
package io.gallero.sdk.persistence

import android.graphics.PointF

class PolygonHelper {
    companion object {
        @JvmStatic
        val fulPolygon: ArrayList<PointF>
            get() {
                // A new list is built on every access, so callers may change it freely.
                val fullPolygon = ArrayList<PointF>()
                fullPolygon.add(PointF(0f, 0f))
                fullPolygon.add(PointF(0f, 1f))
                fullPolygon.add(PointF(1f, 1f))
                fullPolygon.add(PointF(1f, 0f))
                return fullPolygon
            }

        @JvmStatic
        fun rotatePolygon(polygon: List<PointF>, angle: Float): List<PointF> {
            val result = ArrayList<PointF>()
            val angleRad = (angle.toDouble() * Math.PI / 180f).toFloat()
            for (pt in polygon) {
                // At 90 degrees, (0,0) maps to (1,0) and (1,0) to (1,1).
                val px = (pt.x - 0.5f) * Math.cos(angleRad.toDouble()).toFloat() + 0.5f + (0.5f - pt.y) * Math.sin(angleRad.toDouble()).toFloat()
                val py = (pt.y - 0.5f) * Math.cos(angleRad.toDouble()).toFloat() + 0.5f + (pt.x - 0.5f) * Math.sin(angleRad.toDouble()).toFloat()
                result.add(PointF(px, py))
            }
            return result
        }
    }
}
