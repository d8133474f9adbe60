/*
 * Swaps the fragment in a container of a support FragmentActivity in one transaction; with
 * addToBackStack true, the back button brings the previous fragment back. commit only schedules
 * the change, so the new fragment attaches when the main thread runs it.
 */
package sa.zalvotor.efada.common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId,
                                       boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
