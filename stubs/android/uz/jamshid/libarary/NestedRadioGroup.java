// Stand-in for the NestedRadioGroup library (uz.jamshid): a LinearLayout whose items hold RadioButtons at any depth, one item checked at a time.
package uz.jamshid.libarary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class NestedRadioGroup extends LinearLayout {
    public interface RadioGroupListener {
        void onItemSelected(View item);
    }

    private RadioGroupListener listener;

    public NestedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadioGroupListener(RadioGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View item) {
        super.onViewAdded(item);
        item.setOnClickListener(v -> select(item));
        forRadios(item, r -> r.setOnClickListener(v -> select(item)));
    }

    private void select(View item) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            forRadios(child, r -> r.setChecked(child == item));
        }
        if (listener != null) listener.onItemSelected(item);
    }

    private interface RadioAction {
        void apply(RadioButton radio);
    }

    private static void forRadios(View view, RadioAction action) {
        if (view instanceof RadioButton) action.apply((RadioButton) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                forRadios(((ViewGroup) view).getChildAt(i), action);
    }
}
