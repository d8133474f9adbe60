package sa.zalvotor.efada.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import sa.zalvotor.efada.common.utils.AppFont;

/**
 * A TextView in the typeface of the app's language.
 */
public class StyledTextView extends TextView {

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppFont.getInstance(context).getTypeface());
    }
}
