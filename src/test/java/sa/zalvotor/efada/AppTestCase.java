/*
 * Provides a base for Robolectric tests that drive the app through AppHost against a
 * MobileServicesStub. A new stub starts for each test on a port picked by the system. The stub's
 * URL is published in the Network.SERVER_PROPERTY system property. silentServer and refusingServer
 * overwrite that property to reach a server that never answers or a port that refuses connections.
 * Teardown cancels every queued Volley request, stops the stub and clears the property. login and
 * searchById replay taps by view id name and leave the resulting AppHost in host.
 */
package sa.zalvotor.efada;

import android.content.Context;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.zalvotor.efada.common.network.Network;
import sa.zalvotor.efada.host.AppHost;
import server.MobileServicesStub;

import static org.junit.Assert.assertEquals;

/**
 * Runs the app from its start against a fresh server stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected MobileServicesStub stub;
    protected AppHost host;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the operating system choose a free port, so runs do not collide on a fixed
        // one.
        stub = MobileServicesStub.start(0);
        System.setProperty(Network.SERVER_PROPERTY, stub.url());
    }

    @After
    public void stopServer() {
        // A filter that accepts every request cancels all queued requests, whatever their tag.
        Network.getInstance(app()).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        stub.stop();
        System.clearProperty(Network.SERVER_PROPERTY);
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app at a server that accepts connections and never answers. */
    protected ServerSocket silentServer() throws IOException {
        // The caller owns the socket and must close it. Connections wait unaccepted in the
        // backlog, so requests end by timing out.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty(Network.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
        return silent;
    }

    /** Points the app at a port where nothing listens, so each request is refused. */
    protected void refusingServer() throws IOException {
        // The socket closes when the try block ends. The port is then free with nothing listening,
        // so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Network.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    protected AppHost login() {
        host = AppHost.launch();
        host.type("usernameEditText", "doctor");
        host.type("passwordEditText", "Passw0rd");
        host.click("loginLayout");
        return host;
    }

    protected AppHost searchById(String nationalId) {
        // searchById("") still logs in and taps search, which lets tests check the empty-field
        // error.
        login();
        host.type("searchEditText", nationalId);
        host.click("searchImageButton");
        return host;
    }

    protected ListView list() {
        return AppHost.find(host.current().getWindow().getDecorView(), ListView.class);
    }

    protected boolean shown(String idName) {
        return host.view(idName).isShown();
    }

    protected void assertScreen(Class<?> activity) {
        assertEquals(activity, host.current().getClass());
    }

    protected String text(String idName) {
        return ((android.widget.TextView) host.view(idName)).getText().toString();
    }
}
