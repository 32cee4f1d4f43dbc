/*
 * Runs a loopback HTTP server whose handler routes each request by path prefix: to the
 * resumable-upload code, to the Drive metadata and media code, or to the map of served files, with
 * 404 for anything else and 500 with the exception text for a RuntimeException. The constructor
 * sets one server.HOST system property per host to the base URL, and close clears those same
 * properties, so a test that leaves the server open keeps the program pointed at it. Drive ids
 * come from one counter held under the drive map's lock, which driveFile and new uploads share.
 */
package com.talridex.stubs;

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

/*
 * Stand-in for the servers the program downloads from, which can't be had here: an HTTP server
 * on 127.0.0.1 that the start command (start()) or a test starts and points the program's hosts at
 * (the settings server.HOST, see Servers). It serves the files of a folder and those a test puts
 * at a path (SoundFonts, loop packs, shop demos) and records each request with its Authorization
 * header; and it answers Google Drive v3 (files.list with a parent/name query, files.create of
 * folders, resumable uploads that create or update a file, files.get with alt=media) from an
 * in-memory store of files.
 */
public final class StandInServer implements AutoCloseable {
    /** The hosts of the program's URLs (Servers.url): downloads, loop packs, library, demos, shop, Drive. */
    public static final String[] HOSTS = {"downloads.example", "www.packs.example", "library.example",
            "www.loopdemos.example", "www.soundshop.example", "www.googleapis.com"};

    /** A Drive file: the metadata the program reads, and the content. */
    public static final class DriveFile {
        public String id, name, mimeType, modifiedTime;
        public List<String> parents = new ArrayList<>();
        public byte[] content = new byte[0];
    }

    final HttpServer server;
    public final String base;
    final Map<String, File> files = new HashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    final Map<String, DriveFile> drive = Collections.synchronizedMap(new LinkedHashMap<String, DriveFile>());
    private final Map<String, DriveFile> uploads = new HashMap<>();
    private final List<String> hosts = new ArrayList<>();
    private int nextId = 1;

    /** Starts the server and points the program's hosts at it. */
    public StandInServer(String... hostNames) throws IOException {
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

    /**
     * The start command's server: it serves the folder that the setting server.folder names
     * (stubs/www by default), its files made full size into target/www, to each host that no
     * server.HOST setting points elsewhere, until the program ends.
     */
    public static StandInServer start() throws IOException {
        List<String> unset = new ArrayList<>();
        for (String h : HOSTS)
            if (System.getProperty("server." + h) == null)
                unset.add(h);
        StandInServer s = new StandInServer(unset.toArray(new String[0]));
        s.serve(new File(System.getProperty("server.folder", "stubs/www")), new File("target/www"));
        return s;
    }

    /**
     * Serves each file of a folder at its path there, copied into the folder out. The folder's
     * sizes.txt (lines "SIZE PATH") names the files whose length the program checks: their copies
     * are made that long (a SoundFont's sample data, a zip's padding entry).
     */
    public StandInServer serve(File folder, File out) throws IOException {
        Map<String, Long> sizes = new HashMap<>();
        File list = new File(folder, "sizes.txt");
        if (list.isFile())
            for (String line : Files.readAllLines(list.toPath())) {
                String[] w = line.trim().split("\\s+", 2);
                if (w.length == 2 && !w[0].startsWith("#"))
                    sizes.put(w[1], Long.parseLong(w[0]));
            }
        List<java.nio.file.Path> paths;
        try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(folder.toPath())) {
            paths = walk.filter(Files::isRegularFile).collect(java.util.stream.Collectors.toList());
        }
        for (java.nio.file.Path p : paths) {
            String rel = folder.toPath().relativize(p).toString().replace(File.separatorChar, '/');
            if (rel.equals("sizes.txt"))
                continue;
            File copy = new File(out, rel);
            long size = sizes.containsKey(rel) ? sizes.get(rel) : Files.size(p);
            if (copy.length() != size || copy.lastModified() < p.toFile().lastModified()) {
                copy.getParentFile().mkdirs();
                Files.copy(p, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                if (sizes.containsKey(rel))
                    fullSize(copy, size);
            }
            put("/" + rel, copy);
        }
        return this;
    }

    /** Makes a SoundFont or zip file that long, as the program expects it, with silence or padding. */
    static void fullSize(File f, long size) throws IOException {
        String name = f.getName().toLowerCase();
        if (name.endsWith(".sf2"))
            growSamples(f, size);
        else if (name.endsWith(".zip"))
            padZip(f, size);
        else
            throw new IOException("can't make " + f + " " + size + " bytes long");
        if (f.length() != size)
            throw new IOException(f + " is " + f.length() + " bytes, not " + size);
    }

    /** A SoundFont (RIFF 'sfbk') grows by silent samples at the end of its 'smpl' chunk; the chunk sizes follow. */
    private static void growSamples(File f, long size) throws IOException {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        long grow = size - b.limit();
        if (!id(b, 0).equals("RIFF") || !id(b, 8).equals("sfbk") || grow < 0 || grow % 2 != 0)
            throw new IOException("can't grow " + f + " to " + size + " bytes");
        for (int pos = 12; pos + 12 <= b.limit(); pos += 8 + ((b.getInt(pos + 4) + 1) & ~1)) {
            if (!id(b, pos).equals("LIST") || !id(b, pos + 8).equals("sdta") || !id(b, pos + 12).equals("smpl"))
                continue;
            int end = pos + 20 + b.getInt(pos + 16);
            b.putInt(4, (int) (b.getInt(4) + grow)).putInt(pos + 4, (int) (b.getInt(pos + 4) + grow)).putInt(pos + 16, (int) (b.getInt(pos + 16) + grow));
            try (OutputStream os = new java.io.BufferedOutputStream(new java.io.FileOutputStream(f))) {
                os.write(b.array(), 0, end);
                byte[] zeros = new byte[1 << 16];
                for (long n = grow; n > 0; n -= zeros.length)
                    os.write(zeros, 0, (int) Math.min(n, zeros.length));
                os.write(b.array(), end, b.limit() - end);
            }
            return;
        }
        throw new IOException(f + " has no 'smpl' chunk");
    }

    private static String id(java.nio.ByteBuffer b, int pos) {
        return new String(b.array(), pos, 4, StandardCharsets.ISO_8859_1);
    }

    /** A zip gets a padding entry of zeros, hidden (".pad" in its first folder), that brings it to that size. */
    private static void padZip(File f, long size) throws IOException {
        List<java.util.zip.ZipEntry> entries = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(f)) {
            for (java.util.zip.ZipEntry e : Collections.list(zip.entries())) {
                entries.add(e);
                try (InputStream in = zip.getInputStream(e)) {
                    data.add(readAll(in));
                }
            }
        }
        String first = entries.isEmpty() ? "" : entries.get(0).getName();
        String pad = (first.contains("/") ? first.substring(0, first.indexOf('/') + 1) : "") + ".pad";
        ByteArrayOutputStream unpadded = new ByteArrayOutputStream();
        writeZip(unpadded, entries, data, pad, 0);
        try (OutputStream os = new java.io.BufferedOutputStream(new java.io.FileOutputStream(f))) {
            writeZip(os, entries, data, pad, size - unpadded.size());
        }
    }

