/*
 * Stand-in for the web API that the app reads at Consts.API_URL and for the host of its audio
 * files at Consts.DOWNLOAD_URL, which can't be reached here. It serves a data folder on a free
 * loopback port:
 *   <data>/qaris.json                           the reciters: [{"id", "name", "relative_path"}]
 *   <data>/quran/<relative_path><file name>     their audio files
 * GET /api/qaris                                the reciters
 * GET /api/qaris/{id}/audio_files/{extension}   that reciter's files with this extension (404 for an
 *                                               unknown id); the title is the file name without it
 * GET /quran/<relative_path><file name>         the file's bytes (404 when absent)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final Pattern AUDIO_FILES = Pattern.compile("/api/qaris/(\\d+)/audio_files/(\\w+)");

    private final HttpServer server;
    private final Path data;

    public ApiServer(Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public String downloadUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/quran/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher audioFiles = AUDIO_FILES.matcher(path);
        if (path.equals("/api/qaris")) {
            send(exchange, 200, Files.readAllBytes(data.resolve("qaris.json")));
        } else if (audioFiles.matches()) {
            List<Map<String, Object>> files = audioFiles(Integer.parseInt(audioFiles.group(1)), audioFiles.group(2));
            send(exchange, files == null ? 404 : 200, new Gson().toJson(files).getBytes(StandardCharsets.UTF_8));
        } else {
            Path file = data.resolve(path.substring(1)).normalize();
            boolean found = path.startsWith("/quran/") && file.startsWith(data) && Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        }
    }

    private List<Map<String, Object>> audioFiles(int qariId, String extension) throws IOException {
        List<Map<String, Object>> qaris = new Gson().fromJson(Files.readString(data.resolve("qaris.json")),
                new TypeToken<List<Map<String, Object>>>() {}.getType());
        for (Map<String, Object> qari : qaris) {
            if (((Number) qari.get("id")).intValue() != qariId) {
                continue;
            }
            String[] names = data.resolve("quran").resolve((String) qari.get("relative_path")).toFile().list();
            names = names == null ? new String[0] : names;
            Arrays.sort(names);
            List<Map<String, Object>> files = new ArrayList<>();
            for (String name : names) {
                if (!name.endsWith("." + extension)) {
                    continue;
                }
                String title = name.substring(0, name.length() - extension.length() - 1);
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("qari_id", qariId);
                file.put("surah_id", title.matches("\\d+") ? Integer.parseInt(title) : 0);
                file.put("file_name", name);
                file.put("extension", extension);
                file.put("metadata", Map.of("title", title, "artist", qari.get("name")));
                files.add(file);
            }
            return files;
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
