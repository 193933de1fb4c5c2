/*
 * Draws an icon bitmap centred in its bounds. When showBadge is set, it also draws a small filled
 * dot with a white 1dp outline at the bitmap's top-right corner. The constructor takes the bitmap
 * from a StateListDrawable's children once. Each draw call then recomputes the centred rectangle
 * into the reused drawRect. Nothing here redraws when showBadge changes, so callers must request a
 * redraw themselves.
 */
package e.a.badge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import androidx.annotation.NonNull;

import app.common.ui.util.ScreenUtils;
import app.core.AppHolder;
import app.core.common.util.display.CartPriceUtils;

public class BadgeDrawable extends Drawable {
    public Bitmap bitmap;
    public Paint bitmapPaint;
    public Paint fillPaint, strokePaint;
    public Rect drawRect;
    public boolean showBadge = false;

    /**
     * icon must be a StateListDrawable or the cast throws; its last BitmapDrawable child supplies the
     * icon bitmap.
     */
    public BadgeDrawable(Drawable icon, int color) {
        // This placeholder stays in use only if no child is a BitmapDrawable, and then the bitmap
        // comes from it.
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        StateListDrawable stateDrawable = (StateListDrawable) icon;
        stateDrawable.mutate();
        final Drawable.ConstantState constantState = stateDrawable.getConstantState();


        if (constantState instanceof DrawableContainer.DrawableContainerState) {
            final Drawable[] drawables = ((DrawableContainer.DrawableContainerState) constantState)
                .getChildren();

            for (Drawable drawable : drawables) {
                if (drawable instanceof BitmapDrawable) {
                    bitmapDrawable = (BitmapDrawable) drawable;
                }
            }
        }

        bitmap = bitmapDrawable.getBitmap();

        bitmapPaint = new Paint();
        fillPaint = new Paint();
        drawRect = new Rect();

        fillPaint.setColor(color);
        // strokePaint copies fillPaint before being switched to a white stroke, so the outline
        // traces the same circle as the fill.
        strokePaint = new Paint(fillPaint);
        strokePaint.setStrokeWidth(ScreenUtils.dpToPx(1));
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The rectangle starts at 0,0 with the bounds' size, so the bitmap is placed from the
        // canvas origin and not from the bounds' left and top.
        Rect boundsRect = new Rect(0, 0, bounds.width(), bounds.height());

        // Centres a bitmap-sized box inside the bounds: a 24x24 bitmap in 48x48 bounds gives
        // drawRect (12,12,36,36). A bitmap larger than the bounds reaches past them instead of
        // being scaled down.
        Gravity.apply(Gravity.CENTER, bitmap.getWidth(), bitmap.getHeight(), boundsRect, drawRect);

        canvas.drawBitmap(bitmap, null, drawRect, bitmapPaint);

        float radius = CartPriceUtils.toPixels(3, AppHolder.getAppResources().getDisplayMetrics());
        float margin = ScreenUtils.dpToPx(3);

        if (showBadge) {
            // The dot is centred on the bitmap's right edge, 3dp below its top, so part of it lies
            // outside the bitmap. The fill is drawn before the stroke so the white outline sits on
            // top.
            canvas.drawCircle(drawRect.right, drawRect.top + margin, radius, fillPaint);
            canvas.drawCircle(drawRect.right, drawRect.top + margin, radius, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // The icon bitmap and the dot leave transparent pixels; alpha and colour filter calls are
        // ignored.
        return PixelFormat.TRANSLUCENT;
    }
}
