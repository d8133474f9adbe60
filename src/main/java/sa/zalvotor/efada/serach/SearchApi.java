/*
 * Issues the two certificate search calls through the app's shared Volley queue. Gson turns each
 * JSON array reply into CertificateDto objects before the caller's listener receives them. Each
 * request adds a Basic Authorization header built from the stored Username and Token settings when
 * Volley asks for headers at send time. An optional tag marks the request so the caller can cancel
 * it through the queue.
 */
package sa.zalvotor.efada.serach;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sa.zalvotor.efada.common.network.Network;
import sa.zalvotor.efada.common.network.UnicodeStringRequest;
import sa.zalvotor.efada.common.utils.SettingUtil;
import sa.zalvotor.efada.serach.dto.CertificateDto;

public class SearchApi {

    private final RequestQueue mRequestQueue;
    private final Gson mGson = new Gson();
    private Context mContext;

    public SearchApi(Context context) {
        mContext = context;
        mRequestQueue = Network.getInstance(context).getRequestQueue();
    }

    public void searchById(String id, final Response.Listener<ArrayList<CertificateDto>> listener, final Response.ErrorListener errorListener, String tag) {
        // The id is appended to the path as given, with no encoding done here.
        String url = "https://api.example/Mobile/MobileServices.svc/search/GetCertificateResultsForIndividual/" + id;
        Log.v("SearchApi searchById: ", url);

        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type listType = new TypeToken<ArrayList<CertificateDto>>() {
                }.getType();

                // Gson yields null for an empty body, so the listener may receive null instead of
                // a list.
                ArrayList<CertificateDto> certificateDtoList = mGson.fromJson(response, listType);
                listener.onResponse(certificateDtoList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the server replied, the listener gets a new error whose message is the
                // response body decoded with the platform default charset; that new error carries
                // no networkResponse or status code.
                if (error != null && error.networkResponse != null) {
                    NetworkResponse networkResponse = error.networkResponse;
                    String errorString = new String(networkResponse.data);
                    error = new VolleyError(errorString);
                }
                errorListener.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The credentials are read each time headers are requested, so the current stored
                // Username and Token are used rather than values from when the request was built.
                String creds = String.format("%s:%s", SettingUtil.getStringValue(mContext, "Username", ""), SettingUtil.getStringValue(mContext, "Token", ""));
                // NO_WRAP keeps the Base64 text on one line, since a header value cannot contain
                // line breaks.
                params.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
                return params;
            }
        };
        // Without a tag the request is still queued but cannot be cancelled by tag.
        if (tag != null) {
            req.setTag(tag);
        }
        mRequestQueue.add(req);
    }

    public void searchByCriteria(String query, final Response.Listener<List<CertificateDto>> listener, final Response.ErrorListener errorListener, String tag) {
        // The query is appended to the path as given, so the caller must supply it already in the
        // form the URL path needs.
        String url = "https://api.example/Mobile/MobileServices.svc/search/GetCertificateResultsByCriteria/" + query;
        Log.v("SearchApi searchByCriteria: ", url);

        StringRequest req = new UnicodeStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type listType = new TypeToken<List<CertificateDto>>() {
                }.getType();

                // As in searchById, an empty body makes Gson return null, which is passed on as
                // is.
                List<CertificateDto> certificateDtoList = mGson.fromJson(response, listType);
                listener.onResponse(certificateDtoList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike searchById, errors pass through unchanged, so any server body stays in
                // error.networkResponse.
                errorListener.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", SettingUtil.getStringValue(mContext, "Username", ""), SettingUtil.getStringValue(mContext, "Token", ""));
                params.put("Authorization", "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP));
                return params;
            }
        };
        // A null tag leaves the request untagged, as in searchById.
        if (tag != null) {
            req.setTag(tag);
        }
        mRequestQueue.add(req);
    }
}
