package app.core.base.browser

/** The latest web links the app opened, newest last, each with the package that opened it. */
class LinkRecorder {

    val links: MutableList<String> = mutableListOf()

    fun record(url: String?, packageName: String) {
        // The lock keeps adding and trimming as one step, so the list never holds more than
        // MAX_LINKS entries; the oldest goes first.
        synchronized(links) {
            links.add("$packageName $url")
            if (links.size > MAX_LINKS) links.removeAt(0)
        }
    }

    companion object {
        private const val MAX_LINKS = 20
        private val instance = LinkRecorder()

        @JvmStatic
        fun getInstance(): LinkRecorder = instance
    }
}
