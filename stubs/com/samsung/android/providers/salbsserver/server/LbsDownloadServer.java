// Stand-in for the download servers of the LBS provider: the GPS assistance data servers (files
// served from a folder over local HTTP) and the HERE map image service (a map image drawn for
// the requested centre, zoom level and size).
package com.samsung.android.providers.salbsserver.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Answers, on 127.0.0.1:
 * <ul>
 * <li>GET /mia/1.6/mapview?app_id=&amp;app_code=&amp;c=LAT,LON&amp;z=&amp;w=&amp;h=: a JPEG map
 * of w x h pixels, its grid lines drawn where the map tiles of that zoom level meet and a marker
 * at the centre (401 without app_id and app_code, 400 for a bad centre, zoom or size);</li>
 * <li>GET /NAME: the file NAME of the server's folder (404 when it has none).</li>
 * </ul>
 * The LBS provider is pointed here by the system properties "lbs.gpsplus.server.url" and
 * "lbs.heremap.server.url"; start() sets them.
 */
public class LbsDownloadServer {
    public static final String GPSPLUS_PROPERTY = "lbs.gpsplus.server.url";
    public static final String HEREMAP_PROPERTY = "lbs.heremap.server.url";
    private static final int TILE_SIZE = 256;

    private final HttpServer mServer;
    private final File mFolder;

    private LbsDownloadServer(int port, File folder) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    /**
     * Starts a server on the port (0 for any free port) that serves the files of the folder, and
     * points the LBS provider at it.
     */
    public static LbsDownloadServer start(int port, File folder) throws IOException {
        LbsDownloadServer server = new LbsDownloadServer(port, folder);
        System.setProperty(GPSPLUS_PROPERTY, server.getUrl());
        System.setProperty(HEREMAP_PROPERTY, server.getUrl());
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(GPSPLUS_PROPERTY);
        System.clearProperty(HEREMAP_PROPERTY);
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LbsDownloadServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
                new File(args.length > 1 ? args[1] : "."));
        System.out.println("LBS download server at " + server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        byte[] body;
        String type = "application/octet-stream";
        if (path.equals("/mia/1.6/mapview")) {
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            body = map(params);
            if (isEmpty(params.get("app_id")) || isEmpty(params.get("app_code"))) {
                code = 401;
                body = new byte[0];
            } else if (body == null) {
                code = 400;
                body = new byte[0];
            } else {
                type = "image/jpeg";
            }
        } else {
            File file = new File(mFolder, path.substring(1));
            if (path.length() > 1 && !path.substring(1).contains("/") && !path.contains("..") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                code = 404;
                body = new byte[0];
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * The map in Web Mercator: the pixel of the centre at that zoom level fixes where the tile
     * edges fall in the image.
     */
    private static byte[] map(Map<String, String> params) throws IOException {
        double latitude;
        double longitude;
        int zoom;
        int width;
        int height;
        try {
            String[] centre = params.get("c").split(",");
            latitude = Double.parseDouble(centre[0]);
            longitude = Double.parseDouble(centre[1]);
            zoom = Integer.parseInt(params.get("z"));
            width = Integer.parseInt(params.get("w"));
            height = Integer.parseInt(params.get("h"));
        } catch (RuntimeException e) {
            return null;
        }
        if (Math.abs(latitude) > 85.05 || Math.abs(longitude) > 180 || zoom < 0 || zoom > 20
                || width <= 0 || height <= 0 || width > 2048 || height > 2048) {
            return null;
        }
        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        double centreX = (longitude + 180) / 360 * worldSize;
        double sinLat = Math.sin(Math.toRadians(latitude));
        double centreY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        double left = centreX - width / 2.0;
        double top = centreY - height / 2.0;

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8E4D8));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0xA0A0A0));
        for (double x = Math.ceil(left / TILE_SIZE) * TILE_SIZE; x < left + width; x += TILE_SIZE) {
            g.drawLine((int) (x - left), 0, (int) (x - left), height);
        }
        for (double y = Math.ceil(top / TILE_SIZE) * TILE_SIZE; y < top + height; y += TILE_SIZE) {
            g.drawLine(0, (int) (y - top), width, (int) (y - top));
        }
        g.setColor(new Color(0xD03030));
        g.setStroke(new BasicStroke(3));
        int r = Math.max(3, Math.min(width, height) / 20);
        g.drawOval(width / 2 - r, height / 2 - r, 2 * r, 2 * r);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
