/*
 * Stand-in for the PIP gallery server (gallery.example), which cannot be had here: a small working
 * server on this machine. It answers /android/pipapi1.php .. pipapi3.php with the images of the three
 * folders it is given, as a JSON array of {"original_image": url, "preview_image": url}, and serves
 * those files. The app reaches it through Java's proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=its port). Start: java -cp target/classes example.gallery.GalleryServer PORT DIR1 DIR2 DIR3
 */
package example.gallery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class GalleryServer {

    private final HttpServer server;

    public GalleryServer(int port, File... folders) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (int i = 0; i < folders.length; i++) {
            final File folder = folders[i];
            final String images = "/android/pip" + (i + 1) + "/";
            server.createContext("/android/pipapi" + (i + 1) + ".php", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + images;
                    StringBuilder json = new StringBuilder("[");
                    for (String name : list(folder)) {
                        json.append(json.length() > 1 ? "," : "")
                                .append("{\"original_image\":\"").append(base).append(name)
                                .append("\",\"preview_image\":\"").append(base).append("preview/").append(name)
                                .append("\"}");
                    }
                    send(exchange, 200, json.append("]").toString().getBytes(StandardCharsets.UTF_8));
                }
            });
            server.createContext(images, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String path = exchange.getRequestURI().getPath();
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    if (Arrays.asList(list(folder)).contains(name)) {
                        send(exchange, 200, Files.readAllBytes(new File(folder, name).toPath()));
                    } else {
                        send(exchange, 404, new byte[0]);
                    }
                }
            });
        }
        server.start();
    }

    private static String[] list(File folder) {
        String[] names = folder.list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GalleryServer server = new GalleryServer(Integer.parseInt(args[0]),
                new File(args[1]), new File(args[2]), new File(args[3]));
        System.out.println("Gallery server on 127.0.0.1:" + server.getPort());
    }
}
