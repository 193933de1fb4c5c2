package app.core.common.util.ext

import android.app.Activity
import android.util.DisplayMetrics
import app.core.base.util.ui.dpToPx

/** This many dp in pixels of the display. */
fun Float.toDp(displayMetrics: DisplayMetrics): Int = dpToPx(this, displayMetrics).toInt()

/** The object that routes the activity's screens: the activity itself. */
fun getRouteHost(activity: Activity?): Any? = activity
