// Local replacement for the weather service behind the QWeather SDK stand-in and for the horoscope service: answers from data/weather and data/star by place, sign and date.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * QWeather-style paths (geo/v2/city/lookup, v7/weather/now|24h|7d, v7/air/now, v7/indices/1d; replies {"code": "200", ...})
 * and the horoscope path star?star=&lt;pinyin&gt; (reply {"showapi_res_body": {"day": {...}}}). Each day of each place
 * is drawn from its climate normals with a generator seeded by place and date, so the same place and date always get
 * the same weather; the optional date=yyyy-MM-dd parameter asks for another day than today.
 */
public class WeatherApi {
    static class Place {
        String id, name, adm2, adm1, country, tz;
        double lat, lon;
        int[] hi, lo, wetDays;
        int aqi;
    }

    static class Day {
        int max, min, code, wind, scale, aqi;
        boolean wet;
    }

    interface Api {
        JsonObject answer(Map<String, String> q) throws Exception;
    }

    private static List<Place> places;
    private static Map<Integer, String> conditions;
    private static String[] winds;
    private static List<String[]> aqiBands, indices;
    private static JsonObject star;

    /**
     * No key parameter or auth header is checked on any of these paths, unlike QWeather, which
     * answers requests without a valid key with code 401.
     */
    public static void install(HttpServer server) {
        context(server, "geo/v2/city/lookup", WeatherApi::lookup);
        context(server, "v7/weather/now", q -> weather(q, WeatherApi::now));
        context(server, "v7/weather/24h", q -> weather(q, WeatherApi::hourly));
        context(server, "v7/weather/7d", q -> weather(q, WeatherApi::daily));
        context(server, "v7/air/now", q -> weather(q, WeatherApi::air));
        context(server, "v7/indices/1d", q -> weather(q, WeatherApi::indices));
        context(server, "star", WeatherApi::star);
    }

    private static void context(HttpServer server, String path, Api api) {
        server.createContext("/" + path, ex -> {
            try {
                LocalServer.send(ex, LocalServer.OK, LocalServer.GSON.toJson(api.answer(LocalServer.query(ex))));
            } catch (Exception e) {
                e.printStackTrace();
                LocalServer.send(ex, 500, "{\"code\":\"500\"}");
            }
        });
    }

    // ---- data ----

