// Stand-in for the geo-IP providers the app asks (none can be reached here): answers the ip-api
// format for GET /json/ADDRESS?fields=... from a small range table; reached through http.proxyHost.
package geoip;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers from the range table alone: a matched row yields only the KEYS fields, while ip-api also
 * returns more fields, such as country code, time zone and postal code.
 */
public final class GeoIpServer {
    private static final String[] KEYS = {"country", "regionName", "city", "lat", "lon", "isp", "org", "as"};
    /** Per row: {address length, first, last} then the KEYS values. */
    private final List<Object[]> rows = new ArrayList<>();

    /** Arguments: port (0 = any free one), optional table file (default stubs/geoip/ranges.txt). */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
            args.length > 1 ? args[1] : "stubs/geoip/ranges.txt");
        System.out.println("GeoIpServer on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback address; stop it with stop(0). */
    public static HttpServer start(int port, String table) throws IOException {
        GeoIpServer geo = new GeoIpServer();
        for (String line : Files.readAllLines(Paths.get(table))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            String[] range = f[0].contains("/") ? cidr(f[0]) : f[0].split("-");
            byte[] first = InetAddress.getByName(range[0].trim()).getAddress();
            Object[] row = Arrays.copyOf(new Object[] {first.length, new BigInteger(1, first),
                new BigInteger(1, InetAddress.getByName(range[1].trim()).getAddress())}, 3 + KEYS.length);
            System.arraycopy(f, 1, row, 3, KEYS.length);
            geo.rows.add(row);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", geo::answer);
        server.start();
        return server;
    }

    private static String[] cidr(String text) throws IOException {
        String[] parts = text.split("/");
        byte[] a = InetAddress.getByName(parts[0]).getAddress();
        int bits = Integer.parseInt(parts[1]);
        byte[] last = a.clone();
        for (int i = bits; i < a.length * 8; i++) last[i / 8] |= (byte) (0x80 >> (i % 8));
        return new String[] {parts[0], InetAddress.getByAddress(last).getHostAddress()};
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 404;
        String body = "";
        if (path.startsWith("/json/")) {
            code = 200;
            String query = path.substring(6);
            if (query.isEmpty()) query = ex.getRemoteAddress().getAddress().getHostAddress();
            String fields = ex.getRequestURI().getQuery();
            // Only the comma-separated name form of fields is read; ip-api also accepts a numeric
            // field mask, which here reads as no filter.
            fields = fields != null && fields.startsWith("fields=") ? "," + fields.substring(7) + "," : null;
            body = lookup(query, fields);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Any address literal outside the table fails with "reserved range", whereas ip-api also
     * answers "private range" for private addresses.
     */
    private String lookup(String query, String fields) {
        Object[] found = null;
        String message = "invalid query";
        // Only address literals are looked up: no name is ever resolved.
        if (query.matches("[0-9.]+|[0-9a-fA-F.]*:[0-9a-fA-F:.]*")) {
            message = "reserved range";
            try {
                byte[] a = InetAddress.getByName(query).getAddress();
                BigInteger n = new BigInteger(1, a);
                for (Object[] row : rows) {
                    if ((int) row[0] == a.length && n.compareTo((BigInteger) row[1]) >= 0
                            && n.compareTo((BigInteger) row[2]) <= 0) {
                        found = row;
                        break;
                    }
                }
            }
            catch (IOException e) {
                message = "invalid query";
            }
        }
        StringBuilder json = new StringBuilder("{\"status\":\"").append(found != null ? "success" : "fail").append('"');
        if (found == null) json.append(",\"message\":\"").append(message).append('"');
        for (int i = 0; found != null && i < KEYS.length; i++) {
            if (fields != null && !fields.contains("," + KEYS[i] + ",")) continue;
            String v = String.valueOf(found[3 + i]).replace("\\", "\\\\").replace("\"", "\\\"");
            json.append(",\"").append(KEYS[i]).append("\":").append(i == 3 || i == 4 ? v : "\"" + v + "\"");
        }
        if (fields == null || fields.contains(",query,")) json.append(",\"query\":\"").append(query.replaceAll("[\"\\\\]", "")).append('"');
        return json.append('}').toString();
    }
}
