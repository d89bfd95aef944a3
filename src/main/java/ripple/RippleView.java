/*
 * A view that draws one filled or stroked circle using the owning RippleBackground's paint and
 * stroke width.
 */
package ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.dalreren.yiswitchphone.views.RippleBackground;

/**
 * One circle of a RippleBackground, drawn with the parent's paint.
 */
public class RippleView extends View {
    private final RippleBackground parent;

    public RippleView(Context context, RippleBackground parent) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the smaller side and is centred at (radius, radius); a 200 by 100 view
        // gives radius 50 at (50, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Shrinking the radius by the stroke width keeps the stroke inside the view's bounds.
        canvas.drawCircle(radius, radius, radius - parent.rippleStrokeWidth, parent.paint);
    }
}