    private static List<String[]> rows(String name, String split) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(LocalServer.DATA, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.trim().split(split));
        }
        return rows;
    }

    private static int[] ints(String s) {
        String[] p = s.trim().split("\\s+");
        int[] v = new int[p.length];
        for (int i = 0; i < p.length; i++) v[i] = Integer.parseInt(p[i]);
        return v;
    }

    private static synchronized void load() throws IOException {
        if (places != null) return;
        Map<String, String[]> climate = new HashMap<>();
        for (String[] r : rows("weather/climate.csv", ",")) climate.put(r[0], r);
        List<Place> list = new ArrayList<>();
        for (String[] r : rows("weather/cities.csv", ",")) {
            Place p = new Place();
            p.id = r[0];
            p.name = r[1];
            p.adm2 = r[2];
            p.adm1 = r[3];
            p.country = r[4];
            p.lat = Double.parseDouble(r[5]);
            p.lon = Double.parseDouble(r[6]);
            p.tz = r[7];
            String[] c = climate.get(p.adm2);
            p.hi = ints(c[1]);
            p.lo = ints(c[2]);
            p.wetDays = ints(c[3]);
            p.aqi = Integer.parseInt(c[4]);
            list.add(p);
        }
        conditions = new HashMap<>();
        for (String[] r : rows("weather/conditions.csv", ",")) conditions.put(Integer.parseInt(r[0]), r[1]);
        winds = rows("weather/winds.csv", ",").get(0);
        aqiBands = rows("weather/aqi.csv", ",");
        indices = rows("weather/indices.csv", ",");
        star = JsonParser.parseString(new String(Files.readAllBytes(new File(LocalServer.DATA, "star/horoscope.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        places = list;
    }

    private static Random random(String key, LocalDate date, String what) {
        return new Random((key + "|" + date + "|" + what).hashCode() * 2654435761L);
    }

    private static JsonObject code(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    // ---- places ----

    private static double distance(Place p, double lat, double lon) {
        double dLat = Math.toRadians(p.lat - lat), dLon = Math.toRadians(p.lon - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    /** "lon,lat" gives the places nearest first; anything else matches an id or a name. */
    private static List<Place> find(String location, String range) {
        List<Place> found = new ArrayList<>();
        // Only "cn" narrows the search. QWeather's range takes any country code, but any other
        // value is ignored here, so the search covers every place.
        for (Place p : places) if (!"cn".equals(range) || "中国".equals(p.country)) found.add(p);
        if (location.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
            double lon = Double.parseDouble(location.split(",")[0]), lat = Double.parseDouble(location.split(",")[1]);
            found.sort(Comparator.comparingDouble(p -> distance(p, lat, lon)));
        } else {
            found.removeIf(p -> !p.id.equals(location) && !p.name.contains(location) && !p.adm2.contains(location));
        }
        return found;
    }

    private static JsonObject lookup(Map<String, String> q) throws IOException {
        load();
        String location = q.get("location");
        if (location == null || location.isEmpty()) return code("400");
        List<Place> found = find(location, q.get("range"));
        int number = q.containsKey("number") ? Math.max(1, Math.min(20, Integer.parseInt(q.get("number")))) : 10;
        JsonArray list = new JsonArray();
        for (Place p : found.subList(0, Math.min(number, found.size()))) {
            // Each place object has only these eight fields. QWeather's location objects also
            // carry tz, isDst, type, rank and fxLink, and utcOffset here is whatever cities.csv
            // holds for the place.
            JsonObject o = new JsonObject();
            o.addProperty("name", p.name);
            o.addProperty("id", p.id);
            o.addProperty("lat", String.valueOf(p.lat));
            o.addProperty("lon", String.valueOf(p.lon));
            o.addProperty("adm2", p.adm2);
            o.addProperty("adm1", p.adm1);
            o.addProperty("country", p.country);
            o.addProperty("utcOffset", p.tz);
            list.add(o);
        }
        if (list.size() == 0) return code("404");
        JsonObject reply = code("200");
        reply.add("location", list);
        return reply;
    }

    // ---- weather ----

    interface Part {
        void fill(JsonObject reply, Place p, LocalDateTime now, Map<String, String> q);
    }

    private static JsonObject weather(Map<String, String> q, Part part) throws IOException {
        load();
        String location = q.get("location");
        if (location == null || location.isEmpty()) return code("400");
        // Names and partial names are accepted here as well, whereas QWeather's v7 weather, air
        // and indices endpoints take only a LocationID or lon,lat coordinates.
        List<Place> found = find(location, null);
        if (found.isEmpty()) return code("404");
        Place p = found.get(0);
        LocalDateTime now = LocalDateTime.now(ZoneOffset.of(p.tz));
        if (q.containsKey("date")) now = LocalDate.parse(q.get("date")).atTime(now.toLocalTime());
        // Unlike QWeather's replies, this one has no fxLink field and no refer block with sources
        // and license.
        JsonObject reply = code("200");
        reply.addProperty("updateTime", now.atOffset(ZoneOffset.of(p.tz)).truncatedTo(ChronoUnit.MINUTES).toString());
        part.fill(reply, p, now, q);
        return reply;
    }

    /** The normal of a monthly series on a date, between the mid-month values. */
    private static double normal(int[] v, LocalDate d) {
        double pos = d.getMonthValue() - 1 + (d.getDayOfMonth() - 15.0) / d.lengthOfMonth();
        int a = (int) Math.floor(pos);
        double f = pos - a;
        return v[(a + 12) % 12] * (1 - f) + v[(a + 13) % 12] * f;
    }

    static Day day(Place p, LocalDate d) {
        Random r = random(p.id, d, "day");
        Day day = new Day();
        double shift = r.nextGaussian() * 2.5;
        day.max = (int) Math.round(normal(p.hi, d) + shift);
        day.min = Math.min(day.max - 2, (int) Math.round(normal(p.lo, d) + shift * 0.7 + r.nextGaussian()));
        day.wet = r.nextDouble() < p.wetDays[d.getMonthValue() - 1] / (double) d.lengthOfMonth();
        double cloud = r.nextDouble(), amount = r.nextDouble();
        double season = 1 + 0.3 * Math.cos(2 * Math.PI * (d.getMonthValue() - (p.lat >= 0 ? 1 : 7)) / 12);
        day.aqi = Math.max(8, (int) Math.round(p.aqi * season * (0.55 + 0.9 * r.nextDouble()) * (day.wet ? 0.6 : 1)));
        if (day.wet) {
            day.code = day.max <= 2 ? (amount < 0.6 ? 400 : amount < 0.9 ? 401 : 402)
                    : day.max >= 25 && amount > 0.75 ? 302 : amount < 0.6 ? 305 : amount < 0.9 ? 306 : 307;
        } else {
            day.code = cloud < 0.4 ? 100 : cloud < 0.7 ? 101 : cloud < 0.9 ? 104 : day.aqi > 150 ? 502 : 501;
        }
        day.wind = r.nextInt(winds.length);
        day.scale = 1 + r.nextInt(3) + (day.wet ? 1 : 0);
        return day;
    }

    /** Temperature at a moment: lowest near 05:00, highest near 14:00, following the days' extremes. */
    private static double temperature(Place p, LocalDateTime t) {
        LocalDate d = t.toLocalDate();
        Day today = day(p, d);
        double h = t.getHour() + t.getMinute() / 60.0;
        if (h < 5) return today.min + (day(p, d.minusDays(1)).max - today.min) * (0.5 + 0.5 * Math.cos(Math.PI * (h + 10) / 15));
        if (h <= 14) return today.min + (today.max - today.min) * (0.5 - 0.5 * Math.cos(Math.PI * (h - 5) / 9));
        double next = day(p, d.plusDays(1)).min;
        return next + (today.max - next) * (0.5 + 0.5 * Math.cos(Math.PI * (h - 14) / 15));
    }

    private static void now(JsonObject reply, Place p, LocalDateTime now, Map<String, String> q) {
        Day d = day(p, now.toLocalDate());
        JsonObject o = new JsonObject();
        o.addProperty("obsTime", now.atOffset(ZoneOffset.of(p.tz)).truncatedTo(ChronoUnit.MINUTES).toString());
        o.addProperty("temp", String.valueOf(Math.round(temperature(p, now))));
        o.addProperty("icon", String.valueOf(d.code));
        o.addProperty("text", conditions.get(d.code));
        o.addProperty("windDir", winds[d.wind]);
        o.addProperty("windScale", String.valueOf(d.scale));
        // Only these six fields are returned, while QWeather's now object also carries feelsLike,
        // wind360, windSpeed, humidity, precip, pressure, vis, cloud and dew.
        reply.add("now", o);
    }

    private static void hourly(JsonObject reply, Place p, LocalDateTime now, Map<String, String> q) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmXXX");
        JsonArray list = new JsonArray();
        for (int i = 1; i <= 24; i++) {
            LocalDateTime t = now.truncatedTo(ChronoUnit.HOURS).plusHours(i);
            Day d = day(p, t.toLocalDate());
            JsonObject o = new JsonObject();
            o.addProperty("fxTime", t.atOffset(ZoneOffset.of(p.tz)).format(f));
            o.addProperty("temp", String.valueOf(Math.round(temperature(p, t))));
            o.addProperty("icon", String.valueOf(d.code));
            o.addProperty("text", conditions.get(d.code));
            o.addProperty("windDir", winds[d.wind]);
            o.addProperty("windScale", String.valueOf(d.scale));
            list.add(o);
        }
        // Hourly entries lack QWeather's wind360, windSpeed, humidity, pop, precip, pressure,
        // cloud and dew fields.
        reply.add("hourly", list);
    }

    private static void daily(JsonObject reply, Place p, LocalDateTime now, Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate date = now.toLocalDate().plusDays(i);
            Day d = day(p, date);
            JsonObject o = new JsonObject();
            o.addProperty("fxDate", date.toString());
            o.addProperty("tempMax", String.valueOf(d.max));
            o.addProperty("tempMin", String.valueOf(d.min));
            o.addProperty("iconDay", String.valueOf(d.code));
            o.addProperty("textDay", conditions.get(d.code));
            o.addProperty("windDirDay", winds[d.wind]);
            o.addProperty("windScaleDay", String.valueOf(d.scale));
            list.add(o);
        }
        // Only daytime fields are returned. QWeather's daily entries also carry the night icon and
        // text, sunrise, sunset, moon data, humidity, precipitation and UV index.
        reply.add("daily", list);
    }

    private static void air(JsonObject reply, Place p, LocalDateTime now, Map<String, String> q) {
        Day d = day(p, now.toLocalDate());
        Random r = random(p.id, now.toLocalDate(), "air");
        String category = "";
        for (String[] band : aqiBands) {
            if (d.aqi <= Integer.parseInt(band[0])) {
                category = band[1];
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("pubTime", now.atOffset(ZoneOffset.of(p.tz)).truncatedTo(ChronoUnit.HOURS).toString());
        o.addProperty("aqi", String.valueOf(d.aqi));
        o.addProperty("category", category);
        o.addProperty("pm2p5", String.valueOf(Math.round(d.aqi * (0.55 + 0.2 * r.nextDouble()))));
        o.addProperty("pm10", String.valueOf(Math.round(d.aqi * (0.9 + 0.3 * r.nextDouble()) + 5)));
        o.addProperty("no2", String.valueOf(Math.round(10 + d.aqi * (0.15 + 0.15 * r.nextDouble()))));
        o.addProperty("so2", String.valueOf(Math.round(2 + d.aqi * 0.05 * r.nextDouble())));
        o.addProperty("o3", String.valueOf(Math.round(30 + 60 * r.nextDouble() * (d.wet ? 0.5 : 1))));
        o.addProperty("co", String.format(java.util.Locale.ROOT, "%.1f", 0.3 + d.aqi / 250.0));
        // The reply has no level or primary field and no station list, all of which QWeather's air
        // reply includes.
        reply.add("now", o);
    }

    private static int uv(Place p, LocalDate date, Day d) {
        double sun = 0.5 + 0.5 * Math.cos(2 * Math.PI * (date.getDayOfYear() - (p.lat >= 0 ? 172 : 355)) / 365.0);
        double sky = d.code == 100 ? 1 : d.code == 101 ? 0.7 : d.code == 104 ? 0.4 : 0.2;
        return (int) Math.round((2 + 9 * sun) * (1 - Math.abs(p.lat) / 150) * sky);
    }

    private static void indices(JsonObject reply, Place p, LocalDateTime now, Map<String, String> q) {
        LocalDate date = now.toLocalDate();
        Day d = day(p, date);
        // A request without type counts as type 0, meaning every index, while QWeather requires
        // the type parameter.
        List<String> types = java.util.Arrays.asList(q.getOrDefault("type", "0").split(","));
        JsonArray list = new JsonArray();
        for (String[] index : indices) {
            if (!types.contains(index[0]) && !types.contains("0")) continue;
            int value;
            switch (index[2]) {
                case "tmax": value = d.max; break;
                case "uv": value = uv(p, date, d); break;
                case "sport": value = d.wet ? 999 : d.aqi; break;
                case "carwash": value = d.wet ? 2 : day(p, date.plusDays(1)).wet ? 1 : 0; break;
                default: continue;
            }
            String[] levels = index[3].split(";");
            for (int level = 0; level < levels.length; level++) {
                String[] l = levels[level].split(":", 3);
                if (value <= Integer.parseInt(l[0]) || level == levels.length - 1) {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", date.toString());
                    o.addProperty("type", index[0]);
                    o.addProperty("name", index[1]);
                    o.addProperty("level", String.valueOf(level + 1));
                    o.addProperty("category", l[1]);
                    o.addProperty("text", l[2]);
                    list.add(o);
                    break;
                }
            }
        }
        reply.add("daily", list);
    }

    // ---- horoscope ----

    private static String pick(JsonArray pool, Random r) {
        return pool.get(r.nextInt(pool.size())).getAsString();
    }

    private static JsonObject star(Map<String, String> q) throws IOException {
        load();
        String pinyin = q.getOrDefault("star", "");
        JsonObject reply = new JsonObject(), body = new JsonObject();
        reply.addProperty("showapi_res_code", 0);
        reply.addProperty("showapi_res_error", "");
        reply.add("showapi_res_body", body);
        JsonObject sign = star.getAsJsonObject("signs").getAsJsonObject(pinyin);
        if (sign == null) {
            body.addProperty("ret_code", -1);
            body.addProperty("remark", "没有这个星座: " + pinyin);
            return reply;
        }
        LocalDate date = q.containsKey("date") ? LocalDate.parse(q.get("date")) : LocalDate.now(ZoneOffset.ofHours(8));
        Random r = random(pinyin, date, "star");
        String name = sign.get("name").getAsString(), trait = sign.get("trait").getAsString();
        JsonObject day = new JsonObject();
        int total = 0;
        for (String area : new String[]{"love", "money", "work"}) {
            int stars = 1 + r.nextInt(5);
            total += stars;
            day.addProperty(area + "_star", stars);
            String text = pick(star.getAsJsonArray(area).get(stars - 1).getAsJsonArray(), r);
            day.addProperty(area + "_txt", text.replace("{name}", name).replace("{trait}", trait));
        }
        int summary = (int) Math.max(1, Math.min(5, Math.round(total / 3.0 + r.nextGaussian() * 0.5)));
        day.addProperty("summary_star", summary);
        day.addProperty("general_txt", pick(star.getAsJsonArray("general").get(summary - 1).getAsJsonArray(), r).replace("{name}", name).replace("{trait}", trait));
        day.addProperty("lucky_num", 1 + r.nextInt(9));
        day.addProperty("lucky_time", pick(star.getAsJsonArray("times"), r));
        day.addProperty("lucky_direction", pick(star.getAsJsonArray("directions"), r));
        day.addProperty("lucky_color", pick(star.getAsJsonArray("colors"), r));
        day.addProperty("day_notice", pick(star.getAsJsonArray("notice"), r));
        day.addProperty("time", date.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
        body.addProperty("ret_code", 0);
        body.addProperty("star", pinyin);
        body.add("day", day);
        return reply;
    }
}
