/*
 * Stand-in for the timetable site that STS, Train and Station fetch: /chaxun/result.php (station
 * to station), /chaxun/resultc.php (train number) and /chaxun/resultz.php (station). Every page is
 * computed from timetable.txt beside this file, in the shapes that the app's parsers read; a
 * station or train that the data doesn't hold gets a page with no rows. The ticket cell is the
 * hard-seat fare at YUAN_PER_KM, rounded to the yuan.
 * Alone: java -cp target/test-classes timetable.TimetableSite PORT, then point the app's HTTP
 * proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT) at it.
 */
package timetable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimetableSite implements HttpHandler {

	/** Hard-seat fare, yuan a kilometre. */
	static final double YUAN_PER_KM = 0.1;
	static final int DAY = 24 * 60;

	/** Times are minutes from midnight of the origin's departure day; -1 where there is none. */
	static class Stop {
		String station;
		int arrive, depart, km;
	}

	static class Train {
		String number, type;
		List<Stop> stops = new ArrayList<>();
	}

	private final List<Train> trains;

	TimetableSite(List<Train> trains) {
		this.trains = trains;
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new TimetableSite(load()));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("timetable site on 127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
	}

	static List<Train> load() throws IOException {
		List<Train> trains = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				TimetableSite.class.getResourceAsStream("timetable.txt"), StandardCharsets.UTF_8))) {
			Train train = null;
			int last = 0;
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.trim().split("\\s+");
				if (line.startsWith("#") || f[0].isEmpty()) {
					continue;
				}
				if (f.length == 2) {
					train = new Train();
					train.number = f[0];
					train.type = f[1];
					trains.add(train);
					last = 0;
					continue;
				}
				Stop stop = new Stop();
				stop.station = f[0];
				stop.arrive = f[1].equals("-") ? -1 : (last = later(f[1], last));
				stop.depart = f[2].equals("-") ? -1 : (last = later(f[2], last));
				stop.km = Integer.parseInt(f[3]);
				train.stops.add(stop);
			}
		}
		return trains;
	}

	/** The first hh:mm at or after minute last, counting on into the next days. */
	private static int later(String hhmm, int last) {
		int t = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
		while (t < last) {
			t += DAY;
		}
		return t;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String body;
		switch (exchange.getRequestURI().getPath()) {
		case "/chaxun/result.php":
			body = stationToStation(q.getOrDefault("txtchufa", ""), q.getOrDefault("txtdaoda", ""));
			break;
		case "/chaxun/resultc.php":
			body = train(q.getOrDefault("txtcheci", ""));
			break;
		case "/chaxun/resultz.php":
			body = station(q.getOrDefault("txtchezhan", ""));
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** One row a train that stops at from and later at to. */
	String stationToStation(String from, String to) {
		StringBuilder rows = new StringBuilder();
		for (Train t : trains) {
			Stop a = find(t, from), b = find(t, to);
			if (a == null || b == null || t.stops.indexOf(a) >= t.stops.indexOf(b)) {
				continue;
			}
			int km = b.km - a.km;
			rows.append("<tr train=\"").append(t.number).append("\"><td>")
					.append(link("resultc.php?txtcheci=", t.number)).append("<strong>").append(t.type).append("</strong></td>")
					.append("<td>").append(stationLink(a.station)).append(stationLink(b.station)).append("</td>")
					.append("<td><span>").append(clock(a.depart)).append("</span><span>").append(clock(b.arrive)).append("</span></td>")
					.append("<td>").append(b.arrive / DAY > a.depart / DAY ? "次日" : "").append("</td>")
					.append("<td><span>").append(duration(b.arrive - a.depart)).append("</span></td>")
					.append("<td><span>").append(km).append("公里</span></td>")
					.append("<td>硬座").append(Math.round(km * YUAN_PER_KM)).append("元</td></tr>");
		}
		return "<table><thead><tr><th>车次</th><th>出发站/到达站</th><th>发时/到时</th><th></th><th>历时</th><th>里程</th><th>票价</th></tr></thead><tbody>"
				+ rows + "</tbody></table>";
	}

	/** A table of the train's origin, terminus, totals and type, then a table of its stops. */
	String train(String number) {
		StringBuilder basic = new StringBuilder(), stops = new StringBuilder();
		for (Train t : trains) {
			if (!t.number.equalsIgnoreCase(number)) {
				continue;
			}
			Stop first = t.stops.get(0), last = t.stops.get(t.stops.size() - 1);
			basic.append("<thead><tr><th colspan=\"4\">").append(t.number).append("次</th></tr></thead><tbody>")
					.append("<tr><td>始发站</td><td>").append(stationLink(first.station))
					.append("</td><td>终点站</td><td>").append(stationLink(last.station)).append("</td></tr>")
					.append("<tr><td>全程</td><td>").append(last.km).append("公里</td><td>运行时间</td><td>")
					.append(duration(last.arrive - first.depart)).append("</td></tr>")
					.append("<tr><td>车型</td><td>").append(t.type).append("</td></tr></tbody>");
			stops.append("<thead><tr><th>序号</th><th>站名</th><th>到达</th><th>开车</th><th>停车</th><th>里程</th></tr></thead><tbody>");
			int index = 0;
			for (Stop s : t.stops) {
				stops.append("<tr><td>").append(++index).append("</td><td>").append(stationLink(s.station))
						.append("</td><td>").append(time(s.arrive)).append("</td><td>").append(time(s.depart))
						.append("</td><td>").append(s.arrive < 0 || s.depart < 0 ? "--" : (s.depart - s.arrive) + "分")
						.append("</td><td>").append(s.km).append("公里</td></tr>");
			}
			stops.append("</tbody>");
		}
		return "<table>" + basic + "</table><table>" + stops + "</table>";
	}

	/** One row a train that stops at the station, then a footer row with their count and no link. */
	String station(String name) {
		StringBuilder rows = new StringBuilder();
		int count = 0;
		for (Train t : trains) {
			Stop s = find(t, name);
			if (s == null) {
				continue;
			}
			count++;
			rows.append("<tr><td><a href=\"resultc.php?txtcheci=").append(t.number).append("\"><strong>")
					.append(t.number).append("</strong></a></td><td>").append(t.type)
					.append("</td><td>").append(time(s.arrive)).append("</td><td>").append(time(s.depart))
					.append("</td><td>").append(stationLink(t.stops.get(0).station))
					.append("</td><td>").append(stationLink(t.stops.get(t.stops.size() - 1).station)).append("</td></tr>");
		}
		rows.append("<tr><td colspan=\"6\">共").append(count).append("趟</td></tr>");
		return "<table><thead><tr><th>车次</th><th>车型</th><th>到达</th><th>开车</th><th>始发站</th><th>终点站</th></tr></thead><tbody>"
				+ rows + "</tbody></table>";
	}

	private static Stop find(Train t, String station) {
		for (Stop s : t.stops) {
			if (s.station.equals(station)) {
				return s;
			}
		}
		return null;
	}

	private static String stationLink(String station) {
		return link("resultz.php?txtchezhan=", station);
	}

	private static String link(String href, String text) {
		return "<a href=\"" + href + URLEncoder.encode(text, StandardCharsets.UTF_8) + "\">" + text + "</a>";
	}

	/** A stop's time cell: -- where there is none, and a time on a later day inside a span. */
	private static String time(int minutes) {
		if (minutes < 0) {
			return "--";
		}
		return minutes >= DAY ? "<span class=\"nextday\">" + clock(minutes) + "</span>" : clock(minutes);
	}

	private static String clock(int minutes) {
		return String.format("%02d:%02d", minutes % DAY / 60, minutes % 60);
	}

	private static String duration(int minutes) {
		return minutes / 60 + "小时" + minutes % 60 + "分";
	}
}
