/*
 * Builds Volley GET requests to the mobile service for login and password reset and adds them to
 * the queue shared through Network. Each request carries the caller's tag so a fragment can cancel
 * it, and each reply string is parsed with Gson into an object before the caller's listener runs;
 * errors are passed on unchanged. Login sends the credentials only in an HTTP Basic Authorization
 * header, and the parsed User then gets the username and password filled back in.
 */
package sa.zalvotor.efada.main;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import sa.zalvotor.efada.common.network.Network;
import sa.zalvotor.efada.serach.dto.ServiceErrorResultCode;

public class UserApi {

    /**
     * Taken from the Network singleton, the same queue the fragments call cancelAll on, so tags
     * set here can be cancelled there.
     */
    private final RequestQueue mRequestQueue;

    /**
     * One Gson instance per UserApi, reused by both reply handlers.
     */
    private final Gson mGson = new Gson();

    public UserApi(Context context) {
        mRequestQueue = Network.getInstance(context).getRequestQueue();
    }

    /**
     * The credentials are not put in the URL or body; they travel only in the header built by
     * getHeaders, which Volley calls when it sends the request.
     */
    public void login(final String username, final String password, final Response.Listener<User> listener,
                      final Response.ErrorListener errorListener, String tag) {
        String url = "https://service.example/MobileApp/MobileServices.svc/users/ValidateUser";

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Gson maps the JSON reply onto User; username and password are then set
                        // from this method's arguments.
                        User user = mGson.fromJson(response, User.class);
                        Log.d("login response", response);
                        user.setUsername(username);
                        user.setPassword(password);
                        listener.onResponse(user);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorListener.onErrorResponse(error);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // For username "user" and password "pw" this gives "user:pw", which becomes "Basic
                // " plus its Base64 form; NO_WRAP keeps the value on one line, as a header value
                // needs.
                String creds = String.format("%s:%s", username, password);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }
        };
        // The tag lets the calling fragment cancel this request through cancelAll.
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    /**
     * Sends an unauthenticated GET with the username as the last path segment; Uri.encode turns "a
     * b/c" into "a%20b%2Fc", so a slash in the name cannot add a segment. The reply is parsed into
     * ServiceErrorResultCode, whose Arabic and English messages the caller chooses between.
     */
    public void forgotPassword(final String username, final Response.Listener<ServiceErrorResultCode> listener,
                               final Response.ErrorListener errorListener, String tag) {
        // The username is a path segment, so it is encoded
        String url = "https://service.example/MobileApp/MobileServices.svc/credentials/ForgotPassword/"
                + Uri.encode(username);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ServiceErrorResultCode actionResultDto = mGson.fromJson(response, ServiceErrorResultCode.class);
                        listener.onResponse(actionResultDto);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorListener.onErrorResponse(error);
                    }
                }
        );
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
