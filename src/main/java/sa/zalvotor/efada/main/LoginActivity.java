/*
 * Login screen: puts LoginFragment in the container on first creation and links the
 * forgot-password text to ForgotPasswordActivity. When the fragment reports success through
 * LoginSuccessListener, the user's data goes into SettingUtil's preferences under fixed keys, and
 * the search screen starts in place of this one.
 */
package sa.zalvotor.efada.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.SettingUtil;
import sa.zalvotor.efada.serach.SearchActivity;

public class LoginActivity extends Activity implements LoginFragment.LoginSuccessListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new LoginFragment())
                    .commit();
        }
        findViewById(R.id.forgotPasswordTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    @Override
    public void onLoginSuccess(User user) {
        SettingUtil.setBooleanValue(this, "IsLogged", true);
        SettingUtil.setStringValue(this, "Username", user.getUsername());
        SettingUtil.setStringValue(this, "Token", user.getPassword());
        startActivity(new Intent(this, SearchActivity.class));
        // Finishing right after the start removes login from the back stack, so back from the
        // search screen does not return here.
        finish();
    }
}
