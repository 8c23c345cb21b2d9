// Stands in for the app's backend (local replacement, not part of the app): one HTTP request as
// the server reads it - a normalised path, the query, form, JSON or multipart fields, and files.
package com.raltetix.newsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** An uploaded file of a multipart body. */
    static final class Part {
        String name, fileName, type;
        byte[] data;
    }

    /** Path without leading or trailing slash, runs of slashes collapsed ("a//b/" gives "a/b"). */
    final String path;
    final String method;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final List<Part> files = new ArrayList<Part>();

    private Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static String normalise(String rawPath) {
        String p = decode(rawPath == null ? "" : rawPath, false).replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /**
     * {raw path, raw query or null} of the request target. Read from the scheme-specific part,
     * because java.net.URI takes the first segment of "//a/b" for an authority.
     */
    static String[] target(HttpExchange ex) {
        String raw = ex.getRequestURI().getRawSchemeSpecificPart();
        int q = raw.indexOf('?');
        return q < 0 ? new String[]{raw, null} : new String[]{raw.substring(0, q), raw.substring(q + 1)};
    }

    static Req read(HttpExchange ex) throws IOException {
        String[] target = target(ex);
        Req r = new Req(ex.getRequestMethod(), normalise(target[0]));
        r.query(target[1], false);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return r;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("multipart/form-data")) {
            r.multipart(body, type);
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            try {
                JSONObject o = JSON.parseObject(text);
                for (Map.Entry<String, Object> e : o.entrySet()) {
                    if (e.getValue() != null) r.params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            } catch (RuntimeException notJson) {
                r.query(text, true);
            }
        } else {
            r.query(text, true);
        }
        return r;
    }

    String get(String key) {
        return params.get(key);
    }

    /** The value, or "" when absent. */
    String getOrEmpty(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private void query(String q, boolean form) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k, form), decode(v, form));
        }
    }

    /** Percent-decoding; '+' is a space only in form bodies. Stray '%' signs are kept. */
    static String decode(String s, boolean form) {
        if (form) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                // falls through to the lenient decoder below
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else if (form && b[i] == '+') {
                out.write(' ');
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    private void multipart(byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = type.substring(at + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        // ISO-8859-1 keeps one char per byte, so indexes found in the string are byte offsets.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        int pos = all.indexOf(sep);
        while (pos >= 0) {
            int start = pos + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + sep, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                byte[] data = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName == null) {
                    if (name != null) params.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    Part p = new Part();
                    p.name = name;
                    p.fileName = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    p.data = data;
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) p.type = line.substring(13).trim();
                    }
                    files.add(p);
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
