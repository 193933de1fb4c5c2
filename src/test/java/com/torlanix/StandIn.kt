package com.torlanix

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.torlanix.stub.BackendStandIn
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The backend stand-in for tests: started once, on 127.0.0.1, before the first app that a test
 * class creates; the app's settings point at it. Each test hands it its own data.
 */
object StandIn {
    val server: BackendStandIn = BackendStandIn("{}").start().also {
        System.setProperty("torlanix.server.url", it.url)
    }

    fun load(json: String) {
        // Keys are copied into a list before removal, since removing while walking entrySet would
        // fail.
        server.data.entrySet().map { it.key }.forEach { server.data.remove(it) }
        JsonParser().parse(json).asJsonObject.entrySet().forEach { server.data.add(it.key, it.value) }
        // Sessions are cleared so a login from an earlier test does not carry over to the new
        // data.
        server.sessions.clear()
    }

    /**
     * Lets the app's background calls answer and the main looper run what they post: until no
     * request is open and none has come for a while (at most 10 s).
     */
    fun settle() {
        // Six quiet rounds of 40 ms (about 240 ms) with no new request and all answered end the
        // wait.
        var quiet = 0
        // -1 so the first round never counts as quiet.
        var seen = -1
        val end = System.currentTimeMillis() + 10_000
        while (quiet < 6 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(40)
            val now = server.received
            quiet = if (now == seen && server.answered == now) quiet + 1 else 0
            seen = now
        }
        // A last idle runs what the final answers posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds (at most about 10 s). */
    fun waitUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The texts a user sees in the view and its children. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides all its children, so none of their texts count.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
