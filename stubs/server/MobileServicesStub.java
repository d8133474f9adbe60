/*
 * A stand-in for the app's mobile services HTTP server, which can't be had here. It answers the
 * app's calls (log-in, forgotten password, search by national ID or by criteria, certificate
 * details, accept and reject) from stubs/data.json, which it loads into memory on each start; an
 * accept or a reject changes only that in-memory copy, never the file.
 *
 * Uses only the JDK's HttpServer and Gson JSON trees. Listens on 127.0.0.1 only.
 * Run: mvn -q test-compile exec:java@stub [-Dexec.args=PORT]   (default port 8089)
 * The data file comes from the system property "stub.data" (default "stubs/data.json").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MobileServicesStub {

    private static final String MARK = "MobileServices.svc/";
    private static final String FORGOT = "credentials/ForgotPassword/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonArray users;
    /** Guarded by itself: accept and reject change certificates while other requests read them. */
    private final JsonArray certificates;

    private MobileServicesStub(HttpServer server, ExecutorService executor, JsonObject data) {
        this.server = server;
        this.executor = executor;
        this.users = data.getAsJsonArray("users");
        this.certificates = data.getAsJsonArray("certificates");
    }

    /** Starts a server on the port (0 picks a free one) with a fresh copy of the data file. */
    public static MobileServicesStub start(int port) throws IOException {
        Path file = Path.of(System.getProperty("stub.data", "stubs/data.json"));
        JsonObject data = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        MobileServicesStub stub = new MobileServicesStub(http, executor, data);
        http.createContext("/", stub::handle);
        http.setExecutor(executor);
        http.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        MobileServicesStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Mobile services stub listening on " + stub.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int at = path == null ? -1 : path.indexOf(MARK);
            String call = at < 0 ? "" : path.substring(at + MARK.length());
            if (call.startsWith(FORGOT)) {
                // ForgotPassword is sent without credentials (it is for users who forgot theirs),
                // so it is the one call that is not checked. The rest of the path is the username.
                forgotPassword(ex, call.substring(FORGOT.length()));
            } else {
                JsonObject user = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
                if (user == null) {
                    ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"efada\"");
                    send(ex, 401, null);
                } else {
                    route(ex, call.split("/", -1), user);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, error(500, "Internal server error", "حدث خطأ في الخادم"));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String[] seg, JsonObject user) throws IOException {
        String name = seg.length >= 2 ? seg[0] + "/" + seg[1] : "";
        if (name.equals("users/ValidateUser") && seg.length == 2) {
            JsonObject answer = new JsonObject();
            answer.addProperty("Username", user.get("Username").getAsString());
            send(ex, 200, answer);
        } else if (name.equals("search/GetCertificateResultsForIndividual") && seg.length == 3) {
            JsonArray found = new JsonArray();
            Long id = parseLong(seg[2]);
            synchronized (certificates) {
                for (JsonElement e : certificates) {
                    JsonObject c = e.getAsJsonObject();
                    if (id != null && num(c.getAsJsonObject("Individual"), "NationalID") == id) {
                        found.add(c.deepCopy());
                    }
                }
            }
            if (found.isEmpty()) {
                send(ex, 404, error(404, "No certificate was found for this ID", "لم يتم العثور على شهادة لهذا الرقم"));
            } else {
                send(ex, 200, found);
            }
        } else if (name.equals("search/GetCertificateResultsByCriteria")) {
            byCriteria(ex, seg);
        } else if (name.equals("search/GetCertificateResultDetails") && seg.length == 3) {
            JsonObject c = find(seg[2]);
            send(ex, 200, c == null ? JsonNull.INSTANCE : c);
        } else if ((name.equals("certificates/AcceptCertificateResult")
                || name.equals("certificates/RejectCertificateResult")) && seg.length == 3) {
            decide(ex, seg[2], seg[1].startsWith("Accept"));
        } else {
            send(ex, 404, error(404, "Unknown service call", "طلب خدمة غير معروف"));
        }
    }

    private void forgotPassword(HttpExchange ex, String username) throws IOException {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("Username").getAsString().equals(username)) {
                String email = u.get("Email").getAsString();
                send(ex, 200, error(0, "A new password has been sent to " + email,
                        "تم إرسال كلمة مرور جديدة إلى " + email));
                return;
            }
        }
        send(ex, 404, error(404, "User not found", "لم يتم العثور على المستخدم"));
    }

    /** seg: search, GetCertificateResultsByCriteria, from, to, resultIndex, statusIndex, page, pageSize. */
    private void byCriteria(HttpExchange ex, String[] seg) throws IOException {
        LocalDate from, to;
        long result, status, page, size;
        try {
            if (seg.length != 8) throw new IllegalArgumentException("expected six criteria segments");
            from = LocalDate.parse(seg[2]);
            to = LocalDate.parse(seg[3]);
            result = Long.parseLong(seg[4]);
            status = Long.parseLong(seg[5]);
            page = Long.parseLong(seg[6]);
            size = Long.parseLong(seg[7]);
        } catch (RuntimeException e) {
            send(ex, 400, error(400, "Malformed search criteria", "معايير البحث غير صحيحة"));
            return;
        }
        if (result < 0 || status < 0 || page < 1 || size < 1) {
            send(ex, 400, error(400, "Malformed search criteria", "معايير البحث غير صحيحة"));
            return;
        }
        long skip = (page - 1) * size;
        JsonArray answer = new JsonArray();
        long matched = 0;
        synchronized (certificates) {
            for (JsonElement e : certificates) {
                JsonObject c = e.getAsJsonObject();
                LocalDate day = LocalDate.ofInstant(Instant.ofEpochSecond(num(c, "IssueDate_TimeStamp")), ZoneOffset.UTC);
                if (day.isBefore(from) || day.isAfter(to)) continue;
                if (result != 0 && num(c, "Result") != result) continue;
                if (status != 0 && num(c, "Status") != status) continue;
                if (matched++ >= skip && answer.size() < size) answer.add(c.deepCopy());
            }
        }
        send(ex, 200, answer);
    }

    private void decide(HttpExchange ex, String resultId, boolean accept) throws IOException {
        JsonObject answer;
        int code;
        synchronized (certificates) {
            JsonObject c = findLocked(resultId);
            if (c == null) {
                code = 404;
                answer = error(404, "No certificate was found with this result ID", "لم يتم العثور على شهادة بهذا الرقم");
            } else if (num(c, "Status") == 1 || num(c, "Status") == 2) {
                code = 409;
                answer = error(409, "This certificate has already been decided", "تم البت في هذه الشهادة من قبل");
            } else {
                c.addProperty("Status", accept ? 1 : 2);
                c.addProperty("StatusAsString", accept ? "Approved" : "Rejected");
                code = 200;
                answer = accept
                        ? error(0, "The certificate has been approved", "تمت الموافقة على الشهادة")
                        : error(0, "The certificate has been rejected", "تم رفض الشهادة");
            }
        }
        send(ex, code, answer);
    }

    /** A copy of the certificate with this result ID, or null. */
    private JsonObject find(String resultId) {
        synchronized (certificates) {
            JsonObject c = findLocked(resultId);
            return c == null ? null : c.deepCopy();
        }
    }

    private JsonObject findLocked(String resultId) {
        Long id = parseLong(resultId);
        for (JsonElement e : certificates) {
            if (id != null && num(e.getAsJsonObject(), "ResultID") == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user whose name and password are in a Basic header, or null. */
    private JsonObject authenticate(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0) return null;
        String name = pair.substring(0, colon), password = pair.substring(colon + 1);
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("Username").getAsString().equals(name) && u.get("Password").getAsString().equals(password)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject error(int code, String en, String ar) {
        JsonObject o = new JsonObject();
        o.addProperty("ServiceResultCode", code);
        o.addProperty("ServiceResultMessage_Ar", ar);
        o.addProperty("ServiceResultMessage_En", en);
        return o;
    }

    /** A number field, or Long.MIN_VALUE when it is absent or null (so it matches nothing). */
    private static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? Long.MIN_VALUE : e.getAsLong();
    }

    private static Long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Sends a JSON body (null: an empty body) as UTF-8. */
    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }
}
