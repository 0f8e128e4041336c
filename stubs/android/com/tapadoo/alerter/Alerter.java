// Stand-in for the Alerter library (com.tapadoo.alerter): a message banner over the top of the activity that goes away after a few seconds or on a tap.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

public final class Alerter {
    private static final long DURATION_MS = 3000;
    private final Activity activity;
    private final TextView banner;

    private Alerter(Activity activity) {
        this.activity = activity;
        banner = new TextView(activity);
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, 2 * pad, pad, pad);
        banner.setTextColor(Color.WHITE);
        banner.setGravity(Gravity.CENTER);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setText(int textRes) {
        banner.setText(textRes);
        return this;
    }

    public Alerter setText(CharSequence text) {
        banner.setText(text);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        banner.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public Alerter setTextTypeface(Typeface typeface) {
        banner.setTypeface(typeface);
        return this;
    }

    /**
     * The banner appears and goes with no slide animation in this stub, unlike Alerter, which
     * slides its alert in from the top and out again.
     */
    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        Runnable dismiss = () -> decor.removeView(banner);
        banner.setOnClickListener(v -> dismiss.run());
        banner.postDelayed(dismiss, DURATION_MS);
    }
}
