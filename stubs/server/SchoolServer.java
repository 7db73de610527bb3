// Stand-in for the app's school server, which can't be had here: a small HTTP server on loopback (the JDK's
// com.sun.net.httpserver) that answers the app's API paths from made-up data files in stubs/server/data/ and
// records every request so that a run or a test can check what the app sent. Not part of the app.
//
// Answers: GET <path>  -> data/<path>.json (e.g. GET /org/current_org -> data/org/current_org.json);
//          POST <path> -> data/<path>.POST.json if there is one;
//          GET <path> with no .json but a data/<path>.png -> that picture (image/png);
//          GET <path> with a data/<path>.xlsx -> that file as an attachment (an export);
//          anything without data -> 200 with an empty success body "{}".
// The bodies are the JSON the app's bean for that call reads, as they are (no envelope): Retrofit's Gson
// converter reads the body straight into the bean (e.g. CurrentOrgResult {org, tabs, staff}); errors are HTTP
// status codes with an EmptyResult body {error, reason}. In data files "{{today}}" stands for today's date
// (yyyy-MM-dd) and "{{today+N}}" / "{{today-N}}" for N days from it; "{{ts 09:30}}" (or "{{ts+N 09:30}}") for
// the epoch seconds of that time today (N days on) in this machine's zone: the lessons are always today's.
// A test (or a run) may change what a path answers later with put(path, json) (GET), or with
// answer(path, status, json) (any method, any status: a write's answer or a server error), or hold its answers
// back with hold(path) until release(), as a slow network does.
// Requests for Aliyun OSS (signed "OSS ...", or a GET of an object kept there) go to the OSS stand-in, OssServer.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SchoolServer {

    /** One request as the app sent it. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;
        /** the fields of a form body (application/x-www-form-urlencoded), else empty */
        public final Map<String, String> form;

        Recorded(String method, String path, Map<String, String> query, Map<String, List<String>> headers,
                 String body, Map<String, String> form) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.form = form;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final Pattern TODAY = Pattern.compile("\\{\\{today(?:([+-])(\\d+))?}}");
    private static final Pattern TS = Pattern.compile("\\{\\{ts(?:([+-])(\\d+))? (\\d\\d):(\\d\\d)}}");

    private final Path dataDir;
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private final Map<String, Object[]> failures = new ConcurrentHashMap<>();
    private final java.util.Set<String> held = ConcurrentHashMap.newKeySet();
    private final java.util.concurrent.atomic.AtomicInteger waiting = new java.util.concurrent.atomic.AtomicInteger();
    private HttpServer server;
    private final OssServer oss = new OssServer(this);

    /** @param dataDir the folder with the data files (stubs/server/data in the repo) */
    public SchoolServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** The data folder of the repo, found from the working directory (or -Dschool.data=...). */
    public static Path defaultDataDir() {
        String p = System.getProperty("school.data");
        return Paths.get(p != null ? p : "stubs/server/data").toAbsolutePath();
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Everything the app sent so far, oldest first. */
    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests to one path (leading '/' optional). */
    public List<Recorded> requests(String path) {
        String p = normalize(path);
        List<Recorded> out = new ArrayList<>();
        for (Recorded r : requests()) if (r.path.equals(p)) out.add(r);
        return out;
    }

    /** The OSS stand-in inside this server. */
    public OssServer oss() {
        return oss;
    }

    /** Makes GET path answer json from now on (an update of the data). */
    public void put(String path, String json) {
        overrides.put(normalize(path), json);
    }

    /** Makes every request to path (any method) answer this HTTP status and json from now on: a write's answer, or an error. */
    public void answer(String path, int status, String json) {
        failures.put(normalize(path), new Object[]{status, json});
    }

    /** Makes every request to path fail with that HTTP status and an EmptyResult body from now on (0: answer again). */
    public void fail(String path, int status) {
        if (status == 0) failures.remove(normalize(path));
        else answer(path, status, "{\"error\": \"服务器错误\", \"reason\": \"stand-in failure\"}");
    }

    /** Makes every request to path answer the HTTP status with the body json from now on (a server error). */
    public void fail(String path, int status, String json) {
        answer(path, status, json);
    }

    /** Lets path answer from its data again after fail(). */
    public void recover(String path) {
        failures.remove(normalize(path));
    }

    /** Holds back the answers to path (any method) until release(): each request waits, as on a slow network. */
    public void hold(String path) {
        held.add(normalize(path));
    }

    /** Lets every held request answer. */
    public synchronized void release() {
        held.clear();
        notifyAll();
    }

    /** How many requests are held back now. */
    public int waiting() {
        return waiting.get();
    }

    /** Forgets what put(), answer(), fail() and hold() set: every path answers from its data again. */
    public void reset() {
        overrides.clear();
        failures.clear();
        release();
    }

    private static String normalize(String path) {
        String p = path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        if (oss.takes(ex)) {
            oss.handle(ex);
            return;
        }
        try {
            // a request through a proxy carries the absolute URI; getPath() is the path either way
            String path = normalize(ex.getRequestURI().getPath() == null ? "" : ex.getRequestURI().getPath());
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(body) : Collections.emptyMap();
            Map<String, List<String>> headers = new LinkedHashMap<>(ex.getRequestHeaders());
            String method = ex.getRequestMethod();
            requests.add(new Recorded(method, path, query, headers, body, form));
            if (held.contains(path)) awaitRelease(path);

            String answer = null;
            int status = 200;
            Object[] failure = failures.get(path);
            if (failure != null) {
                status = (Integer) failure[0];
                answer = (String) failure[1];
            } else {
                Path file = dataDir.resolve(path + ".xlsx").normalize();
                if ("GET".equals(method) && file.startsWith(dataDir) && Files.isRegularFile(file)) {
                    // an export: the file as an attachment named after the path
                    byte[] bytes = Files.readAllBytes(file);
                    ex.getResponseHeaders().set("Content-Type", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=utf-8''"
                            + java.net.URLEncoder.encode(file.getFileName().toString(), StandardCharsets.UTF_8));
                    ex.sendResponseHeaders(200, bytes.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(bytes);
                    }
                    return;
                }
                Path image = dataDir.resolve(path + ".png").normalize();
                if ("GET".equals(method) && !overrides.containsKey(path) && read(path + ".json") == null
                        && image.startsWith(dataDir) && Files.isRegularFile(image)) {
                    // a picture the app downloads (e.g. a QR code): data/<path>.png as it is
                    byte[] png = Files.readAllBytes(image);
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(status, png.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(png);
                    }
                    return;
                }
                answer = answer(method, path);
            }
            answer = fill(answer);
            if (status == 200 && "GET".equals(method) && path.equals("aliyun/oss/sts")) oss.issued(answer);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            byte[] bytes = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized void awaitRelease(String path) {
        waiting.incrementAndGet();
        try {
            while (held.contains(path)) wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            waiting.decrementAndGet();
        }
    }

    /** What path answers to method: for a GET what put() set or data/<path>.json, else data/<path>.<METHOD>.json; "{}" without data. */
    private String answer(String method, String path) throws IOException {
        String answer = null;
        if ("GET".equals(method)) {
            answer = overrides.get(path);
            if (answer == null) answer = read(path + ".json");
        } else {
            answer = read(path + "." + method + ".json");
        }
        if (answer == null) answer = "{}";
        return answer;
    }

    /** A request that another stand-in makes of this server (OSS's upload callback): recorded, then answered. */
    String call(String method, String path, Map<String, List<String>> headers, String body) throws IOException {
        String p = normalize(path);
        requests.add(new Recorded(method, p, Collections.emptyMap(), headers, body, Collections.emptyMap()));
        return fill(answer(method, p));
    }

    private String read(String relative) throws IOException {
        Path f = dataDir.resolve(relative).normalize();
        if (!f.startsWith(dataDir) || !Files.isRegularFile(f)) return null;
        return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
    }

    private static String fill(String json) {
        LocalDate today = LocalDate.now();
        Matcher m = TODAY.matcher(json);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            LocalDate d = today;
            if (m.group(1) != null) {
                long n = Long.parseLong(m.group(2));
                d = "+".equals(m.group(1)) ? today.plusDays(n) : today.minusDays(n);
            }
            m.appendReplacement(sb, d.toString());
        }
        m.appendTail(sb);
        m = TS.matcher(sb.toString());
        sb = new StringBuffer();
        while (m.find()) {
            LocalDate d = today;
            if (m.group(1) != null) {
                long n = Long.parseLong(m.group(2));
                d = "+".equals(m.group(1)) ? today.plusDays(n) : today.minusDays(n);
            }
            long ts = d.atTime(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)))
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
            m.appendReplacement(sb, Long.toString(ts));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the stand-in on its own: java -cp target/classes server.SchoolServer [port] */
    public static void main(String[] args) throws Exception {
        SchoolServer s = new SchoolServer(defaultDataDir());
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("school server stand-in on 127.0.0.1:" + port + ", data " + s.dataDir);
        Thread.currentThread().join();
    }
}
