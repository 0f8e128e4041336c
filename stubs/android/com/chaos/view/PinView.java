// Stand-in for the PinView library (com.chaos.view): an EditText for a 6-digit code, one underlined cell per digit.
package com.chaos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class PinView extends AppCompatEditText {
    /**
     * Always six cells here, with custom XML attributes left unread; the library's PinView takes
     * its cell count from its own itemCount attribute.
     */
    private static final int ITEM_COUNT = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(getCurrentTextColor());
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) ITEM_COUNT;
        float y = getHeight() - getPaddingBottom() + getScrollY();
        for (int i = 0; i < ITEM_COUNT; i++) {
            float x = getPaddingLeft() + getScrollX() + i * cell;
            canvas.drawLine(x + cell * 0.1f, y, x + cell * 0.9f, y, linePaint);
        }
    }
}