    private static void writeZip(OutputStream os, List<java.util.zip.ZipEntry> entries, List<byte[]> data, String pad, long padLength) throws IOException {
        byte[] zeros = new byte[1 << 16];
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        for (long n = padLength; n > 0; n -= zeros.length)
            crc.update(zeros, 0, (int) Math.min(n, zeros.length));
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(os);
        for (int i = 0; i < entries.size(); i++) {
            java.util.zip.ZipEntry e = new java.util.zip.ZipEntry(entries.get(i).getName());
            e.setTime(entries.get(i).getTime());
            zip.putNextEntry(e);
            zip.write(data.get(i));
        }
        java.util.zip.ZipEntry e = new java.util.zip.ZipEntry(pad);
        e.setTime(entries.isEmpty() ? 0 : entries.get(0).getTime());
        e.setMethod(java.util.zip.ZipEntry.STORED);
        e.setSize(padLength);
        e.setCrc(crc.getValue());
        zip.putNextEntry(e);
        for (long n = padLength; n > 0; n -= zeros.length)
            zip.write(zeros, 0, (int) Math.min(n, zeros.length));
        zip.finish();
    }

    /** Serves a file at a path (as the URL names it, unescaped). */
    public StandInServer put(String path, File file) {
        files.put(path, file);
        return this;
    }

    /** A file in the Drive store; parent "root" for the top level. */
    public DriveFile driveFile(String name, String mimeType, String parent, byte[] content, long modified) {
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

    public DriveFile findDrive(String name) {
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
            // A request with no q parameter hands null to the matcher and ends in a 500, where
            // Drive lists every file. Of the query, only an "in parents" clause and a "name ="
            // clause are read, so others such as trashed = false are ignored here, where Drive
            // applies them.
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
            // Any non-empty content is sent as a 206 with a Content-Range covering all of it, even
            // with no Range header. Drive answers a plain full download with 200.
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
            // An upload_id that was never issued, or was already used, gives null here, and the
            // request ends in a 500 through the handler's catch, where Drive answers 404.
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
        if (f.mimeType == null) // as Drive does: the upload's type, else a default
            f.mimeType = ex.getRequestHeaders().getFirst("X-Upload-Content-Type") != null
                    ? ex.getRequestHeaders().getFirst("X-Upload-Content-Type") : "application/octet-stream";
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
