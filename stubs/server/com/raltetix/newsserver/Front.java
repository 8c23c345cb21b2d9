// Stands in for the app's backend (local replacement, not part of the app): the listening socket in
// front of the JDK HTTP server. OkHttp sends some characters raw in a query (the search lists' sort
// parameter is JSON: sort=[{"title.sort":"asc"}]), and the JDK server answers 400 to any request
// target java.net.URI refuses ({ } | \ ^ `), where a web server takes them. So each request line is
// read here, those characters percent-encoded, and the request passed on to the inner port unchanged
// otherwise; the answers go back as they come. A client that takes this port for its HTTP proxy (the
// hosts the app's code names, pointed here by http.proxyHost/http.proxyPort) sends absolute-form
// targets (GET http://host/path HTTP/1.1): they are cut to their path, so those hosts' paths are
// served from the same data folder.
package com.raltetix.newsserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

final class Front {
    private static final String REFUSED = "{}|\\^`\"<>";

    private final ServerSocket socket;
    private final int innerPort;

    Front(int port, int innerPort) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.innerPort = innerPort;
    }

    int getPort() {
        return socket.getLocalPort();
    }

    void start(final ExecutorService pool) {
        pool.execute(new Runnable() {
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        pool.execute(new Runnable() {
                            public void run() {
                                connect(client, pool);
                            }
                        });
                    } catch (IOException closed) {
                        return;
                    }
                }
            }
        });
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void connect(final Socket client, ExecutorService pool) {
        try {
            final Socket inner = new Socket("127.0.0.1", innerPort);
            // Small writes go out at once (no waiting on the other side's delayed ACKs).
            inner.setTcpNoDelay(true);
            client.setTcpNoDelay(true);
            pool.execute(new Runnable() {
                public void run() {
                    try {
                        copy(inner.getInputStream(), client.getOutputStream(), Long.MAX_VALUE);
                    } catch (IOException gone) {
                        // either side closed
                    }
                    closeQuietly(client);
                    closeQuietly(inner);
                }
            });
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = inner.getOutputStream();
            while (true) {
                byte[] head = readHead(in);
                if (head == null) break;
                String text = new String(head, StandardCharsets.ISO_8859_1);
                int eol = text.indexOf("\r\n");
                out.write((requestLine(text.substring(0, eol)) + text.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
                String headers = text.toLowerCase(Locale.ROOT);
                if (headers.contains("\ntransfer-encoding: chunked")) {
                    copy(in, out, Long.MAX_VALUE);
                    break;
                }
                copy(in, out, contentLength(headers));
                out.flush();
            }
            inner.shutdownOutput();
        } catch (IOException gone) {
            closeQuietly(client);
        }
    }

    /** The request line, an absolute-form target cut to its path, with the refused characters percent-encoded. */
    static String requestLine(String line) {
        int a = line.indexOf(' ');
        int b = line.lastIndexOf(' ');
        if (a < 0 || b <= a) return line;
        String raw = line.substring(a + 1, b);
        if (raw.regionMatches(true, 0, "http://", 0, 7)) {
            int end = 7;
            while (end < raw.length() && raw.charAt(end) != '/' && raw.charAt(end) != '?') end++;
            raw = raw.startsWith("/", end) ? raw.substring(end) : "/" + raw.substring(end);
        }
        StringBuilder target = new StringBuilder();
        for (char c : raw.toCharArray()) {
            if (c > 0x7e || c < 0x21 || REFUSED.indexOf(c) >= 0) {
                target.append('%').append(String.format("%02X", (int) c & 0xff));
            } else {
                target.append(c);
            }
        }
        return line.substring(0, a + 1) + target + line.substring(b);
    }

    private static long contentLength(String headers) {
        int i = headers.indexOf("\ncontent-length:");
        if (i < 0) return 0;
        int end = headers.indexOf('\r', i);
        return Long.parseLong(headers.substring(i + 16, end).trim());
    }

    /** The request head up to and with the blank line, or null at the end of the connection. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0) return null;
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buf = new byte[8192];
        while (count > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, count));
            if (n < 0) break;
            out.write(buf, 0, n);
            out.flush();
            count -= n;
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
