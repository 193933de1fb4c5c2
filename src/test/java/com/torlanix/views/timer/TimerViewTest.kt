package com.torlanix.views.timer

import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.torlanix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimerViewTest {

    private fun timer(unitType: String): TimerView {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.unitType, unitType).build()
        return TimerView(RuntimeEnvironment.getApplication(), attrs)
    }

    private fun TimerView.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun TimerView.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun showsTwoDigitsAndFlipsTheChangedOne() {
        val view = timer("2")
        assertEquals("Minutes", view.text(R.id.time_unit))

        view.updateDigits(7, true)
        assertEquals("0", view.text(R.id.tens_digit))
        assertEquals("7", view.text(R.id.units_digit))

        view.updateDigits(6, false)
        // the units digit flips: the old value goes out on top, the new one comes in below
        assertEquals("7", view.text(R.id.top_units_digit))
        assertEquals("6", view.text(R.id.below_units_digit))
        assertEquals(true, view.shown(R.id.top_units_digit))
        assertEquals(false, view.shown(R.id.units_digit))
        // the unchanged tens digit stays static
        assertEquals(true, view.shown(R.id.tens_digit))
        assertEquals(false, view.shown(R.id.top_tens_digit))
    }

    @Test
    fun digitsWrapPerUnit() {
        val seconds = timer("3")
        seconds.updateDigits(1, true)
        seconds.updateDigits(59, false)
        assertEquals("0", seconds.text(R.id.top_tens_digit))
        assertEquals("0", seconds.text(R.id.top_units_digit))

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
        view.updateDigits(42, true)
        assertEquals("4", view.text(R.id.tens_digit))
        assertEquals("2", view.text(R.id.units_digit))
        assertEquals(true, view.shown(R.id.tens_digit))
        assertEquals(false, view.shown(R.id.top_tens_digit))
        assertEquals(false, view.shown(R.id.below_units_digit))
    }

    @Test
    fun aViewWithoutUnitTypeIsRefused() {
        val error = assertThrows(RuntimeException::class.java) {
            TimerView(RuntimeEnvironment.getApplication(), null)
        }
        assertEquals("Please provide unit type for this view", error.message)
    }
}
