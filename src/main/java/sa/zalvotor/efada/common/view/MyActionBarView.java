/*
 * Custom horizontal bar that inflates view_action_bar into itself and exposes a settable title and
 * a callback for its menu button. Inflating with attachToRoot true makes the layout's views
 * children of this bar, which is why findViewById works right after. The button's listener is set
 * once and forwards to whichever listener was registered last. setOnSlideMenuClickListener may
 * therefore be called at any time, even with null, and a click with no listener does nothing.
 */
package sa.zalvotor.efada.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sa.zalvotor.efada.R;

/**
 * The app's own action bar: a menu button and a title.
 */
public class MyActionBarView extends LinearLayout {
    private TextView mTitleTextView;
    private OnSlideMenuClickListener mListener;

    public MyActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_action_bar, this, true);
        mTitleTextView = (TextView) findViewById(R.id.titleTextView);
        findViewById(R.id.slideMenuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClicked();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setOnSlideMenuClickListener(OnSlideMenuClickListener listener) {
        mListener = listener;
    }

    public interface OnSlideMenuClickListener {
        void onClicked();
    }
}
