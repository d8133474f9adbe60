/*
 * Hosts ForgotPasswordFragment and receives its success callback, showing the server's message as
 * a long toast. The fragment is added only on a fresh start, since after recreation the fragment
 * manager restores it.
 */
package sa.zalvotor.efada.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import sa.zalvotor.efada.R;

public class ForgotPasswordActivity extends Activity implements ForgotPasswordFragment.ForgotPasswordSuccessListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new ForgotPasswordFragment())
                    .commit();
        }
    }

    /**
     * Public, with a single View parameter, so a layout onClick attribute can call it; it only
     * shows a toast.
     */
    public void submitClicked(View view) {
        Toast.makeText(this, "No Backend connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
