// Stand-in for the web services the app calls, on 127.0.0.1:80 (stubs/hosts maps their names here),
// told apart by the Host header: the Tibetan-Chinese machine translation page
// (mt.utibet.edu.cn/mt), the dictionary API (fanyi.youdao.com/openapi.do), both from
// stubs/glossary.tsv, and the backend's file host (localhost), serving stubs/files/.
package webservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebServices implements HttpHandler {
    private static final String STUBS = "stubs/";
    private static HttpServer server;
    /** Glossary rows: Tibetan, Chinese, pinyin, English. */
    private final List<String[]> glossary = new ArrayList<>();

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            server.createContext("/", new WebServices());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private WebServices() throws IOException {
        for (String line : Files.readAllLines(new File(STUBS + "glossary.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                glossary.add(line.split("\t"));
            }
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        if (host.equals("mt.utibet.edu.cn") && path.equals("/mt")) {
            Map<String, String> form = params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            boolean toChinese = !"ct".equals(form.get("lang"));
            String text = translate(String.valueOf(form.get("src")), toChinese ? 0 : 1, toChinese ? 1 : 0);
            send(ex, 200, "text/html", ("<html><body><form method=\"post\"><p><textarea class=\"txtarea\" name=\"tgt\""
                    + " wrap=\"virtual\" readonly=\"readonly\" id=\"txt2\">" + text + "</textarea></p></form></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (host.equals("fanyi.youdao.com") && path.equals("/openapi.do")) {
            // Only q is read: the key and doctype parameters the real dictionary API checks are
            // ignored, so no key error (errorCode 50) arises and the answer is always JSON.
            String q = String.valueOf(params(ex.getRequestURI().getRawQuery()).get("q"));
            send(ex, 200, "application/json", dictionary(q).toString().getBytes(StandardCharsets.UTF_8));
        } else {
            File file = new File(STUBS + "files", path);
            if (host.equals("localhost") && file.isFile() && !path.contains("..")) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Term by term, the longest glossary term first; what no term covers stays as it is. A Tibetan
     * term matches whole syllables only, and a tsheg stays only between two syllables left Tibetan.
     */
    private String translate(String text, int from, int to) {
        StringBuilder out = new StringBuilder();
        boolean kept = false;
        boolean tsheg = false;
        for (int i = 0; i < text.length(); ) {
            String[] best = null;
            for (String[] row : glossary) {
                if (text.startsWith(row[from], i) && (best == null || row[from].length() > best[from].length())
                        && (to == 0 || !inSyllable(text, i - 1) && !inSyllable(text, i + row[from].length()))) {
                    best = row;
                }
            }
            if (best != null) {
                out.append(best[to]).append(to == 0 ? "\u0f0b" : "");
                i += best[from].length();
                kept = false;
                tsheg = false;
            } else {
                char c = text.charAt(i++);
                if (to == 0 || c != '\u0f0b') {
                    out.append(tsheg ? "\u0f0b" : "").append(c);
                    kept = true;
                    tsheg = false;
                } else {
                    tsheg = kept;
                }
            }
        }
        return out.toString();
    }

    /** A Tibetan letter, vowel sign or subjoined letter: not a tsheg, shad, space or the text's end. */
    private static boolean inSyllable(String text, int i) {
        return i >= 0 && i < text.length() && text.charAt(i) >= '\u0f40' && text.charAt(i) <= '\u0fbc';
    }

    /** Chinese to English or English to Chinese: errorCode 0, 20 when too long, 30 when not found. */
    private JsonObject dictionary(String q) {
        JsonObject answer = new JsonObject();
        answer.addProperty("query", q);
        boolean chinese = q.matches(".*[\u4e00-\u9fa5].*");
        int from = chinese ? 1 : 3;
        int to = chinese ? 3 : 1;
        JsonArray web = new JsonArray();
        String[] found = null;
        for (String[] row : glossary) {
            if (row[from].equalsIgnoreCase(q)) {
                found = row;
            }
            if (row[from].toLowerCase().contains(q.toLowerCase())) {
                JsonObject entry = new JsonObject();
                entry.addProperty("key", row[from]);
                JsonArray value = new JsonArray();
                value.add(row[to]);
                entry.add("value", value);
                web.add(entry);
            }
        }
        if (q.length() > 200) {
            answer.addProperty("errorCode", 20);
        } else if (found == null) {
            // A query that matches no glossary row exactly gets 30 here, where the real service
            // would usually still return a machine translation.
            answer.addProperty("errorCode", 30);
        } else {
            answer.addProperty("errorCode", 0);
            JsonArray translation = new JsonArray();
            translation.add(found[to]);
            answer.add("translation", translation);
            JsonObject basic = new JsonObject();
            basic.addProperty("phonetic", found[2]);
            JsonArray explains = new JsonArray();
            explains.add(found[to]);
            basic.add("explains", explains);
            answer.add("basic", basic);
            answer.add("web", web);
        }
        return answer;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
