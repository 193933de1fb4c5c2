/*
 * Tests TimerView, a two-digit counter whose unitType attribute picks the unit label and the range
 * its digits wrap in. When the boolean argument of updateDigits is true, the value is shown at
 * once. When it is false, each changed digit flips: the old value shows in a top view and the new
 * one in a below view, while the static digit view hides. Checks read texts and visibility
 * straight after the call, then lay the view out and advance the looper to measure where a flip
 * leaves each digit.
 */
package com.torlanix.views.timer

import android.graphics.Matrix
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.torlanix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TimerViewTest {

    private fun timer(unitType: String): TimerView {
        // unitType is given as a string attribute; the tests use "0" (days), "1" (hours), "2"
        // (minutes) and "3" (seconds).
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.unitType, unitType).build()
        return TimerView(RuntimeEnvironment.getApplication(), attrs)
    }

    private fun TimerView.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun TimerView.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE
    /**
     * measure(0, 0) passes unspecified specs, so the view takes its wanted size; layout then gives
     * the real heights and edges that the checks divide by and compare.
     */
    private fun TimerView.laidOut() = apply { measure(0, 0); layout(0, 0, measuredWidth, measuredHeight) }

    /** Where a digit is drawn once its flip has ended, in digit heights: 0 in place, -1 out above. */
    private fun TimerView.settledShift(id: Int): Float {
        val digit = laidOut().findViewById<View>(id)!!
        // 400 ms of looper time lets the flip run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // A digit with no animation is drawn where it was laid out, which is a shift of 0.
        val animation = digit.animation ?: return 0f
        // Samples the animation's transform at the current animation clock, after the flip has
        // ended.
        val drawn = Transformation().also { animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), it) }
        // MTRANS_Y is the matrix's vertical translation in pixels; dividing by the digit's height
        // gives digit heights, so a full shift upward gives -1.
        return FloatArray(9).also { drawn.matrix.getValues(it) }[Matrix.MTRANS_Y] / digit.height
    }

    @Test
    fun showsTwoDigitsAndFlipsTheChangedOne() {
        val view = timer("2")
        assertEquals("Minutes", view.text(R.id.time_unit))

        // With true, 7 is shown directly as "0" and "7", with no flip.
        view.updateDigits(7, true)
        assertEquals("0", view.text(R.id.tens_digit))
        assertEquals("7", view.text(R.id.units_digit))

        // From 7 to 6 only the units digit changes, so only it flips.
        view.updateDigits(6, false)
        // the units digit flips: the old value goes out on top, the new one comes in below
        assertEquals("7", view.text(R.id.top_units_digit))
        assertEquals("6", view.text(R.id.below_units_digit))
        assertEquals(true, view.shown(R.id.top_units_digit))
        assertEquals(false, view.shown(R.id.units_digit))
        // the unchanged tens digit stays static
        assertEquals(true, view.shown(R.id.tens_digit))
        assertEquals(false, view.shown(R.id.top_tens_digit))
        // once the flip has ended, the old digit stays out of view above and the new one in place
        assertEquals(-1f, view.settledShift(R.id.top_units_digit), 0f)
        assertEquals(0f, view.settledShift(R.id.below_units_digit), 0f)

        // a tens flip (10 to 09) keeps the units digit right of the tens digit
        view.updateDigits(10, true)
        view.updateDigits(9, false)
        val tens = view.laidOut().findViewById<View>(R.id.top_tens_digit)!!
        // The laid-out right edge of the tens digit and the left edge of the units digit must
        // coincide.
        assertEquals(tens.right, view.findViewById<View>(R.id.below_units_digit)!!.left)
    }

    @Test
    fun digitsWrapPerUnit() {
        val seconds = timer("3")
        seconds.updateDigits(1, true)
        // The top digits then read 00, not the 01 shown before; in the days case below they read
        // 01 after 11 was shown. The outgoing digits therefore follow the unit's range rather than
        // the earlier value.
        seconds.updateDigits(59, false)
        assertEquals("0", seconds.text(R.id.top_tens_digit))
        assertEquals("0", seconds.text(R.id.top_units_digit))

        // hours: 20 to 19 and 00 to 23 flip out a 0
        val hours = timer("1")
        hours.updateDigits(20, true)
        hours.updateDigits(19, false)
        assertEquals("2", hours.text(R.id.top_tens_digit))
        assertEquals("0", hours.text(R.id.top_units_digit))
        hours.updateDigits(0, true)
        hours.updateDigits(23, false)
        assertEquals("0", hours.text(R.id.top_tens_digit))

        val days = timer("0")
        assertEquals("Days", days.text(R.id.time_unit))
        days.updateDigits(11, true)
        days.updateDigits(50, false)
        assertEquals("0", days.text(R.id.top_tens_digit))
        assertEquals("1", days.text(R.id.top_units_digit))
    }

    @Test
    fun resetShowsTheValueWithoutAnimation() {
        val view = timer("1")
        view.updateDigits(12, true)
        // A second direct update replaces the first, so only the static digits are visible and no
        // flip views are shown.
        view.updateDigits(42, true)
        assertEquals("4", view.text(R.id.tens_digit))
        assertEquals("2", view.text(R.id.units_digit))
        assertEquals(true, view.shown(R.id.tens_digit))
        assertEquals(false, view.shown(R.id.top_tens_digit))
        assertEquals(false, view.shown(R.id.below_units_digit))
    }

    @Test
    fun aViewWithoutUnitTypeIsRefused() {
        // Building the view with no attribute set throws, with the message checked below.
        val error = assertThrows(RuntimeException::class.java) {
            TimerView(RuntimeEnvironment.getApplication(), null)
        }
        assertEquals("Please provide unit type for this view", error.message)
    }
}
