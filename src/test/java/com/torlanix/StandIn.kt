package com.torlanix

import com.google.gson.JsonParser
import com.torlanix.stub.BackendStandIn

/**
 * The backend stand-in for tests: started once, on 127.0.0.1, before the first app that a test
 * class creates; the app's settings point at it. Each test hands it its own data.
 */
object StandIn {
    val server: BackendStandIn = BackendStandIn("{}").start().also {
        System.setProperty("torlanix.server.url", it.url)
    }

    fun load(json: String) {
        server.data.entrySet().map { it.key }.forEach { server.data.remove(it) }
        JsonParser().parse(json).asJsonObject.entrySet().forEach { server.data.add(it.key, it.value) }
        server.sessions.clear()
    }
}
