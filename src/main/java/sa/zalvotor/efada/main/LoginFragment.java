/*
 * Login form built like the password-reset fragment: it requires a username and then a password,
 * checks connectivity, and sends the credentials through UserApi tagged LOGIN_REQUEST_TAG while a
 * cancel button replaces the login button. On success the parsed User goes to the host's
 * LoginSuccessListener unless the user cancelled; on failure a toast tells timeouts apart from
 * other errors and the login button returns. Cancel and onDetach both cancel queued requests with
 * the tag.
 */
package sa.zalvotor.efada.main;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.network.Network;
import sa.zalvotor.efada.common.utils.NetworkStateUtil;

public class LoginFragment extends Fragment {

    private static final String LOGIN_REQUEST_TAG = "LoginRequestTag";
    private View mRootView;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private ViewGroup loginLayout;
    private ViewGroup cancelLayout;
    private LoginSuccessListener mListener;
    /**
     * Set by the cancel button and reset on each login click; only the success callback reads it.
     */
    private boolean mIsRequestCanceled = false;

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_login, container, false);
        usernameEditText = (EditText) mRootView.findViewById(R.id.usernameEditText);

        passwordEditText = (EditText) mRootView.findViewById(R.id.passwordEditText);

        loginLayout = (ViewGroup) mRootView.findViewById(R.id.loginLayout);
        cancelLayout = (ViewGroup) mRootView.findViewById(R.id.cancelLayout);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so a cancel from an earlier attempt does not suppress this attempt's
                // result.
                mIsRequestCanceled = false;
                if (isValidForm()) {
                    login();
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels queued requests with the login tag, then raises the flag so a reply that
                // still arrives is ignored.
                Network.getInstance(getActivity()).getRequestQueue().cancelAll(LOGIN_REQUEST_TAG);
                mIsRequestCanceled = true;
                showLoginButton();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time when the host lacks the interface, before any request can need the
        // listener.
        if (activity instanceof LoginSuccessListener) {
            mListener = (LoginSuccessListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implement LoginSuccessListener");
        }
    }

    @Override
    public void onDetach() {
        // Cancelled before super.onDetach while getActivity still returns the host; Volley then
        // delivers no response for these requests, so none reaches the mListener cleared below.
        Network.getInstance(getActivity()).getRequestQueue().cancelAll(LOGIN_REQUEST_TAG);
        super.onDetach();
        mListener = null;
    }

    private void login() {

        // Checked before the buttons swap, so with no network the login button stays visible and
        // nothing is queued.
        if (!NetworkStateUtil.isNetworkOn(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        showCancelButton();
        UserApi userApi = new UserApi(getActivity());
        userApi.login(username, password, new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                // On success the cancel button stays visible; only the cancel click and the error
                // callback restore the login button.
                if (!mIsRequestCanceled) {
                    mListener.onLoginSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A TimeoutError gets its own message; any other VolleyError, such as an
                // authentication failure, shows the invalid-credentials message.
                if (error != null && error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.invalid_credentials), Toast.LENGTH_SHORT).show();
                }
                showLoginButton();
            }
        }, LOGIN_REQUEST_TAG);
    }


    private void showCancelButton() {
        cancelLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
    }

    private void showLoginButton() {
        cancelLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Validation stops at the first empty field. With username "" only the username error is set
     * and the password field is not looked at, so an earlier password error stays; with both
     * filled, both errors are cleared and true is returned.
     */
    private boolean isValidForm() {
        boolean isValid = false;

        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        if (username == null || username.length() == 0) {
            usernameEditText.setError(getString(R.string.required));
        } else {
            usernameEditText.setError(null);

            if (password == null || password.length() == 0) {
                passwordEditText.setError(getString(R.string.required));
            } else {
                passwordEditText.setError(null);
                isValid = true;
            }
        }
        return isValid;
    }


    /**
     * Implemented by the host activity; receives the User parsed from the reply with username and
     * password filled in.
     */
    interface LoginSuccessListener {
        void onLoginSuccess(User user);
    }
}
