package sa.zalvotor.efada.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sa.zalvotor.efada.common.utils.SettingUtil;
import sa.zalvotor.efada.serach.SearchActivity;

/**
 * The launcher: opens the search screen when logged in, else the login screen.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SettingUtil.getBooleanValue(this, "IsLogged", false)) {
            startActivity(new Intent(this, SearchActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
