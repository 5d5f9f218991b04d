/*
 * Stand-in for the shop's PHP webservice (www.shop.example and the other fixed hosts), which can't
 * be had here. A small working replacement on the JDK's HTTP server: it answers
 * /webservice/<name>.php from its own data file (stubs/webservice/data.json) in the webservice's
 * JSON, keeps the users, orders and order lines it is sent, and serves the one placeholder image
 * for every image url. start() also points the JVM's HTTP proxy at it, so the app's fixed hosts
 * reach it with no change to the app.
 */
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Webservice {

	private static final Path FOLDER = Paths.get("stubs", "webservice");

	private final HttpServer server;
	private final JsonObject data;
	/** Users of the data file, then each one registered. */
	public final JsonArray users;
	/** Each order posted to orders.php: its form fields and the "orderid" it was given. */
	public final List<Map<String, String>> orders = new CopyOnWriteArrayList<Map<String, String>>();
	/** Each line recorded by orderprod.php: its query fields. */
	public final List<Map<String, String>> orderLines = new CopyOnWriteArrayList<Map<String, String>>();

	private Webservice() throws IOException {
		try (Reader reader = Files.newBufferedReader(FOLDER.resolve("data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		users = data.getAsJsonArray("users");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	/** Starts the stand-in on a free loopback port and sends the JVM's HTTP requests to it. */
	public static Webservice start() throws IOException {
		Webservice webservice = new Webservice();
		webservice.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(webservice.server.getAddress().getPort()));
		return webservice;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/images/")) {
			send(exchange, 200, Files.readAllBytes(FOLDER.resolve("placeholder.png")));
			return;
		}
		JsonElement answer;
		switch (name) {
		case "get_app_asset.php":
			answer = appAsset();
			break;
		case "get_item_detail.php":
			answer = itemDetail(query.get("category_id"), query.get("sub_category_id"));
			break;
		case "register.php":
			answer = register(form);
			break;
		case "login.php":
			answer = login(form.get("email"), form.get("password"));
			break;
		case "shippingcountry.php":
			answer = object("ship_countryId", data.get("ship_countryId"));
			break;
		case "orders.php":
			answer = order(form);
			break;
		case "orderprod.php":
			answer = orderLine(query);
			break;
		default:
			send(exchange, 404, new byte[0]);
			return;
		}
		send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject appAsset() {
		JsonObject answer = object("success", 1);
		answer.add("slider_images", data.get("slider_images"));
		answer.add("navigation_drawer_categories", data.get("navigation_drawer_categories"));
		answer.add("new_arrival", products(data.getAsJsonArray("new_arrival")));
		answer.add("exclusive", products(data.getAsJsonArray("exclusive")));
		return answer;
	}

	private JsonArray products(JsonArray ids) {
		JsonArray products = new JsonArray();
		for (JsonElement product : data.getAsJsonArray("products")) {
			if (ids.contains(product.getAsJsonObject().get("product_id"))) {
				products.add(product);
			}
		}
		return products;
	}

	/** Every product, or those of the category and, when it is given, the sub-category. */
	private JsonObject itemDetail(String categoryId, String subCategoryId) {
		JsonArray products = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("products")) {
			JsonObject product = element.getAsJsonObject();
			if ((categoryId == null || categoryId.equals(product.get("category_id").getAsString()))
					&& (subCategoryId == null || subCategoryId.equals(product.get("sub_category_id").getAsString()))) {
				products.add(product);
			}
		}
		return object("categories_detail", products);
	}

	/** "1" registered, "2" the e-mail is registered already, "0" no e-mail or password. */
	private synchronized JsonObject register(Map<String, String> form) {
		String email = form.getOrDefault("email", "");
		if (email.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
			return object("success", "0");
		}
		if (user(email) != null) {
			return object("success", "2");
		}
		JsonObject user = new JsonObject();
		user.addProperty("custid", String.valueOf(users.size() + 1));
		for (Map.Entry<String, String> field : form.entrySet()) {
			user.addProperty(field.getKey(), field.getValue());
		}
		users.add(user);
		return object("success", "1");
	}

	/** "1" with the customer's id when the pair matches a user, else "0". */
	private JsonObject login(String email, String password) {
		JsonObject user = user(email);
		if (user == null || !user.get("password").getAsString().equals(password)) {
			return object("success", "0");
		}
		JsonObject answer = object("success", "1");
		answer.add("custid", user.get("custid"));
		return answer;
	}

	private JsonObject user(String email) {
		for (JsonElement user : users) {
			if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	private synchronized JsonArray order(Map<String, String> form) {
		Map<String, String> order = new HashMap<String, String>(form);
		order.put("orderid", String.valueOf(orders.size() + 1));
		orders.add(order);
		JsonArray answer = new JsonArray();
		answer.add(object("orderid", order.get("orderid")));
		return answer;
	}

	/** Records the line against its order: "Success", or "Failed" when no such order is kept. */
	private JsonArray orderLine(Map<String, String> query) {
		boolean kept = false;
		for (Map<String, String> order : orders) {
			kept |= order.get("orderid").equals(query.get("orderid"));
		}
		if (kept) {
			orderLines.add(query);
		}
		JsonArray answer = new JsonArray();
		answer.add(object("status", kept ? "Success" : "Failed"));
		return answer;
	}

	private static JsonObject object(String name, Object value) {
		JsonObject object = new JsonObject();
		if (value instanceof JsonElement) {
			object.add(name, (JsonElement) value);
		} else if (value instanceof Number) {
			object.addProperty(name, (Number) value);
		} else {
			object.addProperty(name, (String) value);
		}
		return object;
	}

	/** Form or query fields; empty names, such as the one that "&&" makes, are left out. */
	private static Map<String, String> parse(String fields) {
		Map<String, String> parsed = new HashMap<String, String>();
		if (fields == null) {
			return parsed;
		}
		for (String field : fields.split("&")) {
			int equals = field.indexOf('=');
			String name = URLDecoder.decode(equals < 0 ? field : field.substring(0, equals), StandardCharsets.UTF_8);
			if (!name.isEmpty()) {
				parsed.put(name, equals < 0 ? "" : URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return parsed;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
