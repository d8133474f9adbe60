/*
 * Drives the app under Robolectric with its own stack of activity controllers, keeping each
 * start's request code at the same index in a second list. Each user action works on the top
 * activity's views and then calls settle. settle runs the main looper, waits for Volley's queue to
 * empty and moves the clock on so drawers finish moving. It then uses follow to mirror one
 * activity start or finish per pass, until nothing changes. screen turns the top activity's
 * visible views into text.
 */
package sa.zalvotor.efada.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sa.zalvotor.efada.common.network.Network;
import sa.zalvotor.efada.main.MainActivity;
import sa.zalvotor.efada.serach.SearchByCriteriaFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric as the system would: starts the launcher, opens the activities the
 * app starts, finishes the ones it finishes, hands results back, waits for the server's answers,
 * and reads the screen as text. Views are named by their id names.
 */
public class AppHost {
    /**
     * The last element is the activity on screen; push and finish keep this list and mRequestCodes
     * the same length.
     */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /**
     * -1 marks a start that expects no result; finish hands a result back only for codes of 0 or
     * more.
     */
    private final List<Integer> mRequestCodes = new ArrayList<>();

    public static AppHost launch() {
        AppHost host = new AppHost();
        // The launcher gets -1, so closing it only empties the stack.
        host.push(MainActivity.class.getName(), new Intent(Intent.ACTION_MAIN), -1);
        host.settle();
        return host;
    }

    public Activity current() {
        return mStack.get(mStack.size() - 1).get();
    }

    public View view(String idName) {
        Activity activity = current();
        // getIdentifier gives 0 for an unknown name, so an unknown name and a view missing from
        // the current window end in the same exception.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("No view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    public void click(String idName) {
        view(idName).performClick();
        settle();
    }

    public void select(String idName, int position) {
        ((Spinner) view(idName)).setSelection(position);
        settle();
    }

