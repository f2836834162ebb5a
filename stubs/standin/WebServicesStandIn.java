// Stand-in for the two web services that the app reads and that can't be had here: the weather
// query service (YQL weather.forecast, read by ReaderWebserviceWeather) and the cities service
// (read by ReaderCity). It answers both on 127.0.0.1, computing each answer from the request and
// from the data files given at its start:
//   cities CSV  (id,name,country_code,country_name,lat,lon,population,woeid), e.g. src/main/assets/cities.csv
//   weather CSV (woeid,code,temp,humidity,pressure,wind_speed,wind_direction,sunrise,sunset, then
//                code,high,low for five days), e.g. stubs/data/weather.csv
// Point the app at it with -Dweathermaps.services=http://127.0.0.1:PORT
// Run alone: java standin.WebServicesStandIn PORT CITIES_CSV WEATHER_CSV
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServicesStandIn {

	/** Starts the server; port 0 takes a free one (server.getAddress().getPort()). */
	public static HttpServer start(int port, File citiesCsv, File weatherCsv) throws Exception {
		final List<String> cities = Files.readAllLines(citiesCsv.toPath(), StandardCharsets.UTF_8);
		final Map<String, String[]> weather = new HashMap<String, String[]>();
		List<String> lines = Files.readAllLines(weatherCsv.toPath(), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			if (line.trim().length() > 0) weather.put(line.split(",")[0], line.split(","));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v1/public/yql", exchange -> reply(exchange, "application/json", weather(exchange, weather)));
		server.createContext("/cities", exchange -> reply(exchange, "text/xml", cities(exchange, cities)));
		server.start();
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return q;
	}

	/** One channel per WOEID of "where woeid in(...)", in request order. */
	private static String weather(HttpExchange exchange, Map<String, String[]> data) {
		Matcher m = Pattern.compile("in\\(([^)]*)\\)").matcher(query(exchange).getOrDefault("q", ""));
		String[] woeids = m.find() ? m.group(1).split(",") : new String[0];
		StringBuilder channels = new StringBuilder();
		for (String woeid : woeids) {
			String[] d = data.get(woeid.trim());
			if (channels.length() > 0) channels.append(',');
			if (d == null) {
				channels.append("{\"item\":{\"title\":\"City not found\"}}");
				continue;
			}
			channels.append("{\"wind\":{\"speed\":\"").append(d[5]).append("\",\"direction\":\"").append(d[6])
					.append("\"},\"atmosphere\":{\"humidity\":\"").append(d[3]).append("\",\"pressure\":\"").append(d[4])
					.append("\"},\"astronomy\":{\"sunrise\":\"").append(d[7]).append("\",\"sunset\":\"").append(d[8])
					.append("\"},\"item\":{\"condition\":{\"code\":\"").append(d[1]).append("\",\"temp\":\"").append(d[2])
					.append("\"},\"forecast\":[");
			for (int day = 0; day < 5; day++) {
				channels.append(day == 0 ? "" : ",").append("{\"code\":\"").append(d[9 + 3 * day]).append("\",\"high\":\"")
						.append(d[10 + 3 * day]).append("\",\"low\":\"").append(d[11 + 3 * day]).append("\"}");
			}
			channels.append("]}}");
		}
		return "{\"query\":{\"count\":" + woeids.length + ",\"results\":{\"channel\":[" + channels + "]}}}";
	}

	/** The cities inside north/south/east/west (degrees), at most maxRows. */
	private static String cities(HttpExchange exchange, List<String> cities) {
		Map<String, String> q = query(exchange);
		double north = Double.parseDouble(q.get("north")), south = Double.parseDouble(q.get("south"));
		double east = Double.parseDouble(q.get("east")), west = Double.parseDouble(q.get("west"));
		int max = Integer.parseInt(q.getOrDefault("maxRows", "10"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><geonames>");
		for (String line : cities.subList(1, cities.size())) {
			String[] c = line.split(",");
			double lat = Double.parseDouble(c[4]), lon = Double.parseDouble(c[5]);
			if (max > 0 && lat <= north && lat >= south && lon <= east && lon >= west) {
				max--;
				xml.append("<geoname><geonameId>").append(c[0]).append("</geonameId><name>").append(c[1])
						.append("</name><lat>").append(c[4]).append("</lat><lon>").append(c[5]).append("</lon></geoname>");
			}
		}
		return xml.append("</geonames>").toString();
	}

	private static void reply(HttpExchange exchange, String type, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
		System.out.println("Web services stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
