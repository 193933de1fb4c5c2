package com.torlanix

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The app's start: opens the main screen, as a welcome page launch, or with the dynamic link that
 * opened it (the link as the intent's data), then finishes.
 */
class WelcomePageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = intent.data
        // Exactly one flag is set: from.fdl when a link opened the app, from.welcomepage
        // otherwise. A null link leaves the intent without data.
        startActivity(Intent(this, MainActivity::class.java).setData(link)
            .putExtra(if (link != null) "com.torlanix.welcomepageactivity.from.fdl" else "com.torlanix.welcomepageactivity.from.welcomepage", true))
        // Finishing removes this page, so Back does not return to it.
        finish()
    }
}
