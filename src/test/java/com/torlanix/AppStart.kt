package com.torlanix

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start (README): the stand-in with a data file (-Ddata=, the default in stubs/), then
 * the welcome page from the launcher intent and the MainActivity that it opens, or MainActivity
 * from a link (-Dlink=); prints the screen's texts and any dialog, and writes a PNG of the screen
 * (-Dshot=, target/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        @org.junit.BeforeClass @JvmStatic
        fun server() { StandIn.server }
    }

    @Test
    fun start() {
        // The default path is relative to the working directory of the test run.
        StandIn.load(File(System.getProperty("data") ?: "stubs/com/torlanix/stub/default-data.json").readText())
        val link = System.getProperty("link")
        // the launcher starts the welcome page, which opens the main screen; a link opens the main screen
        val intent = if (link.isNullOrEmpty()) shadowOf(Robolectric.buildActivity(WelcomePageActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()).nextStartedActivity
        else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // Robolectric records the welcome page's started intent instead of starting it, so
        // MainActivity is built here from that intent.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        StandIn.settle()
        println("SCREEN: " + StandIn.texts(activity.window.decorView).joinToString(" | "))
        // getShownDialogs also keeps dialogs already dismissed, hence the isShowing filter.
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).forEach {
            println("DIALOG: " + StandIn.texts(it.window!!.decorView).joinToString(" | "))
        }
        val root = activity.window.decorView
        // A view not yet laid out can have width or height 0, which createBitmap rejects; at least
        // 1×1 keeps the shot from failing.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val shot = File(System.getProperty("shot") ?: "target/start.png")
        // The target directory must already exist; outputStream does not create it. PNG is
        // lossless, so the quality 100 has no effect.
        shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SHOT: $shot")
    }
}
