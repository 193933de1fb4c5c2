/*
 * Renders a BadgeDrawable wrapping a 20×20 blue icon into 40×40 bounds, with and without the
 * badge, and checks pixels. The icon is centred, so it covers 10 to 29 on both axes. The badge
 * dot, drawn in the colour given to the constructor, covers (29, 13) only when shown, while (5, 5)
 * stays transparent.
 */
package e.a.badge

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes the Canvas draw real pixels that getPixel can read back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BadgeDrawableTest {

    private fun draw(showBadge: Boolean): Bitmap {
        val icon = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val states = StateListDrawable().apply {
            // The empty state set matches every state, so the icon is drawn whatever state the
            // drawable has.
            addState(intArrayOf(), BitmapDrawable(RuntimeEnvironment.getApplication().resources, icon))
        }
        val badge = BadgeDrawable(states, Color.RED)
        badge.showBadge = showBadge
        badge.setBounds(0, 0, 40, 40)
        val out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        badge.draw(Canvas(out))
        return out
    }

    @Test
    fun drawsTheIconCentredAndTheDotOnItsTopRightCorner() {
        val plain = draw(false)
        assertEquals(Color.BLUE, plain.getPixel(20, 20))
        assertEquals(Color.BLUE, plain.getPixel(29, 13))
        assertEquals(0, plain.getPixel(5, 5))

        val badged = draw(true)
        assertEquals(Color.BLUE, badged.getPixel(20, 20))
        assertEquals(Color.RED, badged.getPixel(29, 13))
    }
}
