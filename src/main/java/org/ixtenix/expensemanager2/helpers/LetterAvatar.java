/*
 * A drawable that paints a circle and one centred letter, sized from dp when it is built and
 * scaled to its bounds when it is drawn. Expenses get a filled disc with a contrasting letter, and
 * incomes get a ring with the letter in the ring's colour.
 */
package org.ixtenix.expensemanager2.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A letter centred in a disc of the given colour, or in a ring of it for an income.
 */
public class LetterAvatar extends Drawable {
    private final Paint _ShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _LetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String _Letter;
    private final int _Size;

    /**
     * @param size Width and height in dp
     */
    public LetterAvatar(Context context, int color, String letter, int size, boolean isIncome) {
        _Letter = letter;
        // Converts dp to pixels, so 32 dp at density 1.5 gives 48.
        _Size = Math.round(size * context.getResources().getDisplayMetrics().density);
        _ShapePaint.setColor(color);
        if (isIncome) {
            _ShapePaint.setStyle(Paint.Style.STROKE);
            _ShapePaint.setStrokeWidth(_Size / 10f);
            _LetterPaint.setColor(color);
        } else {
            // White on dark colours, black on light ones
            boolean dark = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
            _LetterPaint.setColor(dark ? Color.WHITE : Color.BLACK);
        }
        _LetterPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        // The stroke is centred on the path, so half its width is taken off the radius to keep the
        // ring inside the bounds; a filled disc has stroke width 0 and uses the full radius.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius - _ShapePaint.getStrokeWidth() / 2, _ShapePaint);
        _LetterPaint.setTextSize(radius);
        // Ascent is negative and descent positive, so shifting by minus half their sum puts the
        // glyph's middle on the centre line.
        float baseline = bounds.exactCenterY() - (_LetterPaint.descent() + _LetterPaint.ascent()) / 2;
        canvas.drawText(_Letter, bounds.exactCenterX(), baseline, _LetterPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return _Size;
    }

    @Override
    public int getIntrinsicHeight() {
        return _Size;
    }

    @Override
    public void setAlpha(int alpha) {
        _ShapePaint.setAlpha(alpha);
        _LetterPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        _ShapePaint.setColorFilter(colorFilter);
        _LetterPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
