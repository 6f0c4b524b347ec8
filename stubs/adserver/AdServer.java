/*
 * Stand-in for the ad server that the SDK's AdApiClient talks to (the real service is not part of
 * this project). A small HTTP server on 127.0.0.1, JDK only:
 *   java stubs/adserver/AdServer.java <data.json> <filesDir> [port]      (port 0: any free port)
 * Tests start it in their own JVM with new AdServer(json, filesDir, 0).
 *
 * Protocol (as AdApiClient sends it): POST form fields d and p. For /getConfig.json, d is Base64 of the
 * request JSON; for every other path d is DES/ECB/PKCS5Padding (keyed with the first 8 bytes of the
 * config's "key"), Base64; p is Base64 of the pid. Replies are {"status","msg","data"}; the app list
 * is gzip. GET /files/<name> serves a file of the files folder (Range "bytes=a-b" gives 206).
 * Every decoded request is printed and kept per path (requests(path)).
 *
 * Data (JSON): {"config":{push,cycletime,heartbeattime,maxdownload,downloadtime,key,webversion,canshow,
 * clicktype}, "heartbeat":"0000", "status":"0000", "banner":[ad,...], "head":[...], "waiting":[...],
 * "video":[...], "applist":[...]}. Each ad request gets the next ad of its list in turn (empty list:
 * data {}); the app list gets {"apps":[the whole list]}. "${base}" in any string is replaced by the
 * server's base URL. A data file that changes while the server runs is read again; tests call setData.
 * Paths the server does not know get 404.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AdServer {
    private static final Map<String, String> AD_PATHS = Map.of("/getBannerAd.json", "banner",
            "/getHeadAd.json", "head", "/getWaitingAd.json", "waiting", "/getVideoAd.json", "video");

    private final HttpServer http;
    private final File filesDir;
    private File dataFile;
    private long dataFileTime;
    private Map<String, Object> data;
    private final Map<String, Integer> turns = new HashMap<>();
    private final List<String> keys = new ArrayList<>();
    private final Map<String, List<String>> requests = new HashMap<>();

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs/adserver/AdServer.java <data.json> <filesDir> [port]");
            System.exit(2);
        }
        File file = new File(args[0]);
        AdServer server = new AdServer(Files.readString(file.toPath()), new File(args[1]),
                args.length > 2 ? Integer.parseInt(args[2]) : 8080);
        server.dataFile = file;
        server.dataFileTime = file.lastModified();
        System.out.println("[adserver] " + server.baseUrl() + " data " + file + " files " + args[1]);
    }

    public AdServer(String dataJson, File filesDir, int port) throws IOException {
        this.filesDir = filesDir;
        setData(dataJson);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "adserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public File filesDir() {
        return filesDir;
    }

    /** Replaces the data; ad lists start again at their first ad. */
    @SuppressWarnings("unchecked")
    public synchronized void setData(String json) {
        data = (Map<String, Object>) parse(json);
        turns.clear();
        Object config = data.get("config");
        if (config instanceof Map && ((Map<?, ?>) config).get("key") != null) {
            String key = String.valueOf(((Map<?, ?>) config).get("key"));
            keys.remove(key);
            keys.add(key);
        }
    }

    /** The decoded JSON of each request received on path, oldest first. */
    public synchronized List<String> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, List.of()));
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (dataFile != null && dataFile.lastModified() != dataFileTime) {
                dataFileTime = dataFile.lastModified();
                setData(Files.readString(dataFile.toPath()));
                System.out.println("[adserver] data reloaded from " + dataFile);
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
            String d = form.get("d");
            String json = d == null ? "" : path.equals("/getConfig.json")
                    ? new String(base64(d), StandardCharsets.UTF_8) : decrypt(d);
            String pid = form.get("p") == null ? null : new String(base64(form.get("p")), StandardCharsets.UTF_8);
            System.out.println("[adserver] " + path + (pid == null ? "" : " p=" + pid) + " " + json);
            Object reply;
            synchronized (this) {
                requests.computeIfAbsent(path, k -> new ArrayList<>()).add(json);
                String status = String.valueOf(data.getOrDefault("status", "0000"));
                if (path.equals("/getConfig.json")) {
                    reply = envelope("0000", data.getOrDefault("config", new LinkedHashMap<>()));
                } else if (path.equals("/heartBeat.json")) {
                    reply = envelope(String.valueOf(data.getOrDefault("heartbeat", "0000")), Map.of("msg", "0"));
                } else if (AD_PATHS.containsKey(path)) {
                    List<?> ads = list(AD_PATHS.get(path));
                    int turn = turns.merge(path, 1, Integer::sum) - 1;
                    reply = envelope(status, ads.isEmpty() ? new LinkedHashMap<>() : ads.get(turn % ads.size()));
                } else if (path.equals("/getAppListAd.json")) {
                    reply = envelope(status, Map.of("apps", list("applist")));
                } else if (path.equals("/showAd.json") || path.equals("/adClick.json") || path.equals("/downInstall.json")) {
                    reply = envelope("0000", new LinkedHashMap<>());
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = write(reply, baseUrl()).getBytes(StandardCharsets.UTF_8);
            if (path.equals("/getAppListAd.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
                    gz.write(body);
                }
                body = bytes.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        File file = new File(filesDir, path.substring("/files/".length()));
        String range = ex.getRequestHeaders().getFirst("Range");
        synchronized (this) {
            requests.computeIfAbsent(path, k -> new ArrayList<>()).add(range == null ? "" : range);
        }
        System.out.println("[adserver] GET " + path + (range == null ? "" : " " + range));
        if (!file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        if (range != null && range.startsWith("bytes=") && content.length > 0) {
            String[] ends = range.substring(6).split("-", -1);
            int from = Math.min(Integer.parseInt(ends[0].trim()), content.length - 1);
            int to = ends[1].trim().isEmpty() ? content.length - 1
                    : Math.min(Integer.parseInt(ends[1].trim()), content.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            byte[] part = new byte[Math.max(0, to - from + 1)];
            System.arraycopy(content, from, part, 0, part.length);
            send(ex, 206, part);
            return;
        }
        send(ex, 200, content);
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private List<?> list(String name) {
        Object value = data.get(name);
        return value instanceof List ? (List<?>) value : List.of();
    }

    private static Map<String, Object> envelope(String status, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", "");
        reply.put("data", data);
        return reply;
    }

    /** Base64 in either alphabet (the SDK sends URL_SAFE and DEFAULT), line breaks ignored. */
    private static byte[] base64(String text) {
        return Base64.getDecoder().decode(text.replaceAll("\\s", "").replace('-', '+').replace('_', '/'));
    }

    /** DES/ECB/PKCS5Padding with the newest key of the data that gives JSON (the SDK may still hold an older key). */
    private synchronized String decrypt(String d) {
        for (int i = keys.size() - 1; i >= 0; i--) {
            try {
                byte[] key = new byte[8];
                byte[] keyText = keys.get(i).getBytes(StandardCharsets.UTF_8);
                System.arraycopy(keyText, 0, key, 0, Math.min(8, keyText.length));
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
                String text = new String(cipher.doFinal(base64(d)), StandardCharsets.UTF_8);
                if (text.startsWith("{")) return text;
            } catch (Exception e) {
                // wrong key: try the next one
            }
        }
        return "(not decrypted) " + d;
    }

    // ---- a tiny JSON reader and writer: objects (LinkedHashMap), arrays (ArrayList), strings,
    // ---- numbers (BigDecimal), true/false/null

    public static Object parse(String text) {
        int[] pos = {0};
        Object value = value(text, pos);
        skip(text, pos);
        if (pos[0] != text.length()) throw new IllegalArgumentException("JSON: text after the value at " + pos[0]);
        return value;
    }

    private static Object value(String s, int[] p) {
        skip(s, p);
        if (p[0] >= s.length()) throw new IllegalArgumentException("JSON: unexpected end");
        char c = s.charAt(p[0]);
        if (c == '{' || c == '[') {
            boolean object = c == '{';
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            p[0]++;
            skip(s, p);
            if (p[0] < s.length() && s.charAt(p[0]) == (object ? '}' : ']')) {
                p[0]++;
            } else {
                while (true) {
                    if (object) {
                        skip(s, p);
                        String key = string(s, p);
                        skip(s, p);
                        expect(s, p, ':');
                        map.put(key, value(s, p));
                    } else {
                        list.add(value(s, p));
                    }
                    skip(s, p);
                    if (p[0] < s.length() && s.charAt(p[0]) == ',') {
                        p[0]++;
                    } else {
                        expect(s, p, object ? '}' : ']');
                        break;
                    }
                }
            }
            return object ? map : list;
        }
        if (c == '"') return string(s, p);
        for (String word : new String[] {"true", "false", "null"}) {
            if (s.startsWith(word, p[0])) {
                p[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = p[0];
        while (p[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(p[0])) >= 0) p[0]++;
        if (start == p[0]) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
        return new BigDecimal(s.substring(start, p[0]));
    }

    private static String string(String s, int[] p) {
        expect(s, p, '"');
        StringBuilder out = new StringBuilder();
        while (true) {
            if (p[0] >= s.length()) throw new IllegalArgumentException("JSON: unterminated string");
            char c = s.charAt(p[0]++);
            if (c == '"') return out.toString();
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = s.charAt(p[0]++);
            switch (e) {
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                case 'u': out.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
                default: out.append(e);
            }
        }
    }

    private static void skip(String s, int[] p) {
        while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
    }

    private static void expect(String s, int[] p, char c) {
        if (p[0] >= s.length() || s.charAt(p[0]) != c) throw new IllegalArgumentException("JSON: '" + c + "' expected at " + p[0]);
        p[0]++;
    }

    /** JSON text of value; "${base}" in strings becomes base (when base is not null). */
    public static String write(Object value, String base) {
        StringBuilder out = new StringBuilder();
        write(value, base, out);
        return out.toString();
    }

    private static void write(Object value, String base, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(sep);
                write(String.valueOf(e.getKey()), base, out);
                out.append(':');
                write(e.getValue(), base, out);
                sep = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String sep = "";
            for (Object item : (List<?>) value) {
                out.append(sep);
                write(item, base, out);
                sep = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            String s = base == null ? (String) value : ((String) value).replace("${base}", base);
            out.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c == '\n') out.append("\\n");
                else if (c == '\r') out.append("\\r");
                else if (c == '\t') out.append("\\t");
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        } else if (value instanceof BigDecimal) {
            out.append(((BigDecimal) value).toPlainString());
        } else {
            out.append(value);
        }
    }
}
