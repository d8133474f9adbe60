/*
 * Volley GET request for text. parseNetworkResponse always decodes the body bytes as UTF-8 instead
 * of the charset StringRequest would take from the headers, while still building the cache entry
 * from those headers.
 */
package sa.zalvotor.efada.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * A GET request whose answer is read as UTF-8, whatever charset its headers name.
 */
public class UnicodeStringRequest extends StringRequest {

    public UnicodeStringRequest(String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Malformed UTF-8 bytes turn into replacement characters here rather than failing the
        // request.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
