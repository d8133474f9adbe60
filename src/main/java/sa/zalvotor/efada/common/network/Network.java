package sa.zalvotor.efada.common.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public class Network {
    /**
     * A system property: an origin such as http://127.0.0.1:8089 that takes the place of the
     * services' origins in every request. Unset, the URLs stay as they are.
     */
    public static final String SERVER_PROPERTY = "efada.server";

    private static Network sInstance;
    private final Context mContext;
    private final RequestQueue mRequestQueue;

    private Network(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String server = System.getProperty(SERVER_PROPERTY);
                if (server == null || server.length() == 0) {
                    return originalUrl;
                }
                return originalUrl.replaceFirst("^https?://[^/]+", server);
            }
        }));
    }

    /**
     * One queue for the application; a new application (as the host gives each test) gets its own.
     */
    public static synchronized Network getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            if (sInstance != null) {
                sInstance.mRequestQueue.stop();
            }
            sInstance = new Network(context.getApplicationContext());
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
