// Stand-in for the StyleableToast library (com.muddzdev): a Toast whose text colour and background come from a style (android:textColor, android:background).
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.TextView;
import android.widget.Toast;

public final class StyleableToast {
    // obtainStyledAttributes wants the attributes in ascending order
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.background};
    private final Toast toast;

    private StyleableToast(Context context, String text, int duration, int style) {
        TextView view = new TextView(context);
        view.setText(text);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(2 * pad, pad, 2 * pad, pad);
        TypedArray a = context.obtainStyledAttributes(style, ATTRS);
        view.setTextColor(a.getColor(0, view.getCurrentTextColor()));
        if (a.hasValue(1)) view.setBackground(a.getDrawable(1));
        a.recycle();
        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
    }

    public static StyleableToast makeText(Context context, String text, int duration, int style) {
        return new StyleableToast(context, text, duration, style);
    }

    public void show() {
        toast.show();
    }
}
