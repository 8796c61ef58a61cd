// Stands in for the app's own backup and update server (https://apks.example/): the PHP script
// <package>.php the backup, status and restore requests post to, and the apks/ folder the update is
// downloaded from. A small HTTP/1.1 server on 127.0.0.1 (plain sockets: the JDK's HttpServer refuses
// the "multipart/form-data: UTF-8" header the restore sends), keeping every file by name in one folder.
// Standalone: java server.CloudServer <port> <folder>; tests: CloudServer.start(port, folder) and stop().
// Requests (POST, form-encoded as CloudSyncTask.encodeParams sends them, to any path):
//   action=backup&filename=F&content=C  stores C as F, answers "OK"
//   action=status&filename=F            answers "true" when F is stored, else "false"
//   action=restore&filename=F           answers F's content, empty when there is none
// apks/<name> (GET, or POST as Android sends a request with output enabled) answers the file <folder>/apks/<name>
// (404 when missing): put the update APKs there. requests() counts the requests answered so far.
package server;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloudServer {
    private final ServerSocket socket;
    private final File folder;
    private final AtomicInteger requests = new AtomicInteger();

    private CloudServer(ServerSocket socket, File folder) {
        this.socket = socket;
        this.folder = folder;
        folder.mkdirs();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) keeping its files in folder. */
    public static CloudServer start(int port, File folder) throws IOException {
        CloudServer server = new CloudServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), folder);
        Thread thread = new Thread(server::serve, "CloudServer");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public int requests() {
        return requests.get();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = new CloudServer(new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress()), new File(args[1]));
        System.out.println("Cloud server on http://127.0.0.1:" + server.port() + "/ keeping files in " + args[1]);
        server.serve();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(10000);
                handle(new BufferedInputStream(client.getInputStream()), client.getOutputStream());
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    System.err.println("CloudServer: " + e);
                }
            }
        }
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        String[] request = line(in).split(" ");
        int length = 0;
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
        String path = request.length > 1 ? request[1].split("\\?")[0] : "";
        if (path.startsWith("/apks/")) {
            File file = file(path.substring(6));
            file = file == null ? null : new File(new File(folder, "apks"), file.getName());
            reply(out, file != null && file.isFile() ? 200 : 404, file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        File file = file(params.getOrDefault("filename", ""));
        String action = request[0].equals("POST") ? params.getOrDefault("action", "") : "";
        if (file == null) {
            reply(out, 400, "bad filename".getBytes(StandardCharsets.UTF_8));
        } else if (action.equals("backup") && params.containsKey("content")) {
            Files.write(file.toPath(), params.get("content").getBytes(StandardCharsets.UTF_8));
            reply(out, 200, "OK".getBytes(StandardCharsets.UTF_8));
        } else if (action.equals("status")) {
            reply(out, 200, String.valueOf(file.isFile()).getBytes(StandardCharsets.UTF_8));
        } else if (action.equals("restore")) {
            reply(out, 200, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        } else {
            reply(out, 400, "bad request".getBytes(StandardCharsets.UTF_8));
        }
    }

    // A plain file name inside the folder, or null for an empty name or one with a path in it
    private File file(String name) {
        return name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") ? null : new File(folder, name);
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    // Answers a request once its work is done
    private void reply(OutputStream out, int code, byte[] body) throws IOException {
        requests.incrementAndGet();
        String status = code == 200 ? "OK" : code == 404 ? "Not Found" : "Bad Request";
        out.write(("HTTP/1.1 " + code + " " + status + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
