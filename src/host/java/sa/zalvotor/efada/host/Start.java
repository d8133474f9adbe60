package sa.zalvotor.efada.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import sa.zalvotor.efada.common.network.Network;
import server.MobileServicesStub;

/**
 * Starts the app in its host, Robolectric, and prints the screen. Unless -Defada.server names a
 * server, the app talks to the server stand-in, started on a free loopback port. Then each line of
 * standard input is a step, and the screen is printed after it:
 * type ID TEXT, click ID, select ID POSITION, row POSITION, date YEAR MONTH DAY, back.
 * When the app's last activity closes, the run ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        MobileServicesStub stub = null;
        if (System.getProperty(Network.SERVER_PROPERTY) == null) {
            stub = MobileServicesStub.start(0);
            System.setProperty(Network.SERVER_PROPERTY, stub.url());
        }
        AppHost host = AppHost.launch();
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String toast = host.toast();
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            System.out.println("> " + line.trim());
            try {
                step(host, words);
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            if (host.closed()) {
                System.out.println("The app has closed.");
                break;
            }
            if (host.toast() != null && !host.toast().equals(toast)) {
                toast = host.toast();
                System.out.println("toast: " + toast);
            }
            System.out.print(host.screen());
        }
        if (stub != null) {
            stub.stop();
        }
    }

    private static void step(AppHost host, String[] words) {
        switch (words[0]) {
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "click":
                host.click(words[1]);
                break;
            case "select":
                host.select(words[1], Integer.parseInt(words[2]));
                break;
            case "row":
                host.row(Integer.parseInt(words[1]));
                break;
            case "date":
                String[] date = (words[1] + " " + words[2]).split(" ");
                host.date(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
                break;
            case "back":
                host.back();
                break;
            default:
                System.out.println("! steps: type ID TEXT, click ID, select ID POSITION, row POSITION, date YEAR MONTH DAY, back");
        }
    }
}
