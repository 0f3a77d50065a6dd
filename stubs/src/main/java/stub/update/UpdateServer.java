package stub.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the update server that the backup program (MainFrame) asks for its latest
 * version: com.renvozo.mobile.apst.ui.util.HttpRequestCustom gets the URL of the system property
 * apst.update.url, by default http://127.0.0.1:34880/version.json, and reads the version from
 * its "updatedata" object, e.g. {"updatedata":{"version":"1.1"}}. This server hands out the
 * files of a folder over HTTP on 127.0.0.1: edit the folder's version.json to announce another
 * version; without it the server answers 404, which the program reports as unreachable.
 * <p>
 * Start: {@code java -cp <classes> stub.update.UpdateServer [folder [port]]}; the folder
 * defaults to user.dir/update, the port to 34880.
 */
public class UpdateServer {

    public static final int PORT = 34880;

    private final File dir;

    private HttpServer server;

    public UpdateServer(File dir) {
        this.dir = dir.getAbsoluteFile();
    }

    /** Listens on 127.0.0.1:port (0 picks a free one); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            File f = new File(dir, ex.getRequestURI().getPath()).getCanonicalFile();
            boolean found = "GET".equals(ex.getRequestMethod()) && f.isFile()
                    && f.getPath().startsWith(dir.getCanonicalPath() + File.separator);
            byte[] body = found ? Files.readAllBytes(f.toPath()) : "not found\n".getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", f.getName().endsWith(".json")
                    ? "application/json; charset=UTF-8" : "application/octet-stream");
            ex.sendResponseHeaders(found ? 200 : 404, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : System.getProperty("user.dir") + File.separator + "update");
        int port = new UpdateServer(dir).start(args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        System.out.println("update server stand-in on http://127.0.0.1:" + port + "/, files in " + dir);
    }
}
