/*
 * A single-method test of whether an item, possibly null, matches.
 */
package app.core.common.util

fun interface ItemPredicate {
    fun evaluate(item: Any?): Boolean
}
