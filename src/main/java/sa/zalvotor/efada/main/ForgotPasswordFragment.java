/*
 * Password-reset form: it checks that a username is entered and that the network is up, then sends
 * the request through UserApi tagged REQUEST_TAG while a cancel button replaces the submit button.
 * The reply message is chosen in Arabic or English from the current locale and handed to the host
 * activity, which must implement ForgotPasswordSuccessListener or attaching fails. Cancel and
 * detach both cancel queued requests with the tag, and mIsRequestCanceled keeps a reply that still
 * arrives from reaching the listener.
 */
package sa.zalvotor.efada.main;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.network.Network;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.common.utils.NetworkStateUtil;
import sa.zalvotor.efada.serach.dto.ServiceErrorResultCode;

public class ForgotPasswordFragment extends Fragment {

    private View mRootView;
    private TextView forgotPasswordTextView;
    private EditText usernameEditText;
    private ViewGroup forgotPasswordLayout;
    private ViewGroup cancelLayout;

    /**
     * Reset to false on each submit click and set true by cancel; only the success callback reads
     * it.
     */
    private boolean mIsRequestCanceled = false;
    /**
     * The same tag is used by the request and by both cancelAll calls, so they reach exactly the
     * requests this form queued.
     */
    private static final String REQUEST_TAG = "ForgotPasswordRequestTag";
    private ForgotPasswordSuccessListener mListener;

    public ForgotPasswordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        forgotPasswordTextView = (TextView) mRootView.findViewById(R.id.forgotPasswordTextView);

        usernameEditText = (EditText) mRootView.findViewById(R.id.usernameEditText);

        forgotPasswordLayout = (ViewGroup) mRootView.findViewById(R.id.forgotPasswordLayout);
        cancelLayout = (ViewGroup) mRootView.findViewById(R.id.cancelLayout);
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time rather than at the first callback when the host lacks the
        // interface.
        if (activity instanceof ForgotPasswordSuccessListener) {
            mListener = (ForgotPasswordSuccessListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implement ForgotPasswordSuccessListener");
        }
    }

    @Override
    public void onDetach() {
        // Cancelled before super.onDetach, while getActivity still returns the host; Volley does
        // not deliver responses for requests cancelled on the main thread, so no callback reaches
        // the mListener cleared below.
        Network.getInstance(getActivity()).getRequestQueue().cancelAll(REQUEST_TAG);
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        forgotPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared here so a cancel from an earlier request does not suppress this
                // request's reply.
                mIsRequestCanceled = false;
                if (isValidForm()) {
                    forgotPassword();
                }
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Network.getInstance(getActivity()).getRequestQueue().cancelAll(REQUEST_TAG);
                mIsRequestCanceled = true;
                showSubmitButton();
            }
        });
    }

    private void showCancelButton() {
        cancelLayout.setVisibility(View.VISIBLE);
        forgotPasswordLayout.setVisibility(View.GONE);
    }

    private void showSubmitButton() {
        cancelLayout.setVisibility(View.GONE);
        forgotPasswordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An empty username sets the required error and returns false; any other text, even a lone
     * space, clears a previous error and returns true.
     */
    private boolean isValidForm() {
        boolean isValid = false;

        String username = usernameEditText.getText().toString();
        if (username == null || username.length() == 0) {
            usernameEditText.setError(getString(R.string.required));
            return false;
        } else {
            usernameEditText.setError(null);
            isValid = true;
        }
        return isValid;
    }

    private void forgotPassword() {

        // Checked before the buttons swap, so with no network the submit button stays visible and
        // nothing is queued.
        if (!NetworkStateUtil.isNetworkOn(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        String username = usernameEditText.getText().toString();
        // The cancel button shows until a callback or the cancel click brings the submit button
        // back.
        showCancelButton();
        UserApi userApi = new UserApi(getActivity());
        userApi.forgotPassword(username, new Response.Listener<ServiceErrorResultCode>() {
            @Override
            public void onResponse(ServiceErrorResultCode response) {
                showSubmitButton();
                String message;
                // Any locale other than Arabic falls back to the English message.
                if (LocaleUtil.getCurrentConfigLocale(getActivity()) == LocaleUtil.Language.ARABIC) {
                    message = response.getResultMessageAr();
                } else {
                    message = response.getResultMessageEn();
                }
                // A reply that arrives after cancel is dropped here; the submit button was already
                // restored above.
                if (!mIsRequestCanceled) {
                    mListener.onSuccess(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error, timeouts included, shows the invalid-username message.
                Toast.makeText(getActivity(), getString(R.string.invalid_username), Toast.LENGTH_SHORT).show();
                showSubmitButton();
            }
        }, REQUEST_TAG);
    }

    /**
     * Implemented by the host activity; receives the message text already chosen for the current
     * locale.
     */
    interface ForgotPasswordSuccessListener {
        void onSuccess(String message);
    }
}
