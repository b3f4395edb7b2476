/*
 * Server stand-in: a small HTTPS server on this machine that plays the company server for runs and tests.
 * The real server can't be had; this one answers the requests the app makes, from the files in its data folder:
 *   - login (.../AndroidAppLogIn/logIn): checks username and password against data/users.json and answers with the
 *     user's fields, or has_error with a message;
 *   - change password (.../ChangePassword/change_password_v2): checks the current password, stores the new one;
 *   - any other path: answers data/responses/<path>.json when that file exists (the downloads), else
 *     data/responses/_default.json; an upload's answer may echo what was sent ("${find:NAME}", see echo) and
 *     the server's own state ("${now}", "${next:N}", "${filed:PATH}", see fill); data/narrow.json says which
 *     records of an answer the request narrows (see narrow); data/updates.json, which uploads a later download
 *     reflects (see update);
 *   - the socket.io path /socket.io/ is SocketIoRelay (events passed between the connected clients);
 *   - every other request is kept as one file in the output folder (method, path, headers, body), so a run can read
 *     what the app uploaded.
 * The app reaches it by the host names it already uses: a hosts file (stubs/server/hosts, -Djdk.net.hosts.file)
 * points them at 127.0.0.1, and a trust store (standin-trust.p12) holds this server's certificate (standin.p12).
 *
 *   java stubs/server/StandInServer.java [port=443] [data=stubs/server/data] [out=target/standin-received]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static final char[] STORE_PASSWORD = "standin".toCharArray();

    private final Path data;
    private final Path out;
    private final AtomicInteger counter = new AtomicInteger();
    private HttpServer server;
    private javax.net.ssl.SSLServerSocket front;
    private final SocketIoRelay relay = new SocketIoRelay();

    public StandInServer(Path data, Path out) {
        this.data = data;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new LinkedHashMap<>();
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) o.put(a.substring(0, eq), a.substring(eq + 1));
        }
        StandInServer s = new StandInServer(Paths.get(o.getOrDefault("data", "stubs/server/data")),
                Paths.get(o.getOrDefault("out", "target/standin-received")));
        s.start(Integer.parseInt(o.getOrDefault("port", "443")));
        System.out.println("server stand-in listening on https://127.0.0.1:" + s.port());
    }

    private static final java.time.LocalDate DATA_DAY = java.time.LocalDate.of(2026, 12, 15);

    public void start(int port) throws Exception {
        Files.createDirectories(out);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(data.getParent().resolve("standin.p12").toFile())) {
            ks.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // the HTTP server behind a TLS front on the port: the JDK's server refuses a request target that starts with "//"
        // (the app writes some paths so), which a web server takes, its slashes merged; the front merges them
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 64);
        server.createContext("/", this::handle);
        server.createContext("/socket.io/", relay);
        java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        front = (javax.net.ssl.SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(port, 64, java.net.InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    java.net.Socket client = front.accept();
                    java.net.Socket back = new java.net.Socket("127.0.0.1", server.getAddress().getPort());
                    pool.execute(() -> pipe(client, back, true));
                    pool.execute(() -> pipe(back, client, false));
                } catch (IOException closed) {
                    // stopped
                }
            }
        });
    }

    /** Copies one side of a connection to the other; from the app, each request line's leading slashes are merged into one. */
    private static void pipe(java.net.Socket from, java.net.Socket to, boolean requests) {
        try (InputStream in = from.getInputStream(); OutputStream os = to.getOutputStream()) {
            byte[] buf = new byte[8192];
            // 0 at a line's start, 1 in its first word, 2 after a method's space, 3 after the target's first slash, 4 on
            int state = 0;
            StringBuilder word = new StringBuilder();
            for (int n; (n = in.read(buf)) > 0; ) {
                ByteArrayOutputStream o = new ByteArrayOutputStream(n);
                for (int i = 0; i < n; i++) {
                    byte b = buf[i];
                    if (requests) {
                        if (state == 3 && b == '/') continue;
                        if (state == 0) word.setLength(0);
                        if ((state == 0 || state == 1) && b >= 'A' && b <= 'Z') word.append((char) b);
                        // only after a method's name, as a request line starts (a body's line seldom does)
                        state = b == '\n' ? 0 : (state == 0 || state == 1) && b >= 'A' && b <= 'Z' ? 1
                                : state == 1 && b == ' ' && word.toString().matches("GET|POST|PUT|DELETE|HEAD|OPTIONS|PATCH") ? 2
                                : state == 2 && b == '/' ? 3 : 4;
                    }
                    o.write(b);
                }
                os.write(o.toByteArray());
                os.flush();
            }
        } catch (IOException closed) {
            // the other side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        relay.close();
        try {
            if (front != null) front.close();
        } catch (IOException ignored) {
            // closed
        }
        if (server != null) server.stop(0);
    }

    /** The folder that holds one file per request received. */
    public Path received() {
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        // as a web server does, empty segments collapse (the front merged the leading ones)
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = parseForm(contentType, body);
        keep(ex, path, body);
        String answer;
        try {
            if (path.endsWith("/AndroidAppLogIn/logIn")) {
                answer = login(form);
            } else if (path.endsWith("/ChangePassword/change_password_v2")) {
                answer = changePassword(form);
            } else {
                String rel = path.replaceFirst("^/+", "").replaceAll("/+$", "");
                answer = narrow(rel, update(rel, fill(rel, echo(response(path), form), form), form), form);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void keep(HttpExchange ex, String path, byte[] body) throws IOException {
        String name = String.format("%05d_%s_%s.txt", counter.incrementAndGet(), ex.getRequestMethod(),
                path.replaceAll("[^A-Za-z0-9_.-]+", "_"));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        String head = ex.getRequestMethod() + " " + ex.getRequestURI() + "\nHost: "
                + ex.getRequestHeaders().getFirst("Host") + "\nContent-Type: "
                + ex.getRequestHeaders().getFirst("Content-Type") + "\n\n";
        b.write(head.getBytes(StandardCharsets.UTF_8));
        b.write(body);
        Files.write(out.resolve(name), b.toByteArray());
    }

    private String response(String path) throws IOException {
        String rel = path.replaceFirst("^/+", "").replaceAll("/+$", "");
        // a paged download asks .../name/2 or .../name/page:2: the same file answers every page
        for (String candidate : new String[]{rel, rel.replaceFirst("/(page:)?[0-9]+$", "")}) {
            Path file = data.resolve("responses").resolve(candidate + ".json").normalize();
            if (file.startsWith(data) && Files.isRegularFile(file)) return toToday(Files.readString(file));
        }
        return Files.readString(data.resolve("responses").resolve("_default.json"));
    }

    /** The data set is dated as of its day, DATA_DAY; a live server's data moves with the days: each date is served as far from today. */
    public static String toToday(String answer) {
        return moved(answer, java.time.LocalDate.now());
    }

    /**
     * The answer as served on the day today. Month-bound data stays in today's month: the month columns of a yearly
     * target row (JAN..DECE) move by whole months, so the data's December is served as today's month, and its year
     * moves by as many years as today is past the data's year.
     */
    static String moved(String answer, java.time.LocalDate today) {
        long shift = java.time.temporal.ChronoUnit.DAYS.between(DATA_DAY, today);
        Matcher m = Pattern.compile("\\b(20[0-9]{2}-[0-9]{2}-[0-9]{2})(?![0-9])").matcher(answer);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String day;
            try {
                day = java.time.LocalDate.parse(m.group(1)).plusDays(shift).toString();
            } catch (java.time.DateTimeException e) {
                day = m.group(1);
            }
            m.appendReplacement(sb, day);
        }
        m.appendTail(sb);
        java.util.List<String> months = java.util.List.of("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DECE");
        long byMonths = java.time.temporal.ChronoUnit.MONTHS.between(java.time.YearMonth.from(DATA_DAY), java.time.YearMonth.from(today));
        m = Pattern.compile("\"(" + String.join("|", months) + ")\"(?=\\s*:)|(\"year\"\\s*:\\s*\")(20[0-9]{2})\"").matcher(sb.toString());
        sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, m.group(1) != null
                    ? "\"" + months.get((int) Math.floorMod(months.indexOf(m.group(1)) + byMonths, 12)) + "\""
                    : m.group(2) + (Integer.parseInt(m.group(3)) + today.getYear() - DATA_DAY.getYear()) + "\"");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * An upload's answer names the row it stored by an id the app sent: in a response file, "${find:NAME}"
     * becomes the first value named NAME in the request, a form field of that name, else a key of that name
     * inside a form field that holds JSON (searched depth first); "" when there is none. "${find:A|B}" tries
     * A, then B. "${all:NAME}" becomes every value named NAME in the request, as JSON values joined by commas
     * (one id for each row sent); "${all:A&B}", each object in it holding A and B, as {A, B} (one for each row sent).
     */
    static String echo(String answer, Map<String, String> form) {
        Matcher all = Pattern.compile("\\$\\{all:([A-Za-z0-9_&]+)\\}").matcher(answer);
        StringBuffer joined = new StringBuffer();
        while (all.find()) {
            java.util.List<Object> values = new java.util.ArrayList<>();
            if (form.containsKey(all.group(1))) values.add(form.get(all.group(1)));
            for (String field : form.values()) {
                try {
                    collect(new org.json.JSONTokener(field.trim()).nextValue(), all.group(1), values);
                } catch (org.json.JSONException e) {
                    // not JSON
                }
            }
            StringBuilder list = new StringBuilder();
            for (Object v : values) list.append(list.length() > 0 ? "," : "").append(v instanceof String ? org.json.JSONObject.quote((String) v) : v);
            all.appendReplacement(joined, Matcher.quoteReplacement(list.toString()));
        }
        all.appendTail(joined);
        answer = joined.toString();
        Matcher m = Pattern.compile("\\$\\{find:([A-Za-z0-9_|]+)\\}").matcher(answer);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = null;
            for (String name : m.group(1).split("\\|")) {
                if (v == null) v = form.get(name);
                for (String field : form.values()) {
                    if (v != null) break;
                    v = find(field.trim(), name);
                }
            }
            String quoted = org.json.JSONObject.quote(v == null ? "" : v);
            m.appendReplacement(sb, Matcher.quoteReplacement(quoted.substring(1, quoted.length() - 1)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static void collect(Object node, String name, java.util.List<Object> out) throws org.json.JSONException {
        if (node instanceof org.json.JSONObject) {
            org.json.JSONObject o = (org.json.JSONObject) node;
            String[] names = name == null ? new String[0] : name.split("&");
            org.json.JSONObject picked = names.length > 1 ? new org.json.JSONObject(o, names) : null;
            if (picked != null && picked.length() == names.length) out.add(picked);
            else for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                if (key.equals(name) && !o.isNull(key)) out.add(o.get(key));
                else collect(o.get(key), name, out);
            }
        } else if (node instanceof org.json.JSONArray) {
            for (int i = 0; i < ((org.json.JSONArray) node).length(); i++) collect(((org.json.JSONArray) node).get(i), name, out);
        } else if (name == null && node != null && node != org.json.JSONObject.NULL) {
            out.add(node);   // every value, when no name is given
        }
    }

    private static String find(String text, String name) {
        try {
            if (text.startsWith("{")) return find(new org.json.JSONObject(text), name);
            if (text.startsWith("[")) return find(new org.json.JSONArray(text), name);
        } catch (org.json.JSONException e) {
            // not JSON
        }
        return null;
    }

    private static String find(Object node, String name) throws org.json.JSONException {
        if (node instanceof org.json.JSONObject) {
            org.json.JSONObject o = (org.json.JSONObject) node;
            if (o.has(name) && !o.isNull(name)) return o.get(name).toString();
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String v = find(o.get(it.next()), name);
                if (v != null) return v;
            }
        } else if (node instanceof org.json.JSONArray) {
            org.json.JSONArray a = (org.json.JSONArray) node;
            for (int i = 0; i < a.length(); i++) {
                String v = find(a.get(i), name);
                if (v != null) return v;
            }
        } else if (node instanceof String && ((String) node).trim().matches("(?s)[\\[{].*")) {
            return find(((String) node).trim(), name);
        }
        return null;
    }

    // ------------------------------------------------------------------ state and narrowing

    /** The records filed at each path: the request's fields and the answer's, one per request. */
    private final Map<String, org.json.JSONArray> filed = new java.util.HashMap<>();

    /**
     * The server's own state in an answer: "${now}" is the time of the request; "${next:N}" is N for the first
     * request at this path, N+1 for the second, and so on: such a request files a record (its fields and its
     * answer's) that "${filed:PATH}" lists, as a JSON array, in another answer.
     */
    private synchronized String fill(String rel, String answer, Map<String, String> form) throws org.json.JSONException {
        answer = answer.replace("${now}", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        org.json.JSONArray records = filed.computeIfAbsent(rel, k -> new org.json.JSONArray());
        Matcher next = Pattern.compile("\\$\\{next:([0-9]+)\\}").matcher(answer);
        StringBuffer sb = new StringBuffer();
        boolean files = false;
        while (next.find()) {
            files = true;
            next.appendReplacement(sb, String.valueOf(Long.parseLong(next.group(1)) + records.length()));
        }
        next.appendTail(sb);
        answer = sb.toString();
        if (files) {
            org.json.JSONObject record = new org.json.JSONObject(form);
            org.json.JSONObject given = new org.json.JSONObject(answer);
            for (java.util.Iterator<String> it = given.keys(); it.hasNext(); ) {
                String key = it.next();
                record.put(key, given.get(key));
            }
            records.put(record);
        }
        Matcher list = Pattern.compile("\\$\\{filed:([A-Za-z0-9_/]+)\\}").matcher(answer);
        sb = new StringBuffer();
        while (list.find()) {
            org.json.JSONArray kept = filed.get(list.group(1));
            list.appendReplacement(sb, Matcher.quoteReplacement(kept == null ? "[]" : kept.toString()));
        }
        list.appendTail(sb);
        return sb.toString();
    }

    private org.json.JSONObject updating;

    /**
     * data/updates.json names the uploads a later download reflects: {"UPLOAD PATH": {"DOWNLOAD PATH": {"node": NODE,
     * "match": {"request field": "record field"}, "set": {FIELD: VALUE}}}}. Each such upload received is filed (its
     * fields, as "${filed:PATH}" lists them); a download at DOWNLOAD PATH then sets FIELD to VALUE in each record of
     * its array NODE (a dotted key) whose fields equal a filed upload's, as "match" pairs them (FIELD dotted: a field
     * of the record's object; VALUE {"rows": ...}: the upload's rows, see rows; VALUE {"add": FIELD}: the upload's
     * FIELD added to the record's, so each matching upload adds its own; a text VALUE's "${find:NAME}" the
     * upload's NAME). A dotted request field is a key inside a field that holds JSON (its first row when the JSON is
     * an array). With "per_upload": true the
     * download answers such a record once for each filed upload it matches, and leaves out a record none matches
     * (the invoices issued for the uploaded bookings).
     */
    private synchronized String update(String rel, String answer, Map<String, String> form) throws IOException, org.json.JSONException {
        if (updating == null) updating = new org.json.JSONObject(Files.readString(data.resolve("updates.json")));
        // an answer with "${next:N}" filed the request as it was answered
        if (updating.has(rel) && !response(rel).contains("${next:")) filed.computeIfAbsent(rel, k -> new org.json.JSONArray()).put(new org.json.JSONObject(form));
        org.json.JSONObject root = null;
        for (java.util.Iterator<String> it = updating.keys(); it.hasNext(); ) {
            String upload = it.next();
            org.json.JSONObject spec = updating.getJSONObject(upload).optJSONObject(rel);
            org.json.JSONArray uploads = filed.getOrDefault(upload, new org.json.JSONArray());
            if (spec == null || (uploads.length() == 0 && !spec.optBoolean("per_upload"))) continue;   // per_upload: none issued yet
            if (root == null) root = new org.json.JSONObject(answer);
            Object at = root;
            for (String k : spec.getString("node").split("\\.")) at = at instanceof org.json.JSONObject ? ((org.json.JSONObject) at).opt(k) : null;
            if (!(at instanceof org.json.JSONArray)) continue;
            org.json.JSONObject match = spec.getJSONObject("match"), set = spec.getJSONObject("set");
            boolean perUpload = spec.optBoolean("per_upload");
            java.util.List<Object> issued = new java.util.ArrayList<>();
            for (int i = 0; i < ((org.json.JSONArray) at).length(); i++) {
                org.json.JSONObject given = ((org.json.JSONArray) at).optJSONObject(i), record = given;
                for (int u = 0; record != null && u < uploads.length(); u++) {
                    boolean met = true;
                    for (java.util.Iterator<String> f = match.keys(); f.hasNext(); ) {
                        String field = f.next();
                        met &= uploaded(uploads.getJSONObject(u), field).equals(record.optString(match.getString(field), null));
                    }
                    if (met && perUpload) issued.add(record = new org.json.JSONObject(given.toString()));
                    for (java.util.Iterator<String> f = set.keys(); met && f.hasNext(); ) {
                        String field = f.next();
                        String[] keys = field.split("\\.");
                        org.json.JSONObject in = record;
                        for (int k = 0; k < keys.length - 1; k++) in = in.getJSONObject(keys[k]);
                        Object value = set.get(field);
                        String add = value instanceof org.json.JSONObject ? ((org.json.JSONObject) value).optString("add", null) : null;
                        in.put(keys[keys.length - 1], add != null ? in.optDouble(keys[keys.length - 1], 0) + Double.parseDouble(uploaded(uploads.getJSONObject(u), add))
                                : value instanceof org.json.JSONObject ? rows(uploads, u, record, (org.json.JSONObject) value)
                                : value instanceof String ? echo((String) value, fields(uploads.getJSONObject(u))) : value);
                    }
                }
            }
            if (perUpload) {
                while (((org.json.JSONArray) at).length() > 0) ((org.json.JSONArray) at).remove(0);
                for (Object record : issued) ((org.json.JSONArray) at).put(record);
            }
        }
        return root == null ? answer : root.toString();
    }

    /**
     * A "set" VALUE {"rows": FIELD, "each": TEMPLATE}: one TEMPLATE for each row of the upload's FIELD (a JSON array),
     * its "${find:NAME}" the row's NAME, else the download record's (as an upload answer echoes the request), and its
     * "${row:N}" N plus the row's place among the rows of FIELD of every upload filed (0 for the first upload's first):
     * an id of its own for each row, the same at each download.
     */
    private static org.json.JSONArray rows(org.json.JSONArray uploads, int u, org.json.JSONObject record, org.json.JSONObject spec) throws org.json.JSONException {
        long place = 0;
        for (int before = 0; before < u; before++) place += new org.json.JSONArray(uploads.getJSONObject(before).optString(spec.getString("rows"), "[]")).length();
        org.json.JSONArray rows = new org.json.JSONArray(uploads.getJSONObject(u).getString(spec.getString("rows"))), out = new org.json.JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            Map<String, String> row = fields(rows.getJSONObject(i));
            row.put("", record.toString());
            Matcher n = Pattern.compile("\\$\\{row:([0-9]+)\\}").matcher(spec.getJSONObject("each").toString());
            StringBuffer each = new StringBuffer();
            while (n.find()) n.appendReplacement(each, String.valueOf(Long.parseLong(n.group(1)) + place + i));
            n.appendTail(each);
            out.put(new org.json.JSONObject(echo(each.toString(), row)));
        }
        return out;
    }

    /** An upload's (or an uploaded row's) fields as a request's (for "${find:NAME}"). */
    private static Map<String, String> fields(org.json.JSONObject upload) throws org.json.JSONException {
        Map<String, String> form = new LinkedHashMap<>();
        for (java.util.Iterator<String> k = upload.keys(); k.hasNext(); ) {
            String key = k.next();
            form.put(key, upload.getString(key));
        }
        return form;
    }

    /** An upload's field, dotted A.B: B inside the JSON that field A holds (an array's first row); "" when there is none. */
    private static String uploaded(org.json.JSONObject upload, String field) throws org.json.JSONException {
        String[] keys = field.split("\\.");
        Object at = upload;
        for (String k : keys) {
            if (at instanceof String && ((String) at).trim().startsWith("{")) at = new org.json.JSONObject((String) at);
            if (at instanceof String && ((String) at).trim().startsWith("[")) at = new org.json.JSONArray((String) at).opt(0);
            at = at instanceof org.json.JSONObject ? ((org.json.JSONObject) at).opt(k) : null;
        }
        return at == null || at == org.json.JSONObject.NULL ? "" : at.toString();
    }

    private org.json.JSONObject narrowing;

    /**
     * data/narrow.json names, for an answer's path, the records the request narrows: {"PATH": {"NODE": {"FIELD":
     * "RULE"}}}. NODE is the dotted key of an array in the answer ("" is the answer itself); NODE[0] puts the
     * first record kept in the array's place, and when none is kept the answer is has_error with the message
     * "_none". A record is kept when it meets every rule whose request FIELD is sent, not empty and not "All ..."
     * (the app's word for no filter). RULE names the record's field (dotted; A|B: either one; DATE.month, .year or
     * .day: that part of a yyyy-MM-dd value, as a plain number) and how it meets
     * the request's value: equal (no case), "~" contains it, ">=" / "<=" is on or after / on or before it. A
     * request value that holds JSON is met by any of the values in it. "!" (a code, a credential): the request
     * must send exactly the record's value, and the answer leaves that field out. RULE {"by": FIELD, VALUE: RULE}
     * takes the rule for the value the request sends in FIELD (a search by a chosen column).
     */
    private String narrow(String rel, String answer, Map<String, String> form) throws IOException, org.json.JSONException {
        synchronized (this) {
            if (narrowing == null) narrowing = new org.json.JSONObject(Files.readString(data.resolve("narrow.json")));
        }
        org.json.JSONObject spec = narrowing.optJSONObject(rel);
        if (spec == null) spec = narrowing.optJSONObject(rel.replaceFirst("/(page:)?[0-9]+$", ""));
        if (spec == null) return answer;
        Object root = new org.json.JSONTokener(answer).nextValue();
        for (java.util.Iterator<String> it = spec.keys(); it.hasNext(); ) {
            String node = it.next();
            org.json.JSONObject rules = spec.getJSONObject(node);
            Object parent = null, at = root;
            String key = null;
            for (String k : node.replaceFirst("\\[0\\]$", "").split("\\.")) {
                if (k.isEmpty() || !(at instanceof org.json.JSONObject)) continue;
                parent = at;
                key = k;
                at = ((org.json.JSONObject) at).opt(k);
            }
            if (!(at instanceof org.json.JSONArray)) continue;
            org.json.JSONArray kept = new org.json.JSONArray();
            for (int i = 0; i < ((org.json.JSONArray) at).length(); i++) {
                Object record = ((org.json.JSONArray) at).get(i);
                if (meets(record, rules, form)) kept.put(record);
            }
            Object value = kept;
            if (node.endsWith("[0]")) {
                if (kept.length() == 0) return fail(rules.optString("_none", "No record matches the request."));
                value = kept.get(0);
            }
            if (parent == null) root = value;
            else ((org.json.JSONObject) parent).put(key, value);
        }
        return root.toString();
    }

    private static boolean meets(Object record, org.json.JSONObject rules, Map<String, String> form) throws org.json.JSONException {
        for (java.util.Iterator<String> it = rules.keys(); it.hasNext(); ) {
            String field = it.next();
            String asked = form.get(field);
            Object given = field.startsWith("_") ? "" : rules.get(field);
            if (given instanceof org.json.JSONObject)   // {"by": FIELD, VALUE: RULE, ...}: the rule for the value sent in FIELD
                given = ((org.json.JSONObject) given).optString(form.getOrDefault(((org.json.JSONObject) given).getString("by"), ""));
            String rule = given.toString();
            if (rule.startsWith("!")) {
                Object have = record instanceof org.json.JSONObject ? ((org.json.JSONObject) record).opt(rule.substring(1)) : null;
                if (have == null || !have.toString().equals(asked)) return false;
                continue;
            }
            if (rule.isEmpty() || asked == null || asked.trim().isEmpty() || asked.startsWith("All ")) continue;
            java.util.List<Object> wanted = new java.util.ArrayList<>();
            if (asked.trim().matches("(?s)[\\[{].*")) collect(new org.json.JSONTokener(asked.trim()).nextValue(), null, wanted);
            else wanted.add(asked.trim());
            String how = rule.startsWith("~") ? "~" : rule.startsWith(">=") || rule.startsWith("<=") ? rule.substring(0, 2) : "";
            boolean met = false;
            for (String name : rule.substring(how.length()).split("\\|")) {
                Object have = record;
                for (String k : name.split("\\.")) have = have instanceof org.json.JSONObject ? ((org.json.JSONObject) have).opt(k) : datePart(have, k);
                if (have == null || have == org.json.JSONObject.NULL) continue;
                String h = have.toString().toLowerCase();
                for (Object w : wanted) {
                    String v = w.toString().toLowerCase();
                    int c = h.substring(0, Math.min(h.length(), v.length())).compareTo(v);
                    met |= how.equals("~") ? h.contains(v) : how.equals(">=") ? c >= 0 : how.equals("<=") ? c <= 0 : h.equals(v);
                }
            }
            if (!met) return false;
        }
        for (java.util.Iterator<String> it = rules.keys(); it.hasNext(); ) {
            String rule = rules.get(it.next()).toString();
            if (rule.startsWith("!") && record instanceof org.json.JSONObject) ((org.json.JSONObject) record).remove(rule.substring(1));
        }
        return true;
    }

    /** DATE.year, DATE.month, DATE.day: that part of a yyyy-MM-dd value as a plain number ("2026-03-05".month is "3"). */
    private static Object datePart(Object date, String part) {
        Matcher d = Pattern.compile("^([0-9]{4})-([0-9]{2})-([0-9]{2})").matcher(date instanceof String ? (String) date : "");
        int at = java.util.List.of("year", "month", "day").indexOf(part);
        return at >= 0 && d.find() ? String.valueOf(Integer.parseInt(d.group(at + 1))) : null;
    }

    // ------------------------------------------------------------------ users

    /** The users, read once from data/users.json; a password change lasts as long as this server runs. */
    private org.json.JSONArray users;

    private synchronized org.json.JSONArray users() throws IOException, org.json.JSONException {
        if (users == null) users = new org.json.JSONArray(Files.readString(data.resolve("users.json")));
        return users;
    }

    private synchronized String login(Map<String, String> form) throws IOException, org.json.JSONException {
        org.json.JSONArray users = users();
        for (int i = 0; i < users.length(); i++) {
            org.json.JSONObject u = users.getJSONObject(i);
            if (u.getString("username").equals(form.get("username"))) {
                if (!u.getString("password").equals(form.get("password"))) break;
                org.json.JSONObject answer = new org.json.JSONObject(u.getJSONObject("login").toString());
                answer.put("has_error", false);
                answer.put("error_message", "");
                return answer.toString();
            }
        }
        return new org.json.JSONObject().put("has_error", true)
                .put("error_message", "Invalid username or password.").toString();
    }

    private synchronized String changePassword(Map<String, String> form) throws IOException, org.json.JSONException {
        org.json.JSONArray users = users();
        for (int i = 0; i < users.length(); i++) {
            org.json.JSONObject u = users.getJSONObject(i);
            if (!u.getString("username").equals(form.get("username"))) continue;
            if (!u.getString("password").equals(form.get("password"))) {
                return fail("The current password is incorrect.");
            }
            String next = form.getOrDefault("new_password", "");
            if (next.isEmpty() || !next.equals(form.get("retype_password"))) {
                return fail("The new passwords do not match.");
            }
            u.put("password", next);
            u.getJSONObject("login").put("password_expired", false);
            return new org.json.JSONObject().put("has_error", false).put("message", "Password changed.").toString();
        }
        return fail("Unknown user.");
    }

    private static String fail(String message) throws org.json.JSONException {
        return new org.json.JSONObject().put("has_error", true).put("message", message).toString();
    }

    // ------------------------------------------------------------------ request bodies

    static Map<String, String> parseForm(String contentType, byte[] body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (contentType == null) return form;
        String text = new String(body, StandardCharsets.UTF_8);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        } else if (contentType.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (!m.find()) return form;
            for (String part : text.split("--" + Pattern.quote(m.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
                if (!n.find()) continue;
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                form.put(n.group(1), value);
            }
        }
        return form;
    }
}
