/*
 * Draws a dimming overlay on top of its children, with a transparent rounded-rectangle window
 * outlined by a stroke. Colors and stroke width start from theme attributes and a dimension
 * resource, and the setters replace them. The finished overlay is cached in a bitmap the size of
 * the view. Every setter and every layout pass clears the cache, so dispatchDraw rebuilds it on
 * the next frame before drawing it.
 */
package io.gallero.sdk.ui.view.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.FrameLayout
import com.playstore.IlluminarePoker.R

class FinderOverlayView(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * -1 is only a starting value; the init block overwrites these fields whenever a context is
     * given.
     */
    private var overlayColor: Int = -1
    private var strokeColor: Int = -1
    private var strokeWidth: Float = -1f
    private var bitmap: Bitmap? = null

    init {
        context?.let {
            // Reads the theme attribute as a resource id, with 0 when it is missing, and resolves
            // that id to a color. recycle runs in finally so the TypedArray is released even if
            // reading fails.
            overlayColor = ContextCompat.getColor(it, it.obtainStyledAttributes(intArrayOf(R.attr.mrz_camera_overlay_color)).run {
                try {
                    getResourceId(0, 0)
                } finally {
                    recycle()
                }
            })
            strokeColor = ContextCompat.getColor(it, it.obtainStyledAttributes(intArrayOf(R.attr.mrz_camera_overlay_stroke_color)).run {
                try {
                    getResourceId(0, 0)
                } finally {
                    recycle()
                }
            })
            // The pixel size rounds the dimension to whole pixels before it becomes the float that
            // Paint needs.
            strokeWidth = it.resources.getDimensionPixelSize(R.dimen.mrz_finder_stoke_width).toFloat()
        }
    }

    override fun isInEditMode(): Boolean = true

    /**
     * Setup the overlay color atributes for the finder
     */
    fun setOverlayColor(overlayColor: Int) {
        this.overlayColor = overlayColor
        // Clearing the cached bitmap forces dispatchDraw to rebuild it with the new value.
        bitmap = null
        invalidate()
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
        bitmap = null
        invalidate()
    }

    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth.toFloat()
        bitmap = null
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first so the overlay lands on top of them.
        super.dispatchDraw(canvas)

        if (bitmap == null) {
            // A stroke is centred on its path, so insetting the rectangle by half the width keeps
            // the stroke inside the bitmap. For example, a width of 8 puts the edge at 4, and the
            // stroke then covers 0 to 8.
            val half = strokeWidth / 2

            // Uses the current size, so width and height must both be above zero; createBitmap
            // throws otherwise.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bitmap)

            // Fill all the area
            val rectDst = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = overlayColor
            c.drawRect(rectDst, paint)

            // Cut the center rounded rect
            paint.color = Color.TRANSPARENT
            // SRC_OUT keeps the source only where the destination is empty. Drawing a transparent
            // source this way clears the rounded area to full transparency, which punches the
            // window.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            val radiusPixels = resources.getDimensionPixelSize(R.dimen.mrz_finder_corner_radius).toFloat()

            // Cuts the same rectangle the stroke later follows, so the outline covers the cut
            // edge.
            c.drawRoundRect(RectF(half, half, width - half, height - half), radiusPixels, radiusPixels, paint)

            // Draw stroke rounded rect
            val strokePainter = Paint(Paint.ANTI_ALIAS_FLAG)
            strokePainter.color = strokeColor
            strokePainter.style = Paint.Style.STROKE
            strokePainter.strokeJoin = Paint.Join.ROUND
            strokePainter.strokeCap = Paint.Cap.ROUND
            strokePainter.strokeWidth = strokeWidth

            c.drawRoundRect(RectF(half, half, width - half, height - half), radiusPixels, radiusPixels, strokePainter)
        }
        // A null paint draws the cached bitmap with no filtering or alpha change.
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Drops the cache on every layout, even one that keeps the size, so the next draw matches
        // the current bounds.
        bitmap = null
    }
}
