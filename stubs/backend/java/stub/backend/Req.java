/*
 * Stand-in for the app's backend: one request as the handlers read it. Query parameters, form
 * fields (url-encoded or multipart) and a JSON body are all read through the same accessors.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    final String method;
    /** http://host:port as the client addressed it, for the URLs of stored files. */
    final String base;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final JsonObject body;
    final List<String[]> fileNames = new ArrayList<>();
    final List<byte[]> fileBytes = new ArrayList<>();
    JsonObject user;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        JsonObject json = new JsonObject();
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, ex.getRequestHeaders().getFirst("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(new String(raw, StandardCharsets.UTF_8));
        } else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) json = JsonParser.parseString(text).getAsJsonObject();
            else if (!text.isEmpty() && text.contains("=")) parseForm(text);
        }
        body = json;
    }

    /** A field as text: query or form first, then the JSON body; null when absent or empty. */
    String str(String k) {
        List<String> v = params.get(k);
        String r = v != null && !v.isEmpty() ? v.get(0) : Store.s(body, k);
        return r == null || r.isEmpty() || r.equals("null") ? null : r;
    }

    String need(String k) {
        String v = str(k);
        if (v == null) throw new Store.Fail("缺少参数" + k);
        return v;
    }

    int num(String k, int def) {
        String v = str(k);
        return v == null ? def : (int) Double.parseDouble(v);
    }

    double dbl(String k) {
        String v = str(k);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Store.Fail("参数" + k + "不是数字");
        }
    }

    /** A nested object or list: from the JSON body, or a form field that holds JSON text. */
    JsonElement json(String k) {
        if (body.has(k)) return body.get(k);
        String v = str(k);
        return v != null && (v.startsWith("{") || v.startsWith("[")) ? JsonParser.parseString(v) : null;
    }

    /** A list of ids: a JSON array, repeated fields (k or k[]), JSON text or comma-joined text. */
    List<String> list(String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        for (String key : new String[]{k, k + "[]"})
            for (String v : params.getOrDefault(key, List.of())) {
                if (v.startsWith("[")) for (JsonElement x : JsonParser.parseString(v).getAsJsonArray()) out.add(x.getAsString());
                else for (String p : v.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
            }
        return out;
    }

    /** The ids of a DTO that carries one list under a name the app's bean chooses: "ids" or the only array. */
    List<String> ids() {
        List<String> out = list("ids");
        if (out.isEmpty()) for (Map.Entry<String, JsonElement> e : body.entrySet()) if (e.getValue().isJsonArray()) return list(e.getKey());
        if (out.isEmpty()) for (String k : params.keySet()) if (!(out = list(k)).isEmpty()) return out;
        return out;
    }

    static JsonArray array(List<String> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private void parseForm(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void parseMultipart(byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\""), file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int pos = indexOf(b, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= b.length && b[pos + delim.length] != '-') {
            int start = pos + delim.length + 2, next = indexOf(b, delim, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) return;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = name.matcher(head), f = file.matcher(head);
            String field = n.find() ? n.group(1) : "";
            if (f.find()) {
                fileNames.add(new String[]{field, f.group(1)});
                fileBytes.add(content);
            } else {
                params.computeIfAbsent(field, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
