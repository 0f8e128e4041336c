// Stand-in for the Emphasis library (com.athkalia.emphasis): a TextView that colours each match of a given text.
package com.athkalia.emphasis;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmphasisTextView extends AppCompatTextView {
    private String textToHighlight = "";
    private HighlightMode highlightMode = HighlightMode.BACKGROUND;
    private int highlightColor;
    private boolean caseInsensitive;

    public EmphasisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextToHighlight(String textToHighlight) {
        this.textToHighlight = textToHighlight;
    }

    public void setHighlightMode(HighlightMode highlightMode) {
        this.highlightMode = highlightMode;
    }

    /** @param colorRes a colour resource, as the callers pass */
    public void setTextHighlightColor(int colorRes) {
        highlightColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setCaseInsensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    public void highlight() {
        SpannableString text = new SpannableString(getText().toString());
        if (textToHighlight != null && !textToHighlight.isEmpty()) {
            int flags = caseInsensitive ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
            Matcher m = Pattern.compile(Pattern.quote(textToHighlight), flags).matcher(text);
            while (m.find())
                text.setSpan(highlightMode == HighlightMode.TEXT ? new ForegroundColorSpan(highlightColor)
                        : new BackgroundColorSpan(highlightColor), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
