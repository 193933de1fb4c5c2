/*
 * Draws one two-digit countdown cell with a unit label and animates each digit that changes. The
 * unitType XML attribute supplies the unit, which picks the label text and the wrap-around digit
 * used in the animation. updateDigits splits the number into tens and units. For each changed
 * digit it hides the static TextView and plays a push-up pair: the top view holds the digit
 * assumed to come before, and the below view holds the new one. setBackgroundColor and
 * setTextColor restyle the cell, and init applies the CmsColor background once.
 */
package com.torlanix.views.timer

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.R
import app.core.base.theme.style.CmsColor
import app.core.base.util.ui.dpToPx
import app.core.widget.timer.TimerUnit

class TimerView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    /**
     * inflate with attachToRoot true returns the root, so rootView is this view itself with the
     * layout added as children. The lazy lookups below rely on this inflation having run first.
     */
    private var rootView: View =
        LayoutInflater.from(context).inflate(R.layout.timer_view, this, true)

    private val topTensDigit: TextView by lazy { rootView.findViewById<TextView>(R.id.top_tens_digit) }
    private val belowTensDigit: TextView by lazy { rootView.findViewById<TextView>(R.id.below_tens_digit) }
    private val tensDigit: TextView by lazy { rootView.findViewById<TextView>(R.id.tens_digit) }
    private val topUnitsDigit: TextView by lazy { rootView.findViewById<TextView>(R.id.top_units_digit) }
    private val belowUnitsDigit: TextView by lazy { rootView.findViewById<TextView>(R.id.below_units_digit) }
    private val unitsDigit: TextView by lazy { rootView.findViewById<TextView>(R.id.units_digit) }
    private val timeUnit: TextView by lazy { rootView.findViewById<TextView>(R.id.time_unit) }
    private val timerBackground: ConstraintLayout by lazy { rootView.findViewById<ConstraintLayout>(R.id.timer_background) }

    /**
     * Both digit pairs share these two Animation objects.
     */
    private var pushUpOutAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.push_up_out)
    private var pushUpInAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.push_up_in)
    private var unitType: TimerUnit? = null

    init {

        if (attrs != null) {
            val typedArr: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.TimerView)
            // The attribute is read as a string and used as an index into TimerUnit.values(). A
            // missing attribute falls back to "0", the first constant, while a non-numeric string
            // or an out-of-range index throws.
            unitType = TimerUnit.values()[Integer.valueOf(typedArr.getString(R.styleable.TimerView_unitType) ?: "0")]
            typedArr.recycle()
        }

        // unitType is null here only when attrs was null, and construction then fails with this
        // exception.
        when (unitType ?: throw RuntimeException("Please provide unit type for this view")) {
            TimerUnit.DAY -> {
                timeUnit.text = context.getString(R.string.time_unit_day)
            }
            TimerUnit.HOUR -> {
                timeUnit.text = context.getString(R.string.time_unit_hour)
            }
            TimerUnit.MINUTE -> {
                timeUnit.text = context.getString(R.string.time_unit_minute)
            }
            TimerUnit.SECOND -> {
                timeUnit.text = context.getString(R.string.time_unit_second)
            }
        }

        // This goes through the override below, so the colour lands on timerBackground and the
        // unit label, not on this view.
        setBackgroundColor(CmsColor.getInstance().getBackgroundColor())
    }

    /**
     * reset places both digits without animation. It writes the new text into the static views, so
     * the comparisons below find them equal and take the else branches, which clear any running
     * animation.
     */
    fun updateDigits(number: Long, reset: Boolean) {
        // Example: 7 gives "07", tens "0", units "7". A value of 100 or more gives three or more
        // characters, of which only the first two are read. A negative value puts '-' first, which
        // throws in toInt when that place differs from the shown text.
        val numStr = String.format("%02d", number)

        val tenDigitStr = numStr[0].toString()
        val unitDigitStr = numStr[1].toString()

        if (reset) {
            tensDigit.text = tenDigitStr
            unitsDigit.text = unitDigitStr
            tensDigit.visibility = View.VISIBLE
            topTensDigit.visibility = View.GONE
            belowTensDigit.visibility = View.GONE

            unitsDigit.visibility = View.VISIBLE
            topUnitsDigit.visibility = View.GONE
            belowUnitsDigit.visibility = View.GONE
        }

        // A changed digit is shown by animating the top digit out and the below digit in
        if (tensDigit.text.toString() != tenDigitStr) {
            tensDigit.visibility = View.GONE
            topTensDigit.visibility = View.VISIBLE
            belowTensDigit.visibility = View.VISIBLE

            // The static view takes the new digit now, while hidden, so the next call compares
            // against it.
            tensDigit.text = tenDigitStr
            // The top view gets the digit one above the new one, which is the digit it replaced
            // when the value counts down by one. Example: 40 to 39 changes tens to 3, giving top 4
            // and below 3.
            val newDigit = tenDigitStr.toInt()
            when (unitType) {
                TimerUnit.DAY -> {
                    val nextDigit = if (newDigit == 5) 0 else newDigit + 1
                    topTensDigit.text = nextDigit.toString()
                    belowTensDigit.text = newDigit.toString()
                }
                TimerUnit.HOUR -> {
                    // Example: a new tens digit of 1 writes top 2 and below 1 in both pairs.
                    val nextDigit = if (newDigit == 2) 0 else newDigit + 1
                    topTensDigit.text = nextDigit.toString()
                    belowTensDigit.text = newDigit.toString()

                    // The second pair keeps the wrap of the first: new 2 or 5 gives top 0.
                    val topDigit = if (newDigit == 5) 0 else nextDigit
                    topTensDigit.text = topDigit.toString()
                    belowTensDigit.text = newDigit.toString()
                }
                TimerUnit.MINUTE, TimerUnit.SECOND -> {
                    val nextDigit = if (newDigit == 5) 0 else newDigit + 1
                    topTensDigit.text = nextDigit.toString()
                    belowTensDigit.text = newDigit.toString()
                }
                null -> Unit
            }

            // The top view leaves with push_up_out while the below view enters with push_up_in, so
            // the old digit moves out as the new one arrives.
            topTensDigit.startAnimation(pushUpOutAnim)
            belowTensDigit.startAnimation(pushUpInAnim)
        } else {
            // For an unchanged digit, any earlier animation is stopped and only the static view
            // stays visible.
            topTensDigit.clearAnimation()
            belowTensDigit.clearAnimation()
            tensDigit.visibility = View.VISIBLE
            topTensDigit.visibility = View.GONE
            belowTensDigit.visibility = View.GONE
        }

        // The units digit follows the same steps with its own wrap per unit. Example: MINUTE going
        // from 20 to 19 changes units to 9, giving top 0 and below 9.
        if (unitsDigit.text.toString() != unitDigitStr) {
            unitsDigit.visibility = View.GONE
            topUnitsDigit.visibility = View.VISIBLE
            belowUnitsDigit.visibility = View.VISIBLE

            unitsDigit.text = unitDigitStr
            val newDigit = unitDigitStr.toInt()

            when (unitType) {
                TimerUnit.DAY -> {
                    val nextDigit = if (newDigit == 9) 0 else newDigit + 1
                    topUnitsDigit.text = nextDigit.toString()
                    belowUnitsDigit.text = newDigit.toString()
                }
                TimerUnit.HOUR -> {
                    // Example: a new units digit of 3 gives top 4 and below 3. A new 4 gets 0 from
                    // the first pair, and the second pair keeps it.
                    val nextDigit = if (newDigit == 4) 0 else newDigit + 1
                    topUnitsDigit.text = nextDigit.toString()
                    belowUnitsDigit.text = newDigit.toString()

                    // As with the tens digit, the wrap above is kept: new 4 or 9 gives top 0.
                    val topDigit = if (newDigit == 9) 0 else nextDigit
                    topUnitsDigit.text = topDigit.toString()
                    belowUnitsDigit.text = newDigit.toString()
                }
                TimerUnit.MINUTE, TimerUnit.SECOND -> {
                    val nextDigit = if (newDigit == 9) 0 else newDigit + 1
                    topUnitsDigit.text = nextDigit.toString()
                    belowUnitsDigit.text = newDigit.toString()
                }
                null -> Unit
            }
            topUnitsDigit.startAnimation(pushUpOutAnim)
            belowUnitsDigit.startAnimation(pushUpInAnim)
        } else {
            topUnitsDigit.clearAnimation()
            belowUnitsDigit.clearAnimation()
            unitsDigit.visibility = View.VISIBLE
            topUnitsDigit.visibility = View.GONE
            belowUnitsDigit.visibility = View.GONE
        }
    }

    /**
     * Overrides the View method without calling super, so this view's own background is untouched.
     * Each call builds a new GradientDrawable with a corner radius from dpToPx(3f) for
     * timerBackground and gives the label a plain fill.
     */
    override fun setBackgroundColor(color: Int) {
        val gradient = GradientDrawable().apply {
            cornerRadius = dpToPx(3f, context.resources.displayMetrics)
            setColor(color)
        }
        timerBackground.background = gradient
        timeUnit.setBackgroundColor(color)
    }

    /**
     * All seven text views are coloured, including the hidden top and below ones, so a running
     * animation shows the same colour as the static digit.
     */
    fun setTextColor(color: Int) {
        tensDigit.setTextColor(color)
        topTensDigit.setTextColor(color)
        belowTensDigit.setTextColor(color)

        unitsDigit.setTextColor(color)
        topUnitsDigit.setTextColor(color)
        belowUnitsDigit.setTextColor(color)

        timeUnit.setTextColor(color)
    }
}
