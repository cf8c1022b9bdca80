/*
 * Stand-in for the app's two remote APIs, the business directory of CSAApiService and the news
 * service of SAGApiService, for local runs and tests only. It serves both on one port of
 * 127.0.0.1 and computes each answer from the invented data of api-data.json and from the device
 * records and users it keeps in memory while it runs. Point the app at it with the system property
 * api.base.url set to getBaseUrl(). Alone: java ... com.alvalix.shared.stub.ApiStubServer PORT
 */
package com.alvalix.shared.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiStubServer {

	// region Constants
	private static final int LISTINGS_PER_PAGE = 3;
	private static final int COMMUNITIES_PER_PAGE = 20;
	private static final int TEASERS_PER_PAGE = 10;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	// endregion

	// region Data file model
	private static class Data {
		List<Cat> categories;
		List<Listing> listings;
		List<Slide> sliders;
		List<Community> communities;
		List<NewsCat> newsCategories;
		List<Article> articles;
	}

	private static class Cat {
		int id, father;
		String name, ticker;
	}

	private static class Place {
		String title, address, zip, phone;
		double lat, lng;
	}

	private static class Listing extends Place {
		String id, name, email, web, desc, image;
		int[] cat;
		int level, deal, reviews;
		double rate;
		List<String> gallery = Collections.emptyList();
		List<Place> more = Collections.emptyList();
	}

	private static class Slide {
		String listing, image, portrait;
	}

	private static class Community {
		int id;
		Integer category;
		String name, title, desc, image, link, linkName;
	}

	private static class NewsCat {
		String id, name;
	}

	private static class Article {
		int id;
		String cat, date, by, title, sum;
		boolean img;
		List<String> p;
	}

	private static class Device {
		String id, token, os, status;
	}

	private static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}
	// endregion

	// region Members
	private final Data data;
	private final Map<Integer, Cat> categoriesById = new HashMap<>();
	// Only the server's one dispatcher thread reads and writes these.
	private final Map<String, Device> devices = new LinkedHashMap<>();
	private final Map<String, JsonObject> users = new HashMap<>();
	private final HttpServer server;
	// endregion

	// region Start and stop
	public static void main(String[] args) throws IOException {
		System.out.println("API stand-in serving " + start(Integer.parseInt(args[0])).getBaseUrl());
	}

	/**
	 * Starts serving on 127.0.0.1; port 0 takes any free port.
	 */
	public static ApiStubServer start(int port) throws IOException {
		return new ApiStubServer(port);
	}

	private ApiStubServer(int port) throws IOException {
		try (Reader reader = new InputStreamReader(ApiStubServer.class.getResourceAsStream("api-data.json"), UTF_8)) {
			data = GSON.fromJson(reader, Data.class);
		}
		for (Cat cat : data.categories) {
			categoriesById.put(cat.id, cat);
		}
		// Newest first, the order teasers are paged in.
		data.articles.sort(Comparator.comparing((Article a) -> OffsetDateTime.parse(a.date)).reversed());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
	// endregion

	// region Routing
	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			reply = route(exchange);
		} catch (IllegalArgumentException | JsonParseException e) {
			reply = error(400, String.valueOf(e.getMessage()));
		} catch (RuntimeException e) {
			reply = error(500, e.toString());
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Reply route(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> q = query(uri.getRawQuery());
		String host = exchange.getRequestHeaders().getFirst("Host");
		// Links in answers point back at this server under the name the client used.
		String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
		boolean post = "POST".equals(exchange.getRequestMethod());
		switch (path) {
			case "/API/api2.php":
				return directory(q, base, post);
			case "/autocomplete_keyword.php":
				return new Reply(200, "text/plain; charset=utf-8", suggestions(q).getBytes(UTF_8));
			case "/iapp/m6400/profile/add.json.php":
			case "/iapp/m6400/profile/login.json.php":
				if (!post) {
					return error(405, "POST only");
				}
				JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), UTF_8), JsonObject.class);
				body = body != null ? body : new JsonObject();
				return path.endsWith("add.json.php") ? signUp(body) : login(body);
			case "/section/sag":
				return json(200, navigation());
			case "/section/jsonnewslist":
				return json(200, teasers(q, base));
		}
		if (path.startsWith("/article/")) {
			return article(path.substring("/article/".length()), base);
		}
		if (path.startsWith("/image/") && path.endsWith(".png")) {
			return image(path.substring("/image/".length(), path.length() - ".png".length()));
		}
		return error(404, "no such path: " + path);
	}

	private Reply directory(Map<String, String> q, String base, boolean post) {
		String resource = q.getOrDefault("resource", "");
		if (resource.equals("notification_users")) {
			return post ? devices(q) : error(405, "POST only");
		}
		JsonArray results = new JsonArray();
		JsonObject answer = obj("results", results);
		switch (resource) {
			case "listing_category":
				categories(q, results, base);
				break;
			case "listing":
				listings(q, answer, results, base);
				break;
			case "slider":
				sliders(q, results, base);
				break;
			case "listing_community":
				communities(q, results);
				break;
			case "community":
				community(need(q, "id"), results, base);
				break;
			default:
				return error(400, "unknown resource: " + resource);
		}
		return json(200, answer);
	}
	// endregion

	// region Directory
	private void categories(Map<String, String> q, JsonArray results, String base) {
		boolean withTicker = "true".equals(q.get("with_ticker"));
		int father = Integer.parseInt(q.getOrDefault("father_id", "0"));
		int limit = Integer.parseInt(q.getOrDefault("total_results", String.valueOf(Integer.MAX_VALUE)));
		for (Cat cat : data.categories) {
			boolean wanted = withTicker ? cat.ticker != null && !cat.ticker.isEmpty() : cat.father == father;
			if (wanted && results.size() < limit) {
				long subs = data.categories.stream().filter(other -> other.father == cat.id).count();
				long active = data.listings.stream().filter(listing -> inCategory(listing, cat.id)).count();
				results.add(obj("category_id", cat.id, "name", cat.name, "father_id", cat.father, "total_sub", subs,
						"active_listings", active, "image", imageUrl(base, "category-" + cat.id), "ticker_text", cat.ticker));
			}
		}
	}

	private void listings(Map<String, String> q, JsonObject answer, JsonArray results, String base) {
		String searchBy = q.get("searchBy");
		if (searchBy == null) {
			Listing listing = listing(need(q, "id"));
			if (listing != null) {
				results.add(business(listing, base));
			}
			return;
		}
		switch (searchBy) {
			case "keyword":
				String keyword = need(q, "keyword").trim().toLowerCase(Locale.ROOT);
				for (Listing listing : data.listings) {
					if (!keyword.isEmpty() && matches(listing, keyword.split("\\s+"))) {
						results.add(detail(listing, base));
					}
				}
				break;
			case "category":
				int categoryId = Integer.parseInt(need(q, "category_id"));
				List<Listing> found = data.listings.stream().filter(listing -> inCategory(listing, categoryId)).collect(Collectors.toList());
				int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
				for (int i = (page - 1) * LISTINGS_PER_PAGE; i < Math.min(found.size(), page * LISTINGS_PER_PAGE); i++) {
					results.add(detail(found.get(i), base));
				}
				answer.addProperty("total_pages", (found.size() + LISTINGS_PER_PAGE - 1) / LISTINGS_PER_PAGE);
				answer.addProperty("results_per_page", LISTINGS_PER_PAGE);
				break;
			case "map":
				double lat0 = number(q, "drawLat0"), lat1 = number(q, "drawLat1");
				double long0 = number(q, "drawLong0"), long1 = number(q, "drawLong1");
				boolean here = q.containsKey("myLat") && q.containsKey("myLong");
				for (Listing l : data.listings) {
					if (l.lat >= Math.min(lat0, lat1) && l.lat <= Math.max(lat0, lat1)
							&& l.lng >= Math.min(long0, long1) && l.lng <= Math.max(long0, long1)) {
						String km = here ? String.format(Locale.ROOT, "%.3f", kilometres(number(q, "myLat"), number(q, "myLong"), l.lat, l.lng)) : null;
						results.add(obj("listing_ID", l.id, "name", l.name, "address", l.address, "rate", l.rate,
								"latitude", String.valueOf(l.lat), "longitude", String.valueOf(l.lng),
								"imageurl", imageUrl(base, l.image), "distance", km));
					}
				}
				break;
			default:
				throw new IllegalArgumentException("unknown searchBy: " + searchBy);
		}
	}

	private JsonObject business(Listing l, String base) {
		JsonArray gallery = new JsonArray();
		for (String name : l.gallery) {
			gallery.add(obj("imageurl", imageUrl(base, name)));
		}
		// The listing's own address comes first, then its other places.
		List<Place> places = new ArrayList<>();
		places.add(l);
		places.addAll(l.more);
		JsonArray locations = new JsonArray();
		for (Place p : places) {
			locations.add(obj("title", p == l ? l.name : p.title, "address", p.address, "zipcode", p.zip, "phone", p.phone,
					"latitude", String.valueOf(p.lat), "longitude", String.valueOf(p.lng)));
		}
		return obj("id", l.id, "title", l.name, "url", l.web, "email", l.email, "phone", l.phone,
				"total_reviews", l.reviews, "rate", l.rate, "location_information", l.address + ", " + l.zip, "long_description", l.desc,
				"imageurl", imageUrl(base, l.image), "latitude", String.valueOf(l.lat), "longitude", String.valueOf(l.lng),
				"gallery", gallery, "multiple_locations", locations);
	}

	private JsonObject detail(Listing l, String base) {
		return obj("listing_ID", l.id, "name", l.name, "address", l.address, "phonenumber", l.phone,
				"description", l.desc, "location_information", l.address + ", " + l.zip,
				"latitude", String.valueOf(l.lat), "longitude", String.valueOf(l.lng), "imageurl", imageUrl(base, l.image),
				"level", l.level, "has_deal", l.deal, "total_reviews", l.reviews, "rate", l.rate);
	}

	private void sliders(Map<String, String> q, JsonArray results, String base) {
		boolean withPortrait = "true".equals(q.get("withPortraitImage"));
		int limit = Integer.parseInt(q.getOrDefault("total_results", String.valueOf(Integer.MAX_VALUE)));
		for (Slide slide : data.sliders) {
			if ((!withPortrait || slide.portrait != null) && results.size() < limit) {
				results.add(obj("listing_id", slide.listing, "imageurl", imageUrl(base, slide.image),
						"portrait_imageurl", imageUrl(base, slide.portrait)));
			}
		}
	}

	private void communities(Map<String, String> q, JsonArray results) {
		int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
		int end = Math.min(data.communities.size(), page * COMMUNITIES_PER_PAGE);
		for (int i = (page - 1) * COMMUNITIES_PER_PAGE; i < end; i++) {
			results.add(obj("category_id", data.communities.get(i).id, "name", data.communities.get(i).name));
		}
	}

	private void community(String id, JsonArray results, String base) {
		for (Community c : data.communities) {
			if (String.valueOf(c.id).equals(id)) {
				// A community points at a category of the directory, which the app opens as its list of
				// subcategories, or else at a web page.
				Cat cat = c.category != null ? categoriesById.get(c.category) : null;
				results.add(obj("title", c.title, "long_description", c.desc, "imageurl", imageUrl(base, c.image),
						"listing_id", cat != null ? String.valueOf(cat.id) : null,
						"link_url", cat == null ? c.link : null,
						"listing_name", cat != null ? cat.name : c.linkName));
			}
		}
	}

	private String suggestions(Map<String, String> q) {
		String typed = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
		int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
		List<String> names = new ArrayList<>();
		for (Listing listing : data.listings) {
			if ("listing".equals(q.get("module")) && !typed.isEmpty() && listing.name.toLowerCase(Locale.ROOT).contains(typed)) {
				names.add(listing.name);
			}
		}
		// Names that start with the typed text come first.
		names.sort(Comparator.comparing((String name) -> !name.toLowerCase(Locale.ROOT).startsWith(typed)));
		StringBuilder text = new StringBuilder();
		for (String name : names.subList(0, Math.min(limit, names.size()))) {
			text.append(name).append('\n');
		}
		return text.toString();
	}
	// endregion

	// region Devices and users
	private Reply devices(Map<String, String> q) {
		String operation = q.getOrDefault("operation", "");
		String token = operation.equals("upd") ? q.get("device_token") : need(q, "device_token");
		List<Device> touched = new ArrayList<>();
		switch (operation) {
			case "add":
				Device device = new Device();
				device.id = String.valueOf(devices.size() + 1);
				device.token = token;
				device.os = q.get("device_os");
				device.status = "A";
				devices.put(device.id, device);
				touched.add(device);
				break;
			case "upd":
				Device known = devices.get(need(q, "id"));
				if (known != null) {
					known.token = token != null ? token : known.token;
					known.status = q.getOrDefault("status", known.status);
					known.os = q.getOrDefault("device_os", known.os);
					touched.add(known);
				}
				break;
			case "dis":
				for (Device each : devices.values()) {
					if (each.token.equals(token)) {
						each.status = "D";
						touched.add(each);
					}
				}
				break;
			default:
				return error(400, "unknown operation: " + operation);
		}
		JsonArray results = new JsonArray();
		for (Device each : touched) {
			results.add(obj("id", each.id, "device_token", each.token, "status", each.status));
		}
		// No record to answer with is a 404.
		return json(touched.isEmpty() ? 404 : 200, obj("results", results));
	}

	private Reply signUp(JsonObject credentials) {
		String username = text(credentials, "username");
		if (username.isEmpty() || text(credentials, "password").isEmpty()) {
			return error(400, "username and password are required");
		}
		if (users.containsKey(username)) {
			return error(409, "username already taken");
		}
		users.put(username, credentials);
		return json(201, profile(credentials));
	}

	private Reply login(JsonObject credentials) {
		JsonObject user = users.get(text(credentials, "username"));
		if (user == null || !text(user, "password").equals(text(credentials, "password"))) {
			return error(401, "wrong username or password");
		}
		return json(200, profile(user));
	}

	private static JsonObject profile(JsonObject user) {
		return obj("username", text(user, "username"), "first_name", text(user, "first_name"), "last_name", text(user, "last_name"));
	}
	// endregion

	// region News
	private JsonObject navigation() {
		JsonArray list = new JsonArray();
		for (NewsCat cat : data.newsCategories) {
			list.add(obj("category", cat.id, "categoryName", cat.name));
		}
		return obj("navList", list);
	}

	private JsonObject teasers(Map<String, String> q, String base) {
		String category = need(q, "category");
		int skip = Math.max(1, Integer.parseInt(q.getOrDefault("start", "1"))) - 1;
		JsonArray list = new JsonArray();
		for (Article a : data.articles) {
			if (a.cat.equals(category) && skip-- <= 0 && list.size() < TEASERS_PER_PAGE) {
				list.add(obj("guid", String.valueOf(a.id), "articleURL", base + "article/" + a.id,
						"title", escape(a.title), "summary", escape(a.sum), "byline", a.by,
						"image_url", a.img ? imageUrl(base, "article-" + a.id) : "", "ISOPublishedDate", a.date,
						"category", a.cat, "categoryName", newsCategoryName(a.cat)));
			}
		}
		return obj("homeList", list);
	}

	private Reply article(String id, String base) {
		for (Article a : data.articles) {
			if (String.valueOf(a.id).equals(id)) {
				String[] names = a.by.split(" ", 2);
				StringBuilder body = new StringBuilder();
				for (String paragraph : a.p) {
					body.append("<p>").append(escape(paragraph)).append("</p>");
				}
				return json(200, obj("guid", String.valueOf(a.id), "jsonuri", base + "article/" + a.id,
						"title", escape(a.title), "summary", escape(a.sum), "ISOPublishedDate", a.date,
						"category", a.cat, "categoryName", escape(newsCategoryName(a.cat)),
						"byline", obj("firstname", names[0], "lastname", names.length > 1 ? names[1] : null),
						"paragraphs", obj("body", body.toString()),
						"images", a.img ? obj("imgLink", imageUrl(base, "article-" + a.id), "altText", a.title) : null));
			}
		}
		return error(404, "no such article: " + id);
	}

	private String newsCategoryName(String id) {
		return data.newsCategories.stream().filter(cat -> cat.id.equals(id)).map(cat -> cat.name).findFirst().orElse(null);
	}
	// endregion

	// region Images
	/**
	 * One solid colour per name, so different pictures tell apart; "-portrait" names are tall.
	 */
	private static Reply image(String name) throws IOException {
		boolean portrait = name.endsWith("-portrait");
		BufferedImage image = new BufferedImage(portrait ? 48 : 64, portrait ? 80 : 48, BufferedImage.TYPE_INT_RGB);
		int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return new Reply(200, "image/png", png.toByteArray());
	}

	private static String imageUrl(String base, String name) {
		return name == null ? null : base + "image/" + name + ".png";
	}
	// endregion

	// region Helpers
	private Listing listing(String id) {
		return data.listings.stream().filter(listing -> listing.id.equals(id)).findFirst().orElse(null);
	}

	/**
	 * The listing's categories and every category above them.
	 */
	private List<Cat> lineage(Listing listing) {
		List<Cat> cats = new ArrayList<>();
		for (int id : listing.cat) {
			for (Cat cat = categoriesById.get(id); cat != null; cat = categoriesById.get(cat.father)) {
				cats.add(cat);
			}
		}
		return cats;
	}

	private boolean inCategory(Listing listing, int categoryId) {
		return lineage(listing).stream().anyMatch(cat -> cat.id == categoryId);
	}

	/**
	 * True when every word occurs in the listing's name, description or category names.
	 */
	private boolean matches(Listing listing, String[] words) {
		StringBuilder text = new StringBuilder(listing.name).append(' ').append(listing.desc);
		lineage(listing).forEach(cat -> text.append(' ').append(cat.name));
		String haystack = text.toString().toLowerCase(Locale.ROOT);
		for (String word : words) {
			if (!haystack.contains(word)) {
				return false;
			}
		}
		return true;
	}

	private static double kilometres(double lat0, double long0, double lat1, double long1) {
		double dLat = Math.toRadians(lat1 - lat0);
		double dLong = Math.toRadians(long1 - long0);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat0)) * Math.cos(Math.toRadians(lat1)) * Math.pow(Math.sin(dLong / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
				q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return q;
	}

	private static String need(Map<String, String> q, String key) {
		String value = q.get(key);
		if (value == null) {
			throw new IllegalArgumentException("missing parameter: " + key);
		}
		return value;
	}

	private static double number(Map<String, String> q, String key) {
		return Double.parseDouble(need(q, key));
	}

	private static String text(JsonObject o, String key) {
		JsonElement value = o.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/**
	 * The news API sends titles, summaries and bodies as HTML text.
	 */
	private static String escape(String s) {
		return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Reply json(int status, JsonElement answer) {
		return new Reply(status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
	}

	private static Reply error(int status, String message) {
		return json(status, obj("error", message));
	}

	/**
	 * A JSON object from key, value pairs; a null value leaves its key out.
	 */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			if (value instanceof JsonElement) {
				o.add((String) pairs[i], (JsonElement) value);
			} else if (value instanceof Number) {
				o.addProperty((String) pairs[i], (Number) value);
			} else if (value != null) {
				o.addProperty((String) pairs[i], value.toString());
			}
		}
		return o;
	}
	// endregion
}
