/*
 * Base for screens that share a side navigation drawer. onCreate asks the subclass for a
 * NavDrawerConfig, inflates the layout it names, then wires the action bar's menu button and the
 * drawer's menu entries. That layout must contain the actionBar, drawerLayout and
 * navigationMenuView ids, and the menu view must hold the five menu layouts, because init looks
 * them up without null checks. Each entry closes the drawer first; entries that lead to another
 * screen start it and finish this one, so drawer screens replace each other instead of stacking.
 */
package sa.zalvotor.efada.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.billing.BillingActivity;
import sa.zalvotor.efada.common.utils.SettingUtil;
import sa.zalvotor.efada.common.view.MyActionBarView;
import sa.zalvotor.efada.serach.SearchActivity;
import sa.zalvotor.efada.settings.SettingsActivity;

/**
 * Abstract activity that every single activity with navigation drawer
 * need to extend from
 *
 */
public abstract class AbstractNavDrawerActivity extends FragmentActivity {

    /**
     * Supplied once by the subclass in onCreate; only its layout id is read.
     */
    private NavDrawerConfig mNavDrawerConfig;
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer's menu panel; every open, close and isDrawerOpen call passes this view so the
     * DrawerLayout knows which child to move.
     */
    private ViewGroup mNavigationMenuView;
    private ProgressDialog mLogoutProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config must be read before setContentView because it names the layout to inflate; no
        // views exist yet when getNavDrawerConfig runs.
        mNavDrawerConfig = getNavDrawerConfig();
        setContentView(mNavDrawerConfig.getLayoutResourceId());
        init();
    }

    /**
     * initSlidingMenu searches inside mNavigationMenuView, so it must run after
     * initNavigationDrawer; the action bar listener reads the drawer fields only later, when
     * clicked.
     */
    private void init() {
        initActionBar();
        initNavigationDrawer();
        initSlidingMenu();
    }

    private void initActionBar() {
        final MyActionBarView myActionBarView = (MyActionBarView) findViewById(R.id.actionBar);
        // Toggles the drawer: a click while it is open closes it, otherwise it opens.
        myActionBarView.setOnSlideMenuClickListener(new MyActionBarView.OnSlideMenuClickListener() {
            @Override
            public void onClicked() {
                if (mDrawerLayout.isDrawerOpen(mNavigationMenuView)) {
                    mDrawerLayout.closeDrawer(mNavigationMenuView);
                } else {
                    mDrawerLayout.openDrawer(mNavigationMenuView);
                }
            }
        });
    }

    private void initNavigationDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // START is a relative edge: left in left-to-right layouts, right in right-to-left ones.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        mNavigationMenuView = (ViewGroup) findViewById(R.id.navigationMenuView);
    }

    private void initSlidingMenu() {

        ViewGroup searchMenuLayout = (ViewGroup) mNavigationMenuView.findViewById(R.id.searchMenuLayout);
        ViewGroup createCertificateMenuLayout = (ViewGroup) mNavigationMenuView.findViewById(R.id.createCertificateMenuLayout);
        ViewGroup billingMenuLayout = (ViewGroup) mNavigationMenuView.findViewById(R.id.billingMenuLayout);
        ViewGroup settingsMenuLayout = (ViewGroup) mNavigationMenuView.findViewById(R.id.settingsMenuLayout);
        ViewGroup logoutMenuLayout = (ViewGroup) mNavigationMenuView.findViewById(R.id.logoutMenuLayout);

        searchMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(mNavigationMenuView);
                // When this screen already is the target, only the drawer closes and no duplicate
                // is started; instanceof also matches subclasses of SearchActivity.
                if (!(AbstractNavDrawerActivity.this instanceof SearchActivity)) {
                    startActivity(new Intent(AbstractNavDrawerActivity.this, SearchActivity.class));
                    // Finishing here means Back does not return to the previous drawer screen.
                    finish();
                }

            }
        });
        createCertificateMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry only shows a toast and closes the drawer; it starts no screen.
                Toast.makeText(AbstractNavDrawerActivity.this, "Create Certificate Clicked", Toast.LENGTH_SHORT).show();
                mDrawerLayout.closeDrawer(mNavigationMenuView);
            }
        });
        settingsMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mNavigationMenuView);
                if (!(AbstractNavDrawerActivity.this instanceof SettingsActivity)) {
                    startActivity(new Intent(AbstractNavDrawerActivity.this, SettingsActivity.class));
                    finish();
                }
            }
        });
        billingMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mNavigationMenuView);
                if (!(AbstractNavDrawerActivity.this instanceof BillingActivity)) {
                    startActivity(new Intent(AbstractNavDrawerActivity.this, BillingActivity.class));
                    finish();
                }
            }
        });
        logoutMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mNavigationMenuView);
                logout();
            }
        });
    }

    /**
     * Let subclasses move the same drawer panel from their own code.
     */
    protected void openNavDrawer() {
        mDrawerLayout.openDrawer(mNavigationMenuView);
    }

    protected void closeNavDrawer() {
        mDrawerLayout.closeDrawer(mNavigationMenuView);
    }

    private void logout() {
        // Clears the flag stored under "IsLogged", so code that reads it sees the user as logged
        // out.
        SettingUtil.setBooleanValue(this, "IsLogged", false);

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK ends every activity in the current task, this one
        // included, so Back from the login screen cannot reach a drawer screen and no finish call
        // is needed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Called from onCreate before setContentView; it must return a non-null config whose layout id
     * has been set.
     */
    protected abstract NavDrawerConfig getNavDrawerConfig();

    /**
     * Holds only the layout id, which stays 0 unless setLayoutResourceId is called before the
     * config is returned.
     */
    public static class NavDrawerConfig {
        private int mLayoutResourceId;

        public int getLayoutResourceId() {
            return mLayoutResourceId;
        }

        public void setLayoutResourceId(int layoutResourceId) {
            this.mLayoutResourceId = layoutResourceId;
        }
    }
}
