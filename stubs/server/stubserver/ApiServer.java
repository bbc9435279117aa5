// Stand-in for the app's HTTP server (ApiInterface at ApiClient.BASE_URL): the HTTP side. It parses
// form and multipart requests, hands them to Backend and serves the stored files under /files/.
package stubserver;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP server on 127.0.0.1. Every path but /files/... is an API path, named by its last
 * segment, so the base URL may carry any prefix.
 */
public final class ApiServer {

    private static final Gson GSON = new Gson();
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern DISPOSITION_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Backend backend;

    private ApiServer(HttpServer http) {
        this.http = http;
        this.backend = new Backend(baseUrl() + "files/");
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    /** The address to give as api.base.url, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Adds a sticker image that get_sticker then lists and /files/ serves. */
    public String addSticker(String fileName, byte[] png) {
        return backend.addSticker(fileName, png);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in running at " + server.baseUrl()
                + " (run the app with -Dapi.base.url=" + server.baseUrl() + ")");
    }

    /** A request's text fields and uploaded files. */
    static final class Request {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Backend.StoredFile> files = new LinkedHashMap<>();
        boolean multipart;
    }

    /** An answer other than 200; its message goes out as {"status":"0","message":...}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Backend.StoredFile file = backend.file(path.substring("/files/".length()));
                if (file == null) {
                    throw new ApiError(404, "File not found");
                }
                send(exchange, 200, file.contentType, file.bytes);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new ApiError(405, "Use POST");
            }
            Request request = parse(exchange);
            Object answer = backend.call(path.substring(path.lastIndexOf('/') + 1), request);
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            Map<String, String> body = new LinkedHashMap<>();
            body.put("status", "0");
            body.put("message", e.getMessage());
            send(exchange, e.code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Request request = new Request();
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(type);
            if (!m.find()) {
                throw new ApiError(400, "Multipart request without a boundary");
            }
            request.multipart = true;
            parseMultipart(body, m.group(1), request);
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                request.fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return request;
    }

    /** Splits the body at "--boundary" lines; each part is its headers, a blank line, its bytes. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                throw new ApiError(400, "Multipart body is not closed");
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                throw new ApiError(400, "Multipart part without headers");
            }
            Map<String, String> headers = new HashMap<>();
            for (String line : new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String disposition = headers.getOrDefault("content-disposition", "");
            Matcher name = DISPOSITION_NAME.matcher(disposition);
            Matcher file = DISPOSITION_FILE.matcher(disposition);
            if (name.find()) {
                if (file.find()) {
                    request.files.put(name.group(1), new Backend.StoredFile(file.group(1),
                            headers.getOrDefault("content-type", "application/octet-stream"), content));
                } else {
                    request.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
