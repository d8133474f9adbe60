/*
 * Confirmation screen that shows an accept or reject warning, chosen by the launching intent's
 * "type" extra, and returns the user's choice to the caller as the activity result. The ok area
 * returns RESULT_OK, the cancel area returns RESULT_CANCELED, and both return an empty data
 * intent.
 */
package sa.zalvotor.efada.serach.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sa.zalvotor.efada.R;

public class AcceptRejectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_accept_reject);
        init();
        String msg;
        // The intent must carry a "type" extra. Only the exact value "accept" picks the accept
        // message; any other value falls through to the reject text.
        if (this.getIntent().getStringExtra("type").equals("accept")) {
            msg = this.getString(R.string.accept_confirm_message);
        } else {
            msg = this.getString(R.string.reject_confirm_message);
        }
        ((TextView) findViewById(R.id.warningMessageTextView)).setText(msg);
    }
    private void init() {
        ViewGroup okLayout = (ViewGroup) findViewById(R.id.okLayout);
        ViewGroup cancelLayout = (ViewGroup) findViewById(R.id.cancelLayout);
        okLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

}
