// Stand-in for the two weather web hosts the app names (api.ipma.pt and www.pridaria.pt), which no
// machine here reaches. It is not the real service: an HTTPS server on 127.0.0.1:443 that answers
// the URLs the app asks for, building each answer from the reference data in the .csv files beside
// it and from the current time (forecasts, warnings, fire risk, observations, radar and satellite
// frames and their images). Unknown locations and files get 404. Started by stubs/with-server.sh:
//   java stubs/StandInServer.java <keystore.p12> <password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final String[] DIRS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    static final String[] LEVELS = {"green", "yellow", "orange", "red"};
    static final String[] TYPES = {"Precipitação", "Vento", "Agitação Marítima", "Trovoada", "Tempo Quente", "Nevoeiro"};
    static final Pattern FORECAST = Pattern.compile("/app-data/locations-forecasts/(\\d+)\\.json");
    static final Pattern RCM = Pattern.compile("/public-data/fire_index/rcm/rcm-(\\d{8})-all\\.json");
    static final Pattern FRAME = Pattern.compile("/resources\\.www/transf/(radar/por|satelite/por/(msg-108|msg-108-topos|msg-am))/(\\d{12})\\.png");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("uuuuMMddHHmm").withResolverStyle(ResolverStyle.STRICT).withZone(ZoneOffset.UTC);
    static Path dir;
    static List<String[]> locations, stations, weatherTypes, precipitation, wind, sun;

    public static void main(String[] args) throws Exception {
        dir = Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/StandInServer.java")).toAbsolutePath().getParent();
        locations = csv("locations.csv");
        stations = csv("stations.csv");
        weatherTypes = csv("weather-types.csv");
        precipitation = csv("precipitation.csv");
        wind = csv("wind.csv");
        sun = csv("sun.csv");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keys.load(in, args[1].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("ready on 127.0.0.1:443");
    }

    /** Rows of a ;-separated file, header left out; empty fields stay as "". */
    static List<String[]> csv(String name) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(name))) {
            if (!line.isBlank()) rows.add(line.split(";", -1));
        }
        rows.remove(0);
        return rows;
    }

    static void handle(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body = null;
            try {
                body = answer(path, Instant.now());
            } catch (RuntimeException e) {
                System.out.println(e); // a malformed id or date in the path: 404
            }
            int status = body == null ? 404 : 200;
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path + " " + status);
            if (body == null) body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", status == 404 ? "text/plain" : path.endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** The body for a path at the given time, or null for 404. */
    static byte[] answer(String path, Instant now) throws Exception {
        Matcher m;
        String json = null;
        switch (path) {
            case "/app-data/locations.json" -> json = locationsJson();
            case "/app-data/weather-type-classe.json" -> json = classes(weatherTypes, "idTipoTempo", "descidTipoTempo");
            case "/app-data/precipitation-classe.json" -> json = classes(precipitation, "classPrecInt", "descClassPrecInt");
            case "/app-data/wind-speed-daily-classe_2.json" -> json = classes(wind, "classWindSpeed", "descClassWindSpeedDaily");
            case "/app-data/nascerporsol.json" -> json = sunJson();
            case "/app-data/warnings_www.json" -> json = warnings(now);
            case "/open-data/observation/meteorology/stations/stations.json" -> json = stationsJson();
            case "/open-data/observation/meteorology/stations/observations.json" -> json = observations(now);
            case "/resources.www/transf/radar/imgs-radar.json" -> json = radarIndex(now);
            case "/resources.www/transf/satelite/satelites.json" -> json = satelliteIndex(now);
            default -> {
                if ((m = FORECAST.matcher(path)).matches()) {
                    String[] loc = location(Long.parseLong(m.group(1)));
                    if (loc != null) json = forecast(loc, now);
                } else if ((m = RCM.matcher(path)).matches()) {
                    json = fireRisk(LocalDate.parse(m.group(1), DateTimeFormatter.BASIC_ISO_DATE));
                } else if ((m = FRAME.matcher(path)).matches()) {
                    return frame(m.group(2) == null ? "radar" : m.group(2), Instant.from(STAMP.parse(m.group(3))), now);
                }
            }
        }
        return json == null ? null : json.getBytes(StandardCharsets.UTF_8);
    }

    // ---- JSON writing: values are numbers, strings, null or already written JSON (Json) ----

    record Json(String text) {
        public String toString() {
            return text;
        }
    }

    static String value(Object v) {
        if (v == null || v instanceof Number || v instanceof Json) return String.valueOf(v);
        return "\"" + v.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Json obj(Object... keysAndValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(value(keysAndValues[i])).append(':').append(value(keysAndValues[i + 1]));
        }
        return new Json(sb.append('}').toString());
    }

    static Json obj(List<Object> keysAndValues) {
        return obj(keysAndValues.toArray());
    }

    static Json arr(List<?> items) {
        List<String> parts = new ArrayList<>();
        for (Object item : items) parts.add(value(item));
        return new Json("[" + String.join(",", parts) + "]");
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static String utc(String pattern, long epochSecond) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(epochSecond));
    }

    // ---- reference data ----

    static String[] location(long id) {
        for (String[] l : locations) if (Long.parseLong(l[0]) == id) return l;
        return null;
    }

    static String locationsJson() {
        List<Json> items = new ArrayList<>();
        for (String[] l : locations) {
            items.add(obj("globalIdLocal", Long.parseLong(l[0]), "local", l[1], "idDistrito", Integer.parseInt(l[2]),
                    "idConcelho", Integer.parseInt(l[3]), "idAreaAviso", l[4], "idRegiao", Integer.parseInt(l[5]),
                    "latitude", Double.parseDouble(l[6]), "longitude", Double.parseDouble(l[7])));
        }
        return arr(items).text();
    }

    /** {"data":[{idKey, descPrefix+"PT", descPrefix+"EN"(, minWindspeed, maxWindspeed)}]}. */
    static String classes(List<String[]> rows, String idKey, String descPrefix) {
        List<Json> items = new ArrayList<>();
        for (String[] r : rows) {
            List<Object> kv = new ArrayList<>(List.of(idKey, Integer.parseInt(r[0]), descPrefix + "PT", r[1], descPrefix + "EN", r[2]));
            if (r.length > 4) kv.addAll(Arrays.asList("minWindspeed", r[3].isEmpty() ? null : r[3], "maxWindspeed", r[4].isEmpty() ? null : r[4]));
            items.add(obj(kv));
        }
        return obj("data", arr(items)).text();
    }

    /** [{"<region>":[{"jan":"H:mm,H:mm"}, ...]}, ...], one object per region column of sun.csv. */
    static String sunJson() throws Exception {
        String[] regions = Files.readAllLines(dir.resolve("sun.csv")).get(0).split(";");
        List<Json> items = new ArrayList<>();
        for (int c = 1; c < regions.length; c++) {
            List<Json> months = new ArrayList<>();
            for (String[] r : sun) months.add(obj(r[0], r[c]));
            items.add(obj(regions[c], arr(months)));
        }
        return arr(items).text();
    }

    static String stationsJson() {
        List<Json> items = new ArrayList<>();
        for (String[] s : stations) {
            items.add(obj("geometry", obj("coordinates", arr(List.of(Double.parseDouble(s[3]), Double.parseDouble(s[2])))),
                    "properties", obj("idEstacao", Long.parseLong(s[0]), "localEstacao", s[1])));
        }
        return arr(items).text();
    }

    // ---- weather computed from place and time ----

    /** The weather at a place at an hour (hours since the epoch, UTC). */
    record Weather(double base, double amplitude, double temperature, int precipitationProbability, double windSpeed,
                   int windDirection, int humidity, double uvMax, double season) {
        static Weather at(long id, double lat, double lon, boolean coastal, long hour) {
            double season = -Math.cos(2 * Math.PI * ((hour / 24) % 365.2425 - 20) / 365.2425);
            double solarHour = hour % 24 + lon / 15;
            double base = 16 + 6 * season - (lat - 38);
            double amplitude = coastal ? 4 : 7;
            double temperature = base + amplitude * Math.sin(2 * Math.PI * (solarHour - 9) / 24);
            double wet = Math.max(0, Math.sin(2 * Math.PI * hour / 30.0 + id % 7));
            int probability = (int) Math.round(100 * wet);
            double windSpeed = round1(8 + 10 * (1 + Math.sin(2 * Math.PI * hour / 40.0 + lat)) + (coastal ? 8 : 0));
            int humidity = (int) Math.max(15, Math.min(100, Math.round(60 + 35 * wet - 3 * (temperature - base))));
            double uvMax = round1(Math.max(1, Math.min(10, 1 + 4.5 * (1 + season) * (1 - wet / 2))));
            return new Weather(base, amplitude, temperature, probability, windSpeed, (int) ((hour / 9 + id) % 8), humidity, uvMax, season);
        }

        int weatherType() {
            int p = precipitationProbability;
            return p < 10 ? 1 : p < 25 ? 2 : p < 40 ? 4 : p < 60 ? 6 : p < 80 ? 9 : 11;
        }

        int precipitationClass() {
            int p = precipitationProbability;
            return p < 20 ? 0 : p < 50 ? 1 : p < 80 ? 2 : 3;
        }

        /** The class of wind.csv whose band min < speed <= max holds the speed. */
        Integer windClass() {
            for (String[] w : wind) {
                if (!w[3].isEmpty() && Double.parseDouble(w[3]) < windSpeed && windSpeed <= Double.parseDouble(w[4])) return Integer.parseInt(w[0]);
            }
            return null;
        }
    }

    /**
     * Rows from the current hour on: hourly to the end of today (UTC), three-hourly to the end of
     * the fifth day, and one daily row (idPeriodo 24) per day at its 00:00 UTC. Hourly rows carry a
     * precipitation probability only on hours divisible by 3 (-99 otherwise) and no wind class.
     */
    static String forecast(String[] l, Instant now) {
        long id = Long.parseLong(l[0]);
        double lat = Double.parseDouble(l[6]), lon = Double.parseDouble(l[7]);
        boolean coastal = l[8].equals("1");
        long hour0 = now.getEpochSecond() / 3600, day0 = hour0 / 24 * 24;
        String update = utc("yyyy-MM-dd'T'HH:mm:ss", hour0 / 6 * 6 * 3600);
        List<Json> rows = new ArrayList<>();
        for (long day = day0; day < day0 + 120; day += 24) {
            Weather w = Weather.at(id, lat, lon, coastal, day + 12);
            rows.add(obj("idPeriodo", 24, "dataPrev", utc("yyyy-MM-dd'T'HH:mm:ss", day * 3600), "dataUpdate", update,
                    "idTipoTempo", w.weatherType(), "tMin", round1(w.base - w.amplitude), "tMax", round1(w.base + w.amplitude),
                    "probabilidadePrecipita", (double) w.precipitationProbability, "idIntensidadePrecipita", w.precipitationClass(),
                    "ddVento", DIRS[w.windDirection], "idFfxVento", w.windClass(), "iUv", w.uvMax));
        }
        for (long hour = hour0; hour < day0 + 120; hour += hour < day0 + 24 ? 1 : 3) {
            int period = hour < day0 + 24 ? 1 : 3;
            Weather w = Weather.at(id, lat, lon, coastal, hour);
            boolean withPrecipitation = period == 3 || hour % 3 == 0;
            double solarHour = hour % 24 + lon / 15;
            List<Object> kv = new ArrayList<>(List.of("idPeriodo", period, "dataPrev", utc("yyyy-MM-dd'T'HH:mm:ss", hour * 3600),
                    "dataUpdate", update, "idTipoTempo", w.weatherType(), "tMed", round1(w.temperature),
                    "utci", round1(w.temperature - w.windSpeed / 10), "hR", (double) w.humidity, "ffVento", w.windSpeed,
                    "ddVento", DIRS[w.windDirection], "iUv", round1(w.uvMax * Math.max(0, Math.sin(Math.PI * (solarHour - 7) / 12))),
                    "probabilidadePrecipita", withPrecipitation ? (double) w.precipitationProbability : -99.0));
            if (withPrecipitation) kv.addAll(List.of("idIntensidadePrecipita", w.precipitationClass()));
            if (period == 3) kv.addAll(List.of("idFfxVento", w.windClass()));
            if (coastal) {
                kv.addAll(List.of("ondulacao", round1(0.5 + w.windSpeed / 15), "dirOndulacao", DIRS[(w.windDirection + 7) % 8],
                        "tempAguaMar", round1(17 + 3 * w.season + (38 - lat) * 0.4)));
            }
            rows.add(obj(kv));
        }
        return arr(rows).text();
    }

    /**
     * For each warning area of locations.csv, in file order: a warning that started 1 to 3 hours
     * ago and ends 6 to 12 hours after the current hour (level yellow, orange, red, green in turn),
     * then one level lower (green at least) for the 12 hours after it.
     */
    static String warnings(Instant now) {
        long hour = now.getEpochSecond() / 3600 * 3600;
        List<Json> items = new ArrayList<>();
        int i = 0;
        for (String area : new LinkedHashSet<>(locations.stream().map(l -> l[4]).toList())) {
            int level = (i + 1) % 4;
            long start = hour - (i % 3 + 1) * 3600L, end = hour + (i % 3 + 2) * 3 * 3600L;
            for (int phase = 0; phase < 2; phase++) {
                String type = TYPES[(i + phase) % TYPES.length];
                items.add(obj("idAreaAviso", area, "awarenessTypeName", type, "awarenessLevelID", LEVELS[level],
                        "startTime", utc("yyyy-MM-dd'T'HH:mm:ss", start), "endTime", utc("yyyy-MM-dd'T'HH:mm:ss", end),
                        "text", level == 0 ? "" : type + ": aviso " + LEVELS[level] + " até " + utc("dd/MM HH:mm", end) + " UTC"));
                level = Math.max(0, level - 1);
                start = end;
                end = start + 12 * 3600;
            }
            i++;
        }
        return obj("data", arr(items)).text();
    }

    /** Fire risk (rcm 1 to 5) of the day for each municipality code (dico) of locations.csv. */
    static String fireRisk(LocalDate day) {
        double season = -Math.cos(2 * Math.PI * (day.getDayOfYear() - 20) / 365.2425);
        List<Object> kv = new ArrayList<>();
        for (String[] l : locations) {
            String dico = String.format("%02d%02d", Integer.parseInt(l[2]), Integer.parseInt(l[3]));
            if (kv.contains(dico)) continue;
            int rcm = (int) Math.max(1, Math.min(5, Math.round(3 + 2 * season) + (Integer.parseInt(dico) + day.toEpochDay()) % 3 - 1));
            kv.addAll(List.of(dico, obj("dico", dico, "data", obj("rcm", rcm))));
        }
        return obj("local", obj(kv)).text();
    }

    /**
     * The last 24 full hours, keyed "yyyy-MM-ddTHH:mm" (UTC), each an object keyed by station id;
     * each station has one null hour a day.
     */
    static String observations(Instant now) {
        long hour0 = now.getEpochSecond() / 3600;
        List<Object> hours = new ArrayList<>();
        for (long hour = hour0 - 24; hour < hour0; hour++) {
            List<Object> kv = new ArrayList<>();
            for (int s = 0; s < stations.size(); s++) {
                String[] st = stations.get(s);
                Weather w = Weather.at(Long.parseLong(st[0]), Double.parseDouble(st[2]), Double.parseDouble(st[3]), st[4].equals("1"), hour);
                kv.addAll(List.of(st[0], (hour + s * 5) % 24 == 0 ? new Json("null") : obj("temperatura", round1(w.temperature),
                        "humidade", (double) w.humidity, "precAcumulada", round1(Math.max(0, w.precipitationProbability - 50) / 10.0),
                        "intensidadeVentoKM", w.windSpeed, "idDireccVento", w.windDirection + 1)));
            }
            hours.addAll(List.of(utc("yyyy-MM-dd'T'HH:mm", hour * 3600), obj(kv)));
        }
        return obj(hours).text();
    }

    // ---- radar and satellite frames ----

    /** Minutes between frames of each image kind. */
    static int step(String kind) {
        return kind.equals("radar") ? 10 : kind.equals("msg-am") ? 30 : 15;
    }

    /** {"Portugal":[{"date":"yyyy-MM-dd HH:mm","path":"yyyyMMddHHmm.png"}]}, the last 12 frames. */
    static String radarIndex(Instant now) {
        long last = now.getEpochSecond() / 600 * 600;
        List<Json> frames = new ArrayList<>();
        for (long t = last - 11 * 600; t <= last; t += 600) {
            frames.add(obj("date", utc("yyyy-MM-dd HH:mm", t), "path", utc("yyyyMMddHHmm", t) + ".png"));
        }
        return obj("Portugal", arr(frames)).text();
    }

    /** Each layer keyed "yyyy-MM-ddTHH:mm" over the last 3 hours; msg-am is null between its half hours. */
    static String satelliteIndex(Instant now) {
        long last = now.getEpochSecond() / 900 * 900;
        List<Object> layers = new ArrayList<>();
        for (String kind : List.of("msg-108", "msg-108-topos", "msg-am")) {
            List<Object> kv = new ArrayList<>();
            for (long t = last - 11 * 900; t <= last; t += 900) {
                kv.addAll(Arrays.asList(utc("yyyy-MM-dd'T'HH:mm", t), t % (step(kind) * 60) == 0 ? utc("yyyyMMddHHmm", t) + ".png" : null));
            }
            layers.addAll(List.of(kind, obj(kv)));
        }
        return obj(layers).text();
    }

    /** A 64x64 PNG of the frame: cells that drift with time, coloured by kind; null (404) off the frame grid or outside the last day. */
    static byte[] frame(String kind, Instant time, Instant now) throws Exception {
        long minute = time.getEpochSecond() / 60;
        if (minute % step(kind) != 0 || time.isAfter(now) || time.isBefore(now.minusSeconds(86400))) return null;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        Color[] colors = switch (kind) {
            case "radar" -> new Color[]{new Color(0, 120, 255, 170), new Color(0, 200, 80, 170), new Color(250, 210, 0, 200)};
            case "msg-am" -> new Color[]{new Color(200, 60, 60, 150), new Color(60, 160, 60, 150), new Color(80, 80, 200, 150)};
            default -> new Color[]{new Color(235, 235, 235, 190), new Color(190, 190, 190, 190), new Color(140, 140, 140, 190)};
        };
        if (kind.equals("msg-108-topos")) {
            g.setColor(new Color(120, 90, 40, 200));
            g.drawLine(40, 8, 34, 56);
        }
        for (int k = 0; k < 3; k++) {
            g.setColor(colors[k]);
            g.fillOval((int) ((minute / 10 + k * 21) % 64), (int) ((minute / 30 + k * 19) % 64), 14 + 4 * k, 10 + 3 * k);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
