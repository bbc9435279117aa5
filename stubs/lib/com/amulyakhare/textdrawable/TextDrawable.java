// Stand-in for the TextDrawable library (not served by Maven): draws the letter on a coloured rounded rectangle.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The text in white, centred on a rectangle of the given colour with corners of the given radius,
 * edged by a border of a darker shade. It has no size of its own and fills the bounds it is given.
 */
public class TextDrawable extends Drawable {

    private final String text;
    private final int radius;
    private final int border;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int radius, int border) {
        this.text = text;
        this.radius = radius;
        this.border = border;
        fill.setColor(color);
        edge.setColor(Color.rgb(Color.red(color) * 9 / 10, Color.green(color) * 9 / 10, Color.blue(color) * 9 / 10));
        edge.setStyle(Paint.Style.STROKE);
        edge.setStrokeWidth(border);
        letter.setColor(Color.WHITE);
        letter.setTypeface(Typeface.DEFAULT_BOLD);
        letter.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF rect = new RectF(b);
        canvas.drawRoundRect(rect, radius, radius, fill);
        if (border > 0) {
            rect.inset(border / 2f, border / 2f);
            canvas.drawRoundRect(rect, radius, radius, edge);
        }
        letter.setTextSize(Math.min(b.width(), b.height()) / 2f);
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (letter.descent() + letter.ascent()) / 2, letter);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        edge.setAlpha(alpha);
        letter.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** TextDrawable.builder().beginConfig().withBorder(px).endConfig().roundRect(px).build(text, color) */
    public static class Builder {
        private int border;
        private int radius;

        public Builder beginConfig() {
            return this;
        }

        public Builder withBorder(int thickness) {
            border = thickness;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder roundRect(int radius) {
            this.radius = radius;
            return this;
        }

        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color, radius, border);
        }
    }
}
