/*
 * Wraps three GET calls to the certificate service: one loads a result's details, one accepts the
 * result and one rejects it. Each public method builds a path ending in the result id and passes
 * it to get. That method queues a Unicode string request on the shared Volley queue and parses a
 * successful body into the requested type with Gson. It also turns an error's response body into
 * the error's message. Credentials are read from saved settings whenever Volley asks for headers,
 * not when this object is built.
 */
package sa.zalvotor.efada.serach.details;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import sa.zalvotor.efada.common.network.Network;
import sa.zalvotor.efada.common.network.UnicodeStringRequest;
import sa.zalvotor.efada.common.utils.SettingUtil;
import sa.zalvotor.efada.serach.dto.CertificateDto;
import sa.zalvotor.efada.serach.dto.ServiceErrorResultCode;

public class DetailsApi {

    /**
     * Paths are appended directly, so this base must keep its trailing slash. For example, id 7
     * becomes ".../search/GetCertificateResultDetails/7".
     */
    private static final String SERVICE_URL = "https://api.example/Mobile/MobileServices.svc/";

    private final RequestQueue mRequestQueue;
    private final Gson mGson = new Gson();
    /**
     * Kept so that getHeaders can read the stored username and token each time a request is sent.
     */
    private Context mContext;

    public DetailsApi(Context context) {
        mContext = context;
        // The queue comes from the Network singleton, so a tag set here can be cancelled from
        // anywhere that holds that queue.
        mRequestQueue = Network.getInstance(context).getRequestQueue();
    }

    /**
     * A null resultId is concatenated as the text "null" at the end of the path.
     */
    public void searchDetalis(Integer resultId, Response.Listener<CertificateDto> listener,
                              Response.ErrorListener errorListener, String tag) {
        get("search/GetCertificateResultDetails/" + resultId, CertificateDto.class, listener, errorListener, tag);
    }

    public void acceptCertificateResult(Integer resultId, Response.Listener<ServiceErrorResultCode> listener,
                                        Response.ErrorListener errorListener, String tag) {
        get("certificates/AcceptCertificateResult/" + resultId, ServiceErrorResultCode.class, listener,
                errorListener, tag);
    }

    public void rejectCertificateResult(Integer resultId, Response.Listener<ServiceErrorResultCode> listener,
                                        Response.ErrorListener errorListener, String tag) {
        get("certificates/RejectCertificateResult/" + resultId, ServiceErrorResultCode.class, listener,
                errorListener, tag);
    }

    /**
     * Sends a GET with the saved credentials; an error body reaches the error listener as the
     * VolleyError's message.
     */
    private <T> void get(String path, final Class<T> type, final Response.Listener<T> listener,
                         final Response.ErrorListener errorListener, String tag) {
        String url = SERVICE_URL + path;
        Log.v("DetailsApi: ", url);

        StringRequest req = new UnicodeStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Gson returns null for an empty body, and the listener then receives null.
                listener.onResponse(mGson.fromJson(response, type));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only errors that carry an HTTP response are replaced; timeouts and refused
                // connections reach the listener unchanged. The new error has no networkResponse,
                // so the listener sees the body only through getMessage().
                if (error != null && error.networkResponse != null) {
                    error = new VolleyError(new String(error.networkResponse.data));
                }
                errorListener.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Username and token each default to empty. For example, "a" and "b" give "a:b",
                // which Base64 encodes as "YTpi"; NO_WRAP stops a newline from ending up inside
                // the header value.
                String creds = String.format("%s:%s", SettingUtil.getStringValue(mContext, "Username", ""), SettingUtil.getStringValue(mContext, "Token", ""));
                params.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
                return params;
            }
        };
        // An untagged request can still be cancelled with a filter, but not by tag.
        if (tag != null) {
            req.setTag(tag);
        }
        mRequestQueue.add(req);
    }
}
