package categories;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the categories API server, which can't be reached here. It answers
 * POST /APIs/categories/ for the posted cid from categories.csv beside this file, whose lines are
 * "id,name,parent id,cid" (parent id 0 for a top category). Run alone from the project's root:
 * java stubs/categories/CategoriesServer.java [port]
 */
public class CategoriesServer {
    public static HttpServer start(int port) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/categories/categories.csv"))) {
            rows.add(line.split(","));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/APIs/categories/", exchange -> {
            String cid = null;
            for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && pair[0].equals("cid")) {
                    cid = URLDecoder.decode(pair[1], UTF_8);
                }
            }
            String reply = cid == null ? "{\"status\":\"Failure\",\"message\":\"cid is missing\"}"
                    : "{\"status\":\"Success\",\"Categories\":" + children(rows, cid, "0", "") + "}";
            byte[] bytes = reply.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * The categories of cid under parent, each with the ids of its ancestors and its own children.
     */
    private static String children(List<String[]> rows, String cid, String parent, String parents) {
        StringJoiner out = new StringJoiner(",", "[", "]");
        for (String[] row : rows) {
            if (row[3].equals(cid) && row[2].equals(parent)) {
                String id = "\"" + row[0] + "\"";
                out.add("{\"id\":" + id + ",\"name\":\"" + row[1].replace("\"", "\\\"") + "\",\"parents\":[" + parents
                        + "],\"childs\":" + children(rows, cid, row[0], parents.isEmpty() ? id : parents + "," + id) + "}");
            }
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Categories stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/APIs/categories/");
    }
}
