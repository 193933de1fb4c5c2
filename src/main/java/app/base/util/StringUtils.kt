/*
 * Java-callable static check that a nullable string is null or empty.
 */
package app.base.util

object StringUtils {
    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
