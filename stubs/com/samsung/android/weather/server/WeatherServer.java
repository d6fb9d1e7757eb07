// Stand-in for the weather servers the weather library calls (TWC location search and aggregate
// weather, app-store update check): a local HTTP server that computes its answers from the request.
package com.samsung.android.weather.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers, on 127.0.0.1:
 * <ul>
 * <li>GET /v3/location/search?query=Q: the places whose city name starts with or contains Q, as
 * parallel lists (404 when none match);</li>
 * <li>GET /v2/aggcommon/PRODUCTS?placeid=ID | placeids=ID;ID | geocode=LAT,LON | geocodes=...:
 * location point, current observation, 7 days and, when asked for, 24 hours of forecast for each
 * place, one object or an array for the plural parameters (404 for an unknown single place);</li>
 * <li>GET /updatecheck?appId=P&amp;versionCode=V: no update.</li>
 * </ul>
 * The weather is worked out from the place's latitude and the date and hour in its time zone.
 * The weather library is pointed here by the system property "weather.server.url"; start() sets it.
 */
public class WeatherServer {
    public static final String SERVER_PROPERTY = "weather.server.url";

    private static final class Place {
        final String city;
        final String adminDistrict;
        final String country;
        final double latitude;
        final double longitude;
        final String timeZone;

        Place(String city, String adminDistrict, String country, double latitude, double longitude, String timeZone) {
            this.city = city;
            this.adminDistrict = adminDistrict;
            this.country = country;
            this.latitude = latitude;
            this.longitude = longitude;
            this.timeZone = timeZone;
        }

        /**
         * The id is made from the position.
         */
        String placeId() {
            return String.format(Locale.US, "%016x", Math.round(latitude * 1000) * 1000003L + Math.round(longitude * 1000));
        }
    }

    private static final List<Place> PLACES = Arrays.asList(
            new Place("London", "England", "United Kingdom", 51.507, -0.128, "Europe/London"),
            new Place("Paris", "Ile-de-France", "France", 48.857, 2.352, "Europe/Paris"),
            new Place("Berlin", "Berlin", "Germany", 52.520, 13.405, "Europe/Berlin"),
            new Place("Madrid", "Madrid", "Spain", 40.417, -3.704, "Europe/Madrid"),
            new Place("Barcelona", "Catalonia", "Spain", 41.388, 2.170, "Europe/Madrid"),
            new Place("Rome", "Lazio", "Italy", 41.903, 12.496, "Europe/Rome"),
            new Place("New York", "New York", "United States", 40.713, -74.006, "America/New_York"),
            new Place("Newark", "New Jersey", "United States", 40.736, -74.172, "America/New_York"),
            new Place("Los Angeles", "California", "United States", 34.052, -118.244, "America/Los_Angeles"),
            new Place("Chicago", "Illinois", "United States", 41.878, -87.630, "America/Chicago"),
            new Place("Toronto", "Ontario", "Canada", 43.653, -79.383, "America/Toronto"),
            new Place("Mexico City", "Mexico City", "Mexico", 19.433, -99.133, "America/Mexico_City"),
            new Place("Sao Paulo", "Sao Paulo", "Brazil", -23.551, -46.633, "America/Sao_Paulo"),
            new Place("Buenos Aires", "Buenos Aires", "Argentina", -34.604, -58.382, "America/Argentina/Buenos_Aires"),
            new Place("Cairo", "Cairo", "Egypt", 30.044, 31.236, "Africa/Cairo"),
            new Place("Nairobi", "Nairobi", "Kenya", -1.292, 36.822, "Africa/Nairobi"),
            new Place("Moscow", "Moscow", "Russia", 55.756, 37.617, "Europe/Moscow"),
            new Place("Dubai", "Dubai", "United Arab Emirates", 25.205, 55.271, "Asia/Dubai"),
            new Place("Mumbai", "Maharashtra", "India", 19.076, 72.878, "Asia/Kolkata"),
            new Place("Seoul", "Seoul", "South Korea", 37.567, 126.978, "Asia/Seoul"),
            new Place("Tokyo", "Tokyo", "Japan", 35.690, 139.692, "Asia/Tokyo"),
            new Place("Sydney", "New South Wales", "Australia", -33.869, 151.209, "Australia/Sydney"),
            new Place("Reykjavik", "Capital Region", "Iceland", 64.147, -21.942, "Atlantic/Reykjavik"));