    /** Taps a row of the list on the screen. */
    public void row(int position) {
        // find takes the first shown ListView depth-first; with no shown list, list is null here.
        ListView list = find(current().getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        settle();
    }

    /** Picks a day in the open date picker; month is 1 to 12. */
    public void date(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ((FragmentActivity) current()).getSupportFragmentManager()
                .findFragmentByTag(SearchByCriteriaFragment.DATEPICKER_TAG);
        // The picker counts months from 0, so month 1 is passed as 0 and month 12 as 11.
        dialog.onDayOfMonthSelected(year, month - 1, day);
        dialog.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        settle();
    }

    public void back() {
        current().onBackPressed();
        settle();
    }

    /** The text of the latest toast, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the server's answers and the drawers, then follows the activities started and finished. */
    public void settle() {
        do {
            // The deadline is reset on every pass, so each pass waits at most 20000 ms and then
            // goes on even with requests still open.
            long deadline = System.currentTimeMillis() + 20000;
            shadowOf(Looper.getMainLooper()).idle();
            // Volley answers on its own threads and delivers on the main looper, so this sleeps 10
            // ms and idles again until no live request is counted.
            while (pendingRequests() > 0 && System.currentTimeMillis() < deadline) {
                sleep();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // 40 frames of 16 ms move the clock 640 ms; computeScroll steps the drawer's settling
            // so an opening or closing drawer ends in place.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                DrawerLayout drawer = find(current().getWindow().getDecorView(), DrawerLayout.class);
                if (drawer != null) {
                    drawer.computeScroll();
                }
            }
        } while (follow() && !closed());
    }

    /** Whether the app's last activity has finished. */
    public boolean closed() {
        return mStack.isEmpty();
    }

    private boolean follow() {
        // Only starts made by the top activity are looked at; a plain startActivity shows up with
        // request code -1.
        ShadowActivity.IntentForResult started = shadowOf(current()).getNextStartedActivityForResult();
        if (started != null) {
            // For CLEAR_TASK every entry is finished from the top down; each one below is resumed
            // and handed any result before it is finished in turn.
            if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!mStack.isEmpty()) {
                    finish(mStack.size() - 1);
                }
            } else {
                mStack.get(mStack.size() - 1).pause();
            }
            push(started.intent.getComponent().getClassName(), started.intent, started.requestCode);
            return true;
        }
        // One finish per call, searched from the top; settle calls again until no start or finish
        // is left.
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (mStack.get(i).get().isFinishing()) {
                finish(i);
                return true;
            }
        }
        return false;
    }

    private void push(String activityClass, Intent intent, int requestCode) {
        try {
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist before anything reads them.
            mStack.add(Robolectric.buildActivity(Class.forName(activityClass).asSubclass(Activity.class), intent).setup());
            mRequestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = mStack.remove(index);
        int requestCode = mRequestCodes.remove(index);
        Activity activity = controller.get();
        controller.pause().stop().destroy();
        // Only when the removed entry was the top and one remains below does that one get the
        // result and resume; for stack [A, B, C], finish(1) removes B and leaves C untouched.
        if (index == mStack.size() && index > 0) {
            ActivityController<? extends Activity> below = mStack.get(index - 1);
            if (requestCode >= 0) {
                // The finished activity's intent, result code and data go to the one below, so its
                // onActivityResult sees the request that started it.
                shadowOf(below.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            below.resume();
        }
    }

    private int pendingRequests() {
        final int[] count = {0};
        // The filter returns false for every request, so cancelAll cancels nothing; it only visits
        // each request in the queue so the ones not canceled can be counted.
        Network.getInstance(current()).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                count[0] += request.isCanceled() ? 0 : 1;
                return false;
            }
        });
        return count[0];
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first shown view of that type in the tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        // isShown needs this view and every ancestor visible; a parent is tested before its
        // children, and the first match wins.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's name and the texts it shows, a line each, as "[idName] text". */
    public String screen() {
        StringBuilder sb = new StringBuilder("== ").append(current().getClass().getSimpleName()).append('\n');
        dump(current().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private void dump(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Spinner is tested before AdapterView because it is one; only the selected item prints,
        // as "null" when there is none.
        if (view instanceof Spinner) {
            line(view, String.valueOf(((Spinner) view).getSelectedItem()), sb);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder();
                // Each row is built fresh from the adapter with no recycled view, so rows off the
                // screen print too; its lines are joined with '|', so texts A and B without ids
                // give "row 0: A|B".
                dump(list.getAdapter().getView(i, null, list), row);
                sb.append("row ").append(i).append(": ").append(row.toString().trim().replace('\n', '|')).append('\n');
            }
        } else if (view instanceof ViewPager && current() instanceof FragmentActivity) {
            ViewPager pager = (ViewPager) view;
            // Only the current page prints, found by the "android:switcher:<pager id>:<position>"
            // tag that FragmentPagerAdapter gives its pages; a pager filled another way prints
            // nothing.
            Fragment page = ((FragmentActivity) current()).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
            if (page != null && page.getView() != null) {
                dump(page.getView(), sb);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if (view instanceof CompoundButton) {
                text = (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") + text;
            }
            if (textView.getError() != null) {
                text += " (error: " + textView.getError() + ")";
            }
            if (text.trim().length() > 0) {
                line(view, text, sb);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Children with a layout gravity are drawers; a closed drawer stays VISIBLE, so it
                // is skipped here, leaving the content and any open drawer.
                if (group instanceof DrawerLayout && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity
                        != Gravity.NO_GRAVITY && !((DrawerLayout) group).isDrawerOpen(child)) {
                    continue;
                }
                dump(child, sb);
            }
        }
    }

    private static void line(View view, String text, StringBuilder sb) {
        // A view with no id, or with the text1 id used by simple row layouts, prints its text
        // without an id name.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.text1) {
            try {
                sb.append('[').append(view.getResources().getResourceEntryName(view.getId())).append("] ");
            } catch (RuntimeException e) {
                // a platform view without a name
            }
        }
        sb.append(text).append('\n');
    }
}
