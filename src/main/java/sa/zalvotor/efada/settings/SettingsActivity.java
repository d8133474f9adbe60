/*
 * Shows the settings screen inside the navigation-drawer activity and acts as the settings
 * fragment's save listener. On save, the chosen language is stored, the locale and app font are
 * re-initialised, and the user is sent back to the main activity so the app reopens in the new
 * language.
 */
package sa.zalvotor.efada.settings;

import android.content.Intent;
import android.os.Bundle;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.AppFont;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.common.view.MyActionBarView;
import sa.zalvotor.efada.main.AbstractNavDrawerActivity;
import sa.zalvotor.efada.main.MainActivity;

public class SettingsActivity extends AbstractNavDrawerActivity implements SettingsFragment
        .SaveClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the fragment only on first creation, because after a restart the fragment manager
        // restores it and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new SettingsFragment())
                    .commit();
        }

        MyActionBarView actionBar = (MyActionBarView) findViewById(R.id.actionBar);
        actionBar.setTitle(getString(R.string.settings));
    }

    @Override
    protected NavDrawerConfig getNavDrawerConfig() {
        NavDrawerConfig navDrawerConfig = new NavDrawerConfig();
        navDrawerConfig.setLayoutResourceId(R.layout.activity_settings);
        return navDrawerConfig;
    }

    @Override
    public void onSaveClicked(String language) {
        // The language is saved before the locale and font are re-initialised, so the main screen
        // opened below picks up the chosen language.
        LocaleUtil.saveAppLanguage(this, language);
        LocaleUtil.initAppLocale(this);
        AppFont.getInstance(this).reloadFont(this);

        Intent intent = new Intent(this, MainActivity.class);
        // If the main activity is already in the back stack, the activities above it, including
        // this one, are finished instead of a new main instance being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