    private final HttpServer mServer;
    private final Gson mGson = new Gson();

    private WeatherServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    /**
     * Starts a server on the port (0 for any free port) and points the weather library at it.
     */
    public static WeatherServer start(int port) throws IOException {
        WeatherServer server = new WeatherServer(port);
        System.setProperty(SERVER_PROPERTY, server.getUrl());
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(SERVER_PROPERTY);
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("weather server at " + server.getUrl());
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        Object answer;
        if (path.startsWith("/v3/location/search")) {
            answer = search(params.get("query"));
        } else if (path.startsWith("/v2/aggcommon/")) {
            answer = weather(path.substring("/v2/aggcommon/".length()), params);
        } else if (path.startsWith("/updatecheck")) {
            Map<String, Object> noUpdate = new LinkedHashMap<>();
            noUpdate.put("updateAvailable", false);
            noUpdate.put("versionCode", parseInt(params.get("versionCode")));
            answer = noUpdate;
        } else {
            answer = null;
        }
        byte[] body = (answer != null ? mGson.toJson(answer) : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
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

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private Object search(String query) {
        if (query == null || query.trim().isEmpty()) {
            return null;
        }
        String key = query.trim().toLowerCase(Locale.ROOT);
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if (place.city.toLowerCase(Locale.ROOT).startsWith(key)) {
                found.add(place);
            }
        }
        for (Place place : PLACES) {
            if (!found.contains(place) && place.city.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(place);
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        for (String field : new String[]{"city", "adminDistrict", "country", "latitude", "longitude", "placeId"}) {
            lists.put(field, new ArrayList<>());
        }
        for (Place place : found) {
            lists.get("city").add(place.city);
            lists.get("adminDistrict").add(place.adminDistrict);
            lists.get("country").add(place.country);
            lists.get("latitude").add(place.latitude);
            lists.get("longitude").add(place.longitude);
            lists.get("placeId").add(place.placeId());
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("location", lists);
        return answer;
    }

    private Object weather(String products, Map<String, String> params) {
        boolean hourly = products.contains("v2fcsthourly24");
        if (params.containsKey("placeid")) {
            Place place = byId(params.get("placeid"));
            return place != null ? weather(place, hourly) : null;
        }
        if (params.containsKey("geocode")) {
            Place place = byPosition(params.get("geocode"));
            return place != null ? weather(place, hourly) : null;
        }
        List<Object> answers = new ArrayList<>();
        if (params.containsKey("placeids")) {
            for (String id : params.get("placeids").split(";")) {
                Place place = byId(id);
                if (place != null) {
                    answers.add(weather(place, hourly));
                }
            }
        } else if (params.containsKey("geocodes")) {
            for (String geocode : params.get("geocodes").split(";")) {
                Place place = byPosition(geocode);
                if (place != null) {
                    answers.add(weather(place, hourly));
                }
            }
        } else {
            return null;
        }
        return answers;
    }

    private static Place byId(String id) {
        for (Place place : PLACES) {
            if (place.placeId().equals(id)) {
                return place;
            }
        }
        return null;
    }

    /**
     * The table's place within 100 km of the position, else a place named by the position, in the
     * time zone of its longitude.
     */
    private static Place byPosition(String geocode) {
        String[] parts = geocode.split(",");
        if (parts.length != 2) {
            return null;
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0]);
            longitude = Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        Place nearest = null;
        double nearestKm = 100;
        for (Place place : PLACES) {
            double km = distanceKm(latitude, longitude, place.latitude, place.longitude);
            if (km < nearestKm) {
                nearest = place;
                nearestKm = km;
            }
        }
        if (nearest != null) {
            return nearest;
        }
        int offset = (int) Math.round(longitude / 15);
        String name = String.format(Locale.US, "%.2f%s %.2f%s", Math.abs(latitude), latitude >= 0 ? "N" : "S",
                Math.abs(longitude), longitude >= 0 ? "E" : "W");
        return new Place(name, "", "", latitude, longitude, offset == 0 ? "Etc/GMT" : String.format(Locale.US, "Etc/GMT%+d", -offset));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- the weather model ----

    /**
     * A number from 0 to 99 that stays the same for a place on a day.
     */
    private static int dice(Place place, LocalDate date, int salt) {
        int h = (place.placeId() + date + salt).hashCode();
        return Math.floorMod(h * 31 + salt, 100);
    }

    private static double meanTemp(Place place, LocalDate date) {
        double lat = Math.abs(place.latitude);
        double season = -Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.0) * 0.15 * lat * Math.signum(place.latitude);
        return 30 - 0.4 * lat + season + (dice(place, date, 1) % 7 - 3);
    }

    private static double temp(Place place, ZonedDateTime time) {
        return meanTemp(place, time.toLocalDate()) + 5 * Math.sin(2 * Math.PI * (time.getHour() - 9) / 24.0);
    }

    /**
     * Hours of daylight from the latitude and the day of the year.
     */
    private static double[] sunHours(Place place, LocalDate date) {
        double dayLength = 12 + 4 * Math.sin(2 * Math.PI * (date.getDayOfYear() - 80) / 365.0)
                * Math.max(-1, Math.min(1, place.latitude / 60));
        return new double[]{12 - dayLength / 2, 12 + dayLength / 2};
    }

    private static long atHour(LocalDate date, double hour, ZoneId zone) {
        return date.atStartOfDay(zone).plusMinutes(Math.round(hour * 60)).toEpochSecond();
    }

    private static boolean isDay(Place place, ZonedDateTime time) {
        double[] sun = sunHours(place, time.toLocalDate());
        double hour = time.getHour() + time.getMinute() / 60.0;
        return hour >= sun[0] && hour < sun[1];
    }

    /**
     * The TWC icon code of the day's sky: clear, partly cloudy, cloudy, showers, rain or
     * thunderstorms, with snow in place of rain below 1 degree; night icons after sunset.
     */
    private static int icon(Place place, LocalDate date, boolean day, double temp) {
        int sky = dice(place, date, 2);
        if (sky < 35) {
            return day ? 32 : 31;
        } else if (sky < 60) {
            return day ? 30 : 29;
        } else if (sky < 75) {
            return 26;
        } else if (temp < 1) {
            return 16;
        } else if (sky < 85) {
            return day ? 39 : 45;
        } else if (sky < 95) {
            return 12;
        }
        return 4;
    }

    private static int pop(Place place, LocalDate date) {
        int sky = dice(place, date, 2);
        return sky < 75 ? sky / 8 : 40 + (sky - 75) * 2;
    }

    private Map<String, Object> weather(Place place, boolean withHourly) {
        ZoneId zone = ZoneId.of(place.timeZone);
        ZonedDateTime now = Instant.now().atZone(zone);
        LocalDate today = now.toLocalDate();
        double[] sun = sunHours(place, today);

        Map<String, Object> location = new LinkedHashMap<>();
        location.put("latitude", place.latitude);
        location.put("longitude", place.longitude);
        location.put("city", place.city);
        location.put("adminDistrict", place.adminDistrict);
        location.put("country", place.country);
        location.put("ianaTimeZone", place.timeZone);
        location.put("placeId", place.placeId());
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("location", location);

        double temp = temp(place, now);
        boolean day = isDay(place, now);
        Map<String, Object> observation = new LinkedHashMap<>();
        observation.put("temperature", Math.round(temp));
        observation.put("temperatureMax24Hour", Math.round(meanTemp(place, today) + 5));
        observation.put("temperatureMin24Hour", Math.round(meanTemp(place, today) - 5));
        observation.put("temperatureFeelsLike", Math.round(temp - dice(place, today, 3) / 25.0));
        observation.put("relativeHumidity", 35 + dice(place, today, 4) / 2);
        observation.put("pressureMeanSeaLevel", 1003 + dice(place, today, 6) / 5);
        observation.put("uvIndex", day ? Math.max(0, (int) Math.round((temp - 5) / 4)) : 0);
        observation.put("iconCode", icon(place, today, day, temp));
        observation.put("wxPhraseLong", phrase(icon(place, today, day, temp)));
        observation.put("dayOrNight", day ? "D" : "N");
        observation.put("validTimeUtc", now.toEpochSecond());
        observation.put("sunriseTimeUtc", atHour(today, sun[0], zone));
        observation.put("sunsetTimeUtc", atHour(today, sun[1], zone));

        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate date = today.plusDays(i);
            double mean = meanTemp(place, date);
            Map<String, Object> forecast = new LinkedHashMap<>();
            forecast.put("fcst_valid", atHour(date, 7, zone));
            forecast.put("max_temp", Math.round(mean + 5));
            forecast.put("min_temp", Math.round(mean - 5));
            forecast.put("day", dayPart(place, date, true, mean + 5));
            forecast.put("night", dayPart(place, date, false, mean - 5));
            days.add(forecast);
        }
        Map<String, Object> daily = new LinkedHashMap<>();
        daily.put("forecasts", days);

        Map<String, Object> links = new LinkedHashMap<>();
        links.put("web", "https://weather.com/weather/today/l/" + place.placeId());

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", place.placeId());
        answer.put("v3-location-point", point);
        answer.put("v3-wx-observations-current", observation);
        answer.put("v2fcstdaily7s", daily);
        if (withHourly) {
            List<Object> hours = new ArrayList<>();
            ZonedDateTime hour = now.withMinute(0).withSecond(0).withNano(0).plusHours(1);
            for (int i = 0; i < 24; i++, hour = hour.plusHours(1)) {
                double hourTemp = temp(place, hour);
                boolean hourIsDay = isDay(place, hour);
                int hourIcon = icon(place, hour.toLocalDate(), hourIsDay, hourTemp);
                Map<String, Object> forecast = new LinkedHashMap<>();
                forecast.put("fcst_valid", hour.toEpochSecond());
                forecast.put("temp", Math.round(hourTemp));
                forecast.put("icon_code", hourIcon);
                forecast.put("phrase_32char", phrase(hourIcon));
                forecast.put("pop", pop(place, hour.toLocalDate()));
                forecast.put("wspd", 5 + dice(place, hour.toLocalDate(), 5) / 5);
                forecast.put("rh", 35 + dice(place, hour.toLocalDate(), 4) / 2);
                forecast.put("day_ind", hourIsDay ? "D" : "N");
                hours.add(forecast);
            }
            Map<String, Object> hourly = new LinkedHashMap<>();
            hourly.put("forecasts", hours);
            answer.put("v2fcsthourly24", hourly);
        }
        answer.put("v3-links", links);
        return answer;
    }

    private static Map<String, Object> dayPart(Place place, LocalDate date, boolean day, double temp) {
        int icon = icon(place, date, day, temp);
        int pop = pop(place, date);
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("icon_code", icon);
        part.put("pop", pop);
        part.put("precip_type", temp < 1 ? "snow" : "rain");
        part.put("qpf", pop >= 40 ? (pop - 30) / 10.0 : 0.0);
        return part;
    }

    private static String phrase(int icon) {
        switch (icon) {
            case 31:
            case 32:
                return icon == 32 ? "Sunny" : "Clear";
            case 29:
            case 30:
                return "Partly Cloudy";
            case 26:
                return "Cloudy";
            case 16:
                return "Snow";
            case 39:
            case 45:
                return "Scattered Showers";
            case 12:
                return "Rain";
            default:
                return "Thunderstorms";
        }
    }
}
