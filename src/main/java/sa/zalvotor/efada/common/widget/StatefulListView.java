package sa.zalvotor.efada.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that shows the progress, no-item and error states of {@link StatefulView}.
 */
public class StatefulListView extends StatefulView {
    private ListView mListView;

    public StatefulListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(ListAdapter adapter, StatefulListViewItemClickListener itemClickListener,
                     TryAgainClickListener tryAgainClickListener) {
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemClickListener);
        setOnTryAgainListener(tryAgainClickListener);
    }

    /**
     * Shows the list, or the no-item state when its adapter is empty.
     */
    public void updateState() {
        goToState(mListView.getAdapter().isEmpty() ? State.NO_ITEM_FOUND_STATE : State.NORMAL_STATE);
    }

    public interface StatefulListViewItemClickListener extends AdapterView.OnItemClickListener {
    }
}
