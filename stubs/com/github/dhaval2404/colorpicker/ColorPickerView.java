// Stand-in for com.github.dhaval2404:colorpicker's ColorPickerView, which no registry serves: a
// small View that shows a grid of colour cells and takes the one touched (the cell under the
// finger when it lifts). Written in Java so that Kotlin callers can use both `.color` and
// `.setColor(x)`, as they do with the library. Default colour: the first cell, black.
package com.github.dhaval2404.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ColorPickerView extends View {
    private static final int COLUMNS = 4;
    private static final int[] PALETTE = {
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548,
    };
    private static final int ROWS = PALETTE.length / COLUMNS;

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @ColorInt
    private int color = PALETTE[0];

    public ColorPickerView(@NonNull Context context) {
        this(context, null);
    }

    public ColorPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    /** Any colour is kept; a cell is marked as chosen when its colour equals it. */
    public void setColor(@ColorInt int color) {
        this.color = color;
        invalidate();
    }

    /** Index of the cell at (x, y) in view pixels, or -1 outside the grid. */
    private int cellAt(float x, float y) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return -1;
        float cx = x - getPaddingLeft();
        float cy = y - getPaddingTop();
        if (cx < 0 || cy < 0 || cx >= w || cy >= h) return -1;
        int col = (int) (cx * COLUMNS / w);
        int row = (int) (cy * ROWS / h);
        return row * COLUMNS + col;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                return true;
            case MotionEvent.ACTION_UP:
                int cell = cellAt(event.getX(), event.getY());
                if (cell >= 0) {
                    setColor(PALETTE[cell]);
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (48 * COLUMNS * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int wanted = inner * ROWS / COLUMNS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float w = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        float h = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / ROWS;
        float gap = Math.min(w, h) * 0.1f;
        for (int i = 0; i < PALETTE.length; i++) {
            float left = getPaddingLeft() + (i % COLUMNS) * w;
            float top = getPaddingTop() + (i / COLUMNS) * h;
            cellPaint.setColor(PALETTE[i]);
            canvas.drawRect(left + gap, top + gap, left + w - gap, top + h - gap, cellPaint);
            if (PALETTE[i] == color) {
                ringPaint.setColor(PALETTE[i] == Color.BLACK ? Color.LTGRAY : Color.BLACK);
                canvas.drawRect(left + gap / 2, top + gap / 2, left + w - gap / 2, top + h - gap / 2,
                        ringPaint);
            }
        }
    }
}
