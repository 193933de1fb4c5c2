/*
 * Extension helpers that find the fragment shown in an activity's content_frame container and
 * report its class name.
 */
package app.lib.ext.activity

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.R

/** The fragment in the screen's content_frame. */
fun Activity.findCurrentFragment(): Fragment? =
    (this as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.content_frame)

/**
 * Null when the activity is not a FragmentActivity or content_frame holds no fragment; otherwise
 * the fully qualified class name.
 */
fun Activity.findCurrentFragmentName(): String? = findCurrentFragment()?.javaClass?.name
