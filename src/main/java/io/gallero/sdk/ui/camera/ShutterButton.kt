/*
 * Draws a shutter control that switches between a static manual button and an auto button whose
 * two images spin in opposite directions. Construction inflates the layout and applies optional
 * colors and a drawable from XML attributes, using the same public setters that callers can use
 * later. The spin animators are only built in onAttachedToWindow, so showAutoButton and
 * showManualButton skip starting or cancelling them until the view has been attached. Attaching
 * starts the spin if the auto button is already visible, and detaching cancels it.
 */
package io.gallero.sdk.ui.camera

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.view.animation.LinearInterpolator

import com.playstore.IlluminarePoker.R

/**
 * Custom view that represents a shutter button. Its purpose is to switch
 * between auto snapping (displaying two elements which simulate a rotation) or
 * manual snapping.
 */
class ShutterButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Milliseconds for one full turn of the outer auto image. The inner image uses the shorter
     * value below, so the two turn at different speeds.
     */
    private val TAKE_PICTURE_OUTER_DURATION_MS: Int
    private val TAKE_PICTURE_INNER_DURATION_MS: Int

    private lateinit var outerAnimator: ObjectAnimator
    private lateinit var innerAnimator: ObjectAnimator

    init {
        LayoutInflater.from(context).inflate(R.layout.shutter_button, this, true)

        // Each color uses 0 as its "not set" marker, so a color attribute that resolves to 0
        // (fully transparent black) is ignored and the layout's own color stays.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ShutterButton, 0, 0).apply {
            try {
                val manualBtnDrawable = getDrawable(R.styleable.ShutterButton_galleroSdkShutterButtonManualDrawable)
                if (manualBtnDrawable != null) {
                    setManualButtonDrawable(manualBtnDrawable)
                }
                val shutterButtonManualOuterColor = getColor(R.styleable.ShutterButton_galleroSdkShutterButtonManualOuterColor, 0)
                if (shutterButtonManualOuterColor != 0) {
                    setShutterButtonManualOuterColor(shutterButtonManualOuterColor)
                }
                val shutterButtonManualInnerColor = getColor(R.styleable.ShutterButton_galleroSdkShutterButtonManualInnerColor, 0)
                if (shutterButtonManualInnerColor != 0) {
                    setShutterButtonManualInnerColor(shutterButtonManualInnerColor)
                }
                val shutterButtonAutoOuterColor = getColor(R.styleable.ShutterButton_galleroSdkShutterButtonAutoOuterColor, 0)
                if (shutterButtonAutoOuterColor != 0) {
                    setShutterButtonAutoOuterColor(shutterButtonAutoOuterColor)
                }
                val shutterButtonAutoInnerColor = getColor(R.styleable.ShutterButton_galleroSdkShutterButtonAutoInnerColor, 0)
                if (shutterButtonAutoInnerColor != 0) {
                    setShutterButtonAutoInnerColor(shutterButtonAutoInnerColor)
                }
            } finally {
                // This runs in finally so the TypedArray is recycled even when reading or applying
                // an attribute throws.
                recycle()
            }
        }

        TAKE_PICTURE_OUTER_DURATION_MS = 3600
        TAKE_PICTURE_INNER_DURATION_MS = 2500
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The inner image turns from 0 to 360 degrees with a linear interpolator and infinite
        // restarts, which gives a constant spin. At 2500 ms per turn it covers 129.6 degrees in
        // 900 ms.
        innerAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.take_picture_auto_inner),
                "rotation", 0f, 360f)
        innerAnimator.repeatCount = ObjectAnimator.INFINITE
        innerAnimator.repeatMode = ObjectAnimator.RESTART
        innerAnimator.duration = TAKE_PICTURE_INNER_DURATION_MS.toLong()
        innerAnimator.setInterpolator(LinearInterpolator())

        // The outer image runs from 360 to 0, the opposite direction, at 3600 ms per turn, so
        // after 900 ms it has turned back 90 degrees.
        outerAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.take_picture_auto_outer),
                "rotation", 360f, 0f)
        outerAnimator.repeatCount = ObjectAnimator.INFINITE
        outerAnimator.repeatMode = ObjectAnimator.RESTART
        outerAnimator.duration = TAKE_PICTURE_OUTER_DURATION_MS.toLong()
        outerAnimator.setInterpolator(LinearInterpolator())
        // The auto button may have been shown before the view was attached.
        if (findViewById<View>(R.id.takePictureAutoBtn).visibility == View.VISIBLE) {
            innerAnimator.start()
            outerAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any running spin on detach. A later attach builds fresh animators.
        if (innerAnimator.isRunning) {
            innerAnimator.cancel()
        }
        if (outerAnimator.isRunning) {
            outerAnimator.cancel()
        }
    }

    fun setShutterButtonAutoInnerColor(@ColorInt color: Int) {
        // Applies one tint to both spinning images, the outer and the inner alike.
        val autoOuterBmp = (findViewById<View>(R.id.take_picture_auto_outer) as AppCompatImageView)
        autoOuterBmp.setColorFilter(color)
        val autoInnerBmp = (findViewById<View>(R.id.take_picture_auto_inner) as AppCompatImageView)
        autoInnerBmp.setColorFilter(color)
    }

    fun setShutterButtonAutoOuterColor(@ColorInt color: Int) {
        val autoOuterRL = findViewById<View>(R.id.takePictureAutoBtn) as FrameLayout
        val background = autoOuterRL.background as GradientDrawable
        // mutate() gives this view its own drawable state, so changing the fill does not alter
        // other views that share the same background resource. The cast throws ClassCastException
        // if the container's background is not a GradientDrawable.
        val shape = background.mutate() as GradientDrawable
        shape.setColor(color)
    }

    /**
     * This method allows programmers to change the outer circle's color.
     *
     * @param color int value of the color to apply
     */
    fun setShutterButtonManualOuterColor(@ColorInt color: Int) {
        val manualOuterRL = (findViewById<View>(R.id.takePictureManualBtn) as FrameLayout)
        val background = manualOuterRL.background as GradientDrawable
        val shape = background.mutate() as GradientDrawable
        shape.setColor(color)
    }

    /**
     * This method toggles the shutter button so that the auto snapping
     * button is shown.
     */
    fun showAutoButton() {
        (findViewById<View>(R.id.takePictureManualBtn) as FrameLayout).visibility = View.GONE
        (findViewById<View>(R.id.takePictureAutoBtn) as FrameLayout).visibility = View.VISIBLE
        // Only innerAnimator is checked, which is enough because onAttachedToWindow assigns both
        // animators together. Before attach, only the visibility changes, and the spin starts once
        // the view is attached.
        if (::innerAnimator.isInitialized) {
            innerAnimator.start()
            outerAnimator.start()
        }
    }

    /**
     * This method toggles the shutter button so that the manual snapping
     * button is shown.
     */
    fun showManualButton() {
        (findViewById<View>(R.id.takePictureManualBtn) as FrameLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.takePictureAutoBtn) as FrameLayout).visibility = View.GONE
        // Before attach there is nothing to cancel, so only the manual button becomes visible.
        if (::innerAnimator.isInitialized) {
            innerAnimator.cancel()
            outerAnimator.cancel()
        }
    }

    fun setManualButtonDrawable(drawable: Drawable) {
        val manualBtnImage = findViewById<View>(R.id.take_picture_manual) as AppCompatImageView
        manualBtnImage.setImageDrawable(drawable)
    }

    fun setShutterButtonManualInnerColor(@ColorInt color: Int) {
        val manualBtnImage = findViewById<View>(R.id.take_picture_manual) as AppCompatImageView
        // Tints the manual image, including a drawable set through setManualButtonDrawable, since
        // both act on the same view.
        manualBtnImage.setColorFilter(color)
    }
}
