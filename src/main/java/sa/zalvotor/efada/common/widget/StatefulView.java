/*
 * Frame that switches between its content and three state views inflated from view_stateful: a
 * progress bar, a no-item text and an error layout with a try-again button. goToState makes each
 * state view visible only for its own state. Every other direct child, such as the list
 * StatefulListView adds, is visible only in NORMAL_STATE. The try-again button forwards to the
 * listener set last and does nothing when none is set.
 */
package sa.zalvotor.efada.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import sa.zalvotor.efada.R;

/**
 * Shows its content, or instead a progress bar, a no-item text or an error with a try-again button.
 */
public class StatefulView extends FrameLayout {
    private View mProgressBar;
    private View mNoItemTextView;
    private View mErrorLayout;
    private TryAgainClickListener mTryAgainListener;

    public enum State {
        NORMAL_STATE, PROGRESS_STATE, NO_ITEM_FOUND_STATE, ERROR_STATE
    }

    public StatefulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_stateful, this, true);
        mProgressBar = findViewById(R.id.progressBar);
        mNoItemTextView = findViewById(R.id.noItemTextView);
        mErrorLayout = findViewById(R.id.errorLayout);
        findViewById(R.id.tryAgainButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTryAgainListener != null) {
                    mTryAgainListener.onTryAgainClicked();
                }
            }
        });
    }

    public void setOnTryAgainListener(TryAgainClickListener listener) {
        mTryAgainListener = listener;
    }

    public void goToState(State state) {
        // Children are compared by identity, so any child that is not one of the three state views
        // counts as content, including views added after construction.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mProgressBar && child != mNoItemTextView && child != mErrorLayout) {
                // GONE rather than INVISIBLE, so hidden content takes no space and AppHost's
                // screen dump, which skips non-VISIBLE views, leaves it out.
                child.setVisibility(state == State.NORMAL_STATE ? VISIBLE : GONE);
            }
        }
        mProgressBar.setVisibility(state == State.PROGRESS_STATE ? VISIBLE : GONE);
        mNoItemTextView.setVisibility(state == State.NO_ITEM_FOUND_STATE ? VISIBLE : GONE);
        mErrorLayout.setVisibility(state == State.ERROR_STATE ? VISIBLE : GONE);
    }

    public interface TryAgainClickListener {
        void onTryAgainClicked();
    }
}
