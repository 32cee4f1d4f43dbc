package com.talridex.aeshared;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the servers the program downloads from, which can't be had here: an HTTP server
 * on 127.0.0.1 that the test starts and points the program's hosts at (the settings
 * server.HOST, see Servers). It serves the files a test puts at a path (SoundFonts, loop packs,
 * shop demos) and records each request with its Authorization header; and it answers Google
 * Drive v3 (files.list with a parent/name query, files.create of folders, resumable uploads that
 * create or update a file, files.get with alt=media) from an in-memory store of files.
 */
final class StandInServer implements AutoCloseable {
    /** A Drive file: the metadata the program reads, and the content. */
    static final class DriveFile {
        String id, name, mimeType, modifiedTime;
        List<String> parents = new ArrayList<>();
        byte[] content = new byte[0];
    }

    final HttpServer server;
    final String base;
    final Map<String, File> files = new HashMap<>();
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    final Map<String, DriveFile> drive = Collections.synchronizedMap(new LinkedHashMap<String, DriveFile>());
    private final Map<String, DriveFile> uploads = new HashMap<>();
    private final List<String> hosts = new ArrayList<>();
    private int nextId = 1;

    /** Starts the server and points the program's hosts at it. */
    StandInServer(String... hostNames) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // a thread per request: the program may open a second connection while a first one waits
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String h : hostNames) {
            hosts.add(h);
            System.setProperty("server." + h, base);
        }
    }

    @Override
    public void close() {
        for (String h : hosts)
            System.clearProperty("server." + h);
        server.stop(0);
    }

    /** Serves a file at a path (as the URL names it, unescaped). */
    StandInServer put(String path, File file) {
        files.put(path, file);
        return this;
    }

    /** A file in the Drive store; parent "root" for the top level. */
    DriveFile driveFile(String name, String mimeType, String parent, byte[] content, long modified) {
        DriveFile f = new DriveFile();
        synchronized (drive) {
            f.id = "id" + nextId++;
        }
        f.name = name;
        f.mimeType = mimeType;
        f.parents.add(parent);
        f.content = content;
        f.modifiedTime = new com.google.api.client.util.DateTime(modified).toStringRfc3339();
        drive.put(f.id, f);
        return f;
    }

    DriveFile findDrive(String name) {
        synchronized (drive) {
            for (DriveFile f : drive.values())
                if (f.name.equals(name))
                    return f;
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            requests.add(ex.getRequestMethod() + " " + path + " " + ex.getRequestHeaders().getFirst("Authorization"));
            byte[] body = readAll("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody());
            if (path.startsWith("/upload/drive/v3/files"))
                upload(ex, path, query, body);
            else if (path.startsWith("/drive/v3/files"))
                driveApi(ex, path, query, body);
            else if (files.containsKey(path)) {
                File f = files.get(path);
                ex.sendResponseHeaders(200, f.length());
                try (OutputStream os = ex.getResponseBody()) {
                    Files.copy(f.toPath(), os);
                }
            } else
                send(ex, 404, "");
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    private void driveApi(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
        String id = path.length() > "/drive/v3/files/".length() ? path.substring("/drive/v3/files/".length()) : null;
        if (id == null && ex.getRequestMethod().equals("GET")) {
            Matcher parent = Pattern.compile("'([^']*)' in parents").matcher(query.get("q"));
            Matcher name = Pattern.compile("name = '([^']*)'").matcher(query.get("q"));
            String parentId = parent.find() ? parent.group(1) : null;
            String wanted = name.find() ? name.group(1) : null;
            List<DriveFile> found = new ArrayList<>();
            synchronized (drive) {
                for (DriveFile f : drive.values())
                    if (f.parents.contains(parentId) && (wanted == null || f.name.equals(wanted)))
                        found.add(f);
            }
            found.sort((a, b) -> a.mimeType.endsWith("folder") != b.mimeType.endsWith("folder")
                    ? (a.mimeType.endsWith("folder") ? -1 : 1) : a.name.compareTo(b.name));
            JsonArray list = new JsonArray();
            for (DriveFile f : found)
                list.add(json(f));
            JsonObject result = new JsonObject();
            result.addProperty("kind", "drive#fileList");
            result.add("files", list);
            send(ex, 200, result.toString());
        } else if (id == null) {
            DriveFile f = driveFile("", "", "root", new byte[0], System.currentTimeMillis());
            meta(f, body);
            send(ex, 200, json(f).toString());
        } else if ("media".equals(query.get("alt")) && drive.containsKey(id)) {
            byte[] c = drive.get(id).content;
            if (c.length > 0)
                ex.getResponseHeaders().add("Content-Range", "bytes 0-" + (c.length - 1) + "/" + c.length);
            ex.sendResponseHeaders(c.length > 0 ? 206 : 200, c.length > 0 ? c.length : -1);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(c);
            }
        } else
            send(ex, 404, "{}");
    }

    /** Resumable uploads: the first request carries the metadata, the PUT to its Location the content. */
    private void upload(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
        if (query.containsKey("upload_id")) {
            DriveFile f = uploads.remove(query.get("upload_id"));
            f.content = body;
            drive.put(f.id, f);
            send(ex, 200, json(f).toString());
            return;
        }
        String id = path.length() > "/upload/drive/v3/files/".length() ? path.substring("/upload/drive/v3/files/".length()) : null;
        DriveFile f;
        if (id != null)
            f = drive.get(id);
        else {
            f = new DriveFile();
            synchronized (drive) {
                f.id = "id" + nextId++;
            }
        }
        meta(f, body);
        String uploadId = "u" + f.id;
        uploads.put(uploadId, f);
        ex.getResponseHeaders().add("Location", base + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
        send(ex, 200, "");
    }

    private static void meta(DriveFile f, byte[] body) {
        if (body.length == 0)
            return;
        JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (o.has("name"))
            f.name = o.get("name").getAsString();
        if (o.has("mimeType"))
            f.mimeType = o.get("mimeType").getAsString();
        if (o.has("modifiedTime"))
            f.modifiedTime = o.get("modifiedTime").getAsString();
        if (o.has("parents")) {
            f.parents.clear();
            for (JsonElement p : o.getAsJsonArray("parents"))
                f.parents.add(p.getAsString());
        }
    }

    private static JsonObject json(DriveFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#file");
        o.addProperty("id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("mimeType", f.mimeType);
        o.addProperty("modifiedTime", f.modifiedTime);
        o.addProperty("size", String.valueOf(f.content.length));
        JsonArray parents = new JsonArray();
        for (String p : f.parents)
            parents.add(p);
        o.add("parents", parents);
        return o;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0)
                    q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        if (text.startsWith("{"))
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length > 0 ? b.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
