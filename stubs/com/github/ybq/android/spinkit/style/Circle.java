// Stand-in for SpinKit's Circle style (com.github.ybq.android.spinkit.style): twelve dots fading in turn around a circle.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f, dot = r / 7f;
        for (int i = 0; i < 12; i++) {
            float phase = (progress * 12 - i + 12) % 12 / 12f;
            paint.setColor(getColor());
            // Each dot fades by alpha here, whereas the library's Circle grows and shrinks its
            // twelve dots in turn.
            paint.setAlpha((int) (getAlpha() * (1f - phase)));
            double a = Math.PI * 2 * i / 12;
            canvas.drawCircle(b.exactCenterX() + (float) Math.sin(a) * (r - dot),
                    b.exactCenterY() - (float) Math.cos(a) * (r - dot), dot, paint);
        }
    }
}
