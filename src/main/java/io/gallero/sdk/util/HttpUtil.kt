/*
 * Static helpers. One computes the scale that fits a rotated rectangle inside a view's padded
 * area. The others check HTTP methods, read lines, normalise URL paths, scan string indices and
 * parse clamped second counts.
 */
package io.gallero.sdk.util

import android.graphics.Matrix
import android.graphics.RectF
import android.view.View
import com.google.common.io.LineReader
import java.io.BufferedReader
import java.io.IOException
import java.net.URL
import kotlin.math.min

object HttpUtil {

    @JvmStatic
    fun computeFitScale(view: View, rotationDegreesClockwise: Float, contentRectDest: RectF): Float {
        // Compute the fit-inside scale factor.
        val viewBounds = RectF(0f, 0f, (view.width - view.paddingLeft - view.paddingRight).toFloat(), (view.height - view.paddingBottom - view.paddingTop).toFloat())
        val imageMatrix = Matrix()

        imageMatrix.setRotate(rotationDegreesClockwise, contentRectDest.centerX(), contentRectDest.centerY())
        // mapRect rewrites contentRectDest in place with its rotated bounds, so the caller's
        // rectangle is changed.
        imageMatrix.mapRect(contentRectDest)
        imageMatrix.reset()
        // FILL yields separate x and y scales, and taking the smaller keeps the whole rectangle
        // inside. Example: 200x100 content rotated 90 becomes 100x200, and a 400x300 padded view
        // gives scales of 4 and 1.5, so the result is 1.5.
        imageMatrix.setRectToRect(contentRectDest, viewBounds, Matrix.ScaleToFit.FILL)

        val matrixValues = FloatArray(9)
        imageMatrix.getValues(matrixValues)
        return min(matrixValues[Matrix.MSCALE_X].toDouble(), matrixValues[Matrix.MSCALE_Y].toDouble()).toFloat()
    }

    /** Returns true if a request with this method invalidates cached responses.  */

    @JvmStatic
    fun invalidatesCache(method: String): Boolean {
        // The comparison is case-sensitive, so "post" returns false.
        return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE"
    }

    /** Returns true if the request method may have a request body.  */

    @JvmStatic
    fun permitsRequestBody(method: String): Boolean {
        return method == "POST" || method == "PUT" || method == "PATCH" || method == "DELETE"
    }

    /**
     * Returns all of the lines from `reader` without line terminators.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readLines(reader: BufferedReader): ArrayList<String> {
        val lineReader = LineReader(reader)
        val result = ArrayList<String>()
        while (true) {
            // readLine returns lines without terminators and null at end of input, which ends the
            // loop; an empty reader gives an empty list.
            lineReader.readLine()?.let { result.add(it) } ?: break
        }
        return result
    }

    /** Returns the file part of `url`, always starting with "/".  */
    @JvmStatic
    fun requestPath(url: URL): String {
        // URL.file includes any query, so "a?b" yields "/a?b", and an empty file becomes "/".
        val path = url.file
        return if (path == null) "/"
        else if (!path.startsWith("/")) "/$path"
        else path
    }

    @JvmStatic
    fun skipUntil(pos: Int, input: String, delimiters: String): Int {
        var pos = pos
        // Returns the index of the first delimiter at or after pos, or input.length if there is
        // none.
        while (pos < input.length && delimiters.indexOf(input[pos]) == -1) {
            pos++
        }
        return pos
    }

    @JvmStatic
    fun skipWhitespace(pos: Int, input: String): Int {
        var pos = pos
        while (pos < input.length) {
            val c = input[pos]
            // Only space and tab are skipped; a newline stops the scan.
            if (c != ' ' && c != '\t') break
            pos++
        }
        return pos
    }

    @JvmStatic
    fun parseSeconds(dateval: Int, value: String): Int {
        val seconds: Long

        // Non-numeric text, or a number outside the Long range, makes the caller's fallback
        // dateval the result.
        seconds = try {
            value.toLong()
        } catch (e: NumberFormatException) {
            return dateval // Error.
        }
        // Values are clamped, so "-5" gives 0 and "3000000000" gives Integer.MAX_VALUE.
        if (seconds > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE
        } else if (seconds < 0) {
            return 0
        } else {
            return seconds.toInt()
        }
    }
}
