package ws;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the company's web service (the ws/... addresses under the string server_url),
 * which cannot be had here: a JDK HttpServer on this machine that answers each address the app
 * calls from what its callers set per customer id. A picture's name is its byte count as text,
 * a picture is {"bgpic":[...]}, lists are JSON arrays, and anything unset answers "null".
 */
public class WebService {
	/** The port that the string server_url names. */
	public static final int PORT = 8089;

	/** What the service holds for one customer. */
	public static class Customer {
		public byte[] big, logo, menuBg;
		/** Public pictures by their id. */
		public final Map<Long, byte[]> publics = new LinkedHashMap<>();
		/** The lists getSelflist, getNewsList and getProductList: item id to name. */
		public final Map<String, Map<Long, String>> lists = new HashMap<>();

		public Customer add(String list, long id, String name) {
			lists.computeIfAbsent(list, k -> new LinkedHashMap<>()).put(id, name);
			return this;
		}
	}

	private final Map<String, Customer> customers = new ConcurrentHashMap<>();
	private final Gson gson = new Gson();
	private final HttpServer server;

	public WebService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/ws/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String id = query == null ? "" : query.replaceFirst("^id=([^&]*).*$", "$1");
			String body = answer(exchange.getRequestURI().getPath().substring(4), id);
			byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	public Customer customer(String id) {
		return customers.computeIfAbsent(id, k -> new Customer());
	}

	public void stop() {
		server.stop(0);
	}

	private String answer(String address, String id) {
		Customer c = customers.getOrDefault(id, new Customer());
		switch (address) {
		case "queryIdJson":
			return picture(c.big);
		case "queryBigJsonName":
			return name(c.big);
		case "queryLogoJson":
			return picture(c.logo);
		case "queryLogoJsonName":
			return name(c.logo);
		case "queryIdJsonMenuBg":
			return picture(c.menuBg);
		case "queryMenuBgJsonName":
			return name(c.menuBg);
		case "queryPublicJson":
			return publics(c, true);
		case "queryPublicJsonName":
			return publics(c, false);
		case "queryPublicJsonById":
			for (Customer owner : customers.values()) {
				byte[] pic = owner.publics.get(Long.parseLong(id));
				if (pic != null) {
					return gson.toJson(publicPicture(Long.parseLong(id), pic, true));
				}
			}
			return "null";
		case "getSelflist":
		case "getNewsList":
		case "getProductList":
			Map<Long, String> list = c.lists.get(address);
			if (list == null) {
				return "null";
			}
			List<Map<String, Object>> items = new ArrayList<>();
			list.forEach((itemId, name) -> items.add(Map.of("id", itemId, "name", name)));
			return gson.toJson(items);
		default:
			return null;
		}
	}

	private String picture(byte[] pic) {
		return pic == null ? "null" : gson.toJson(Map.of("bgpic", pic));
	}

	private static String name(byte[] pic) {
		return pic == null ? "null" : "" + pic.length;
	}

	private String publics(Customer c, boolean withPictures) {
		if (c.publics.isEmpty()) {
			return "null";
		}
		List<Map<String, Object>> all = new ArrayList<>();
		c.publics.forEach((publicId, pic) -> all.add(publicPicture(publicId, pic, withPictures)));
		return gson.toJson(all);
	}

	private static Map<String, Object> publicPicture(long publicId, byte[] pic, boolean withPicture) {
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("publicid", publicId);
		p.put("publicname", name(pic));
		if (withPicture) {
			p.put("publicpic", pic);
		}
		return p;
	}
}
