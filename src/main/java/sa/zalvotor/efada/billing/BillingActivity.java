/*
 * Billing screen shown in the navigation-drawer frame: getNavDrawerConfig hands the superclass the
 * billing layout. This class sets no layout itself, so the action bar is looked up only after
 * super.onCreate, and then gets the billing title.
 */
package sa.zalvotor.efada.billing;

import android.os.Bundle;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.view.MyActionBarView;
import sa.zalvotor.efada.main.AbstractNavDrawerActivity;

public class BillingActivity extends AbstractNavDrawerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActionBarView actionBar = (MyActionBarView) findViewById(R.id.actionBar);
        actionBar.setTitle(getString(R.string.billing));
    }

    @Override
    protected NavDrawerConfig getNavDrawerConfig() {
        NavDrawerConfig navDrawerConfig = new NavDrawerConfig();
        navDrawerConfig.setLayoutResourceId(R.layout.activity_billing);
        return navDrawerConfig;
    }
}
