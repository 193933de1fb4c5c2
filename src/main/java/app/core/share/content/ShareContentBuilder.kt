package app.core.share.content

import android.content.Context
import android.content.Intent

/**
 * Builds what a share sends: a title and a link, offered to the apps that take text.
 */
class ShareContentBuilder {
    var title: String? = null
    var url: String? = null

    /**
     * Fields left unset become empty strings.
     */
    fun build(): ShareContent = ShareContent(title.orEmpty(), url.orEmpty())

    class ShareContent(val title: String, val url: String) {
        fun openShareMenu(context: Context) {
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, if (title.isEmpty()) url else "$title\n$url")
            context.startActivity(Intent.createChooser(send, title))
        }
    }
}
