/*
 * Checks that each TypedValue subclass reports a fixed type code, from 0 for IntValue to 5 for
 * NullValue in the order listed, and returns the value it wraps, with NullValue giving null.
 */
package e.a.k4.value

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TypedValueTest {
    @Test
    fun eachValueReportsItsTypeCodeAndValue() {
        val list = listOf("a", "b")
        val values: List<TypedValue<*>> = listOf(
            IntValue(7), StringValue("s"), ListValue(list), BooleanValue(true), TextValue("t"), NullValue()
        )
        assertEquals(listOf(0, 1, 2, 3, 4, 5), values.map { it.type })
        assertEquals(listOf(7, "s", list, true, "t", null), values.map { it.value })
        assertNull(NullValue().value)
    }
}
