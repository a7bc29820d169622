package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The Facebook Graph API of the stand-in server, under /graph/. It starts from stubs/data/graph/
 * (graph.properties: the app and the user whom sign-in signs in; profiles.tsv, posts.tsv and
 * comments.tsv; pictures/&lt;id&gt;.png for profiles, photos and link thumbnails) and keeps what the
 * app sends: tokens, likes, posts and photos. Served:
 * <ul>
 * <li>GET dialog/oauth: signs the user in, redirecting to redirect_uri#access_token=..&amp;expires_in=..;
 * GET oauth/access_token: an app token (client_credentials) or a long-lived user token
 * (fb_exchange_token), as text.</li>
 * <li>GET &lt;id&gt;/feed (limit, until), &lt;id&gt;/comments and &lt;id&gt;/likes (after, limit, summary);
 * GET &lt;id&gt;/picture (image bytes).</li>
 * <li>POST me/feed, me/photos (source), me/og.likes (object = a URL); DELETE &lt;likeId&gt;.</li>
 * </ul>
 * A non-GET request may come as a POST with a "method" field (multipart or form), as the SDK sends
 * it. Errors are Graph errors: {"error":{"message","type","code"}} with status 400.
 */
public final class GraphPart implements HttpHandler
{
	private static final int PAGE = 25;
	private static volatile GraphPart running;

	private final Properties settings = new Properties();
	private final Map<String, String[]> profiles = new LinkedHashMap<>(); // id -> name, username
	private final List<Map<String, Object>> posts = new ArrayList<>();
	private final List<Map<String, Object>> comments = new ArrayList<>();
	private final List<String[]> likes = new ArrayList<>(); // like id, user, object (post id or URL)
	private final Map<String, byte[]> pictures = new HashMap<>();
	private final Map<String, Token> tokens = new HashMap<>();
	private long nextId = 7000;

	private static final class Token
	{
		final String user; // null for an app token
		final List<String> scope;
		final long expires; // epoch ms, 0 = never

		Token(String user, List<String> scope, long expires)
		{
			this.user = user;
			this.scope = scope;
			this.expires = expires;
		}
	}

	private static final class GraphError extends Exception
	{
		private static final long serialVersionUID = 1L;
		final int code;
		final String type;

		GraphError(int code, String type, String message)
		{
			super(message);
			this.code = code;
			this.type = type;
		}
	}

	GraphPart(Path root) throws IOException
	{
		try (Reader in = Files.newBufferedReader(root.resolve("graph.properties"))) {
			settings.load(in);
		}
		for (Map<String, Object> p : readTsv(root.resolve("profiles.tsv"))) {
			profiles.put((String) p.get("id"), new String[] { (String) p.get("name"), (String) p.get("username") });
		}
		for (Map<String, Object> p : readTsv(root.resolve("posts.tsv"))) {
			p.put("created_time", time((String) p.get("created_time")));
			for (String user : ((String) p.getOrDefault("likes", "")).split(",")) {
				if (!user.isEmpty()) {
					likes.add(new String[] { "like" + (nextId++), user, (String) p.get("id") });
				}
			}
			p.remove("likes");
			posts.add(p);
		}
		for (Map<String, Object> c : readTsv(root.resolve("comments.tsv"))) {
			c.put("created_time", time((String) c.get("created_time")));
			comments.add(c);
		}
		try (var files = Files.list(root.resolve("pictures"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				pictures.put(f.getFileName().toString().replaceFirst("\\.png$", ""), Files.readAllBytes(f));
			}
		}
		running = this;
	}

	/** The part of the running server, for tests that look at what it holds. */
	public static GraphPart running()
	{
		return running;
	}

	/** The id of the user whom the sign-in dialog signs in. */
	public String signInUser()
	{
		return settings.getProperty("sign_in_user");
	}

	/** The fields of the newest post on the wall of the profile (id), as stored; null if none. */
	public synchronized Map<String, Object> newestPost(String wallId)
	{
		return wall(wallId, Long.MAX_VALUE).stream().findFirst().map(LinkedHashMap::new).orElse(null);
	}

	/** The profile ids that like the post (directly, or its link through og.likes). */
	public synchronized List<String> likers(String postId)
	{
		Map<String, Object> post = find(posts, postId);
		List<String> users = new ArrayList<>();
		for (String[] like : likes) {
			if (post != null && (like[2].equals(postId) || like[2].equals(post.get("link")))) {
				users.add(like[1]);
			}
		}
		return users;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		Map<String, Object> p = new LinkedHashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		byte[] body = StandInServer.readBody(ex);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), p);
		}
		String method = p.get("method") instanceof String ? ((String) p.get("method")).toUpperCase()
				: ex.getRequestMethod();
		String path = ex.getRequestURI().getPath().substring("/graph/".length());
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/graph/";
		try {
			Object reply = answer(method, path, p, base);
			if (reply instanceof byte[]) {
				StandInServer.send(ex, 200, "image/png", (byte[]) reply);
			} else if (reply instanceof String && ((String) reply).startsWith("redirect:")) {
				ex.getResponseHeaders().set("Location", ((String) reply).substring(9));
				StandInServer.send(ex, 302, "text/plain", new byte[0]);
			} else if (reply instanceof String) {
				StandInServer.sendText(ex, 200, (String) reply);
			} else {
				sendJson(ex, 200, reply);
			}
		} catch (GraphError e) {
			sendJson(ex, 400, obj("error", obj("message", e.getMessage(), "type", e.type, "code", e.code)));
		}
	}

	private synchronized Object answer(String method, String path, Map<String, Object> p, String base)
			throws GraphError
	{
		String[] seg = path.split("/");
		if (path.equals("dialog/oauth")) {
			return signIn(p);
		}
		if (path.equals("oauth/access_token")) {
			return accessToken(p);
		}
		if (seg.length == 2 && seg[1].equals("picture")) {
			if (!pictures.containsKey(seg[0])) {
				throw new GraphError(803, "OAuthException", "(#803) Some of the aliases you requested do not exist: " + seg[0]);
			}
			// Facebook answers a picture request with a redirect to the image by default, while
			// this stub sends the stored bytes directly, labelled image/png, and ignores any size
			// parameters.
			return pictures.get(seg[0]);
		}
		Token token = token(p);
		if (seg.length == 1 && method.equals("DELETE")) {
			return unlike(user(token, true), seg[0]);
		}
		if (seg.length == 2 && method.equals("GET")) {
			if (token == null) {
				throw new GraphError(104, "OAuthException", "An access token is required to request this resource.");
			}
			if (seg[1].equals("feed")) {
				return feed(seg[0], seg[0].equals("me") ? user(token, false) : profile(seg[0]), p, base);
			}
			if (seg[1].equals("comments") || seg[1].equals("likes")) {
				return connection(seg[0], seg[1], p, base);
			}
		}
		if (seg.length == 2 && seg[0].equals("me") && method.equals("POST")) {
			String user = user(token, true);
			switch (seg[1]) {
			case "feed":
				return publish(user, p);
			case "photos":
				return upload(user, p);
			case "og.likes":
				return like(user, p);
			default:
			}
		}
		throw new GraphError(100, "GraphMethodException", "Unsupported " + method.toLowerCase() + " request.");
	}

	// ---- sign-in and tokens ----

	private String signIn(Map<String, Object> p) throws GraphError
	{
		checkApp(p, false);
		String redirect = str(p, "redirect_uri");
		if (redirect == null) {
			throw new GraphError(100, "OAuthException", "Missing redirect_uri parameter.");
		}
		// Facebook's dialog shows a login and permission page, but this stub signs in the
		// configured user at once, with no prompt, and grants every scope listed in the request.
		String user = signInUser();
		long seconds = Long.parseLong(settings.getProperty("user_token_seconds"));
		String token = issue(user, Arrays.asList(String.valueOf(p.getOrDefault("scope", "")).split(",")), seconds);
		return "redirect:" + redirect + "#access_token=" + token + "&expires_in=" + seconds;
	}

	private String accessToken(Map<String, Object> p) throws GraphError
	{
		checkApp(p, true);
		String grant = str(p, "grant_type");
		if ("client_credentials".equals(grant)) {
			String id = settings.getProperty("app_id");
			String token = id + "-" + UUID.nameUUIDFromBytes(settings.getProperty("app_secret").getBytes()).toString().replace("-", "");
			tokens.putIfAbsent(token, new Token(null, List.of(), 0));
			return "access_token=" + token;
		}
		if ("fb_exchange_token".equals(grant)) {
			Token old = tokens.get(str(p, "fb_exchange_token"));
			if (old == null || old.user == null || expired(old)) {
				throw new GraphError(190, "OAuthException", "Invalid OAuth access token.");
			}
			long seconds = Long.parseLong(settings.getProperty("long_token_seconds"));
			return "access_token=" + issue(old.user, old.scope, seconds) + "&expires=" + seconds;
		}
		throw new GraphError(100, "OAuthException", "Unsupported grant_type: " + grant);
	}

	private void checkApp(Map<String, Object> p, boolean withSecret) throws GraphError
	{
		if (!settings.getProperty("app_id").equals(str(p, "client_id"))) {
			throw new GraphError(101, "OAuthException", "Error validating application. Invalid application ID.");
		}
		if (withSecret && !settings.getProperty("app_secret").equals(str(p, "client_secret"))) {
			throw new GraphError(1, "OAuthException", "Error validating client secret.");
		}
	}

	private String issue(String user, List<String> scope, long seconds)
	{
		String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, new Token(user, scope, System.currentTimeMillis() + seconds * 1000));
		return token;
	}

	private static boolean expired(Token t)
	{
		return t.expires != 0 && System.currentTimeMillis() > t.expires;
	}

	/** The request's token; null without one. */
	private Token token(Map<String, Object> p) throws GraphError
	{
		// Only the access_token field is read, although Facebook also accepts the token in an
		// Authorization header, which this stub ignores.
		String value = str(p, "access_token");
		if (value == null) {
			return null;
		}
		Token t = tokens.get(value);
		if (t == null || expired(t)) {
			throw new GraphError(190, "OAuthException", t == null ? "Invalid OAuth access token."
					: "Error validating access token: Session has expired.");
		}
		return t;
	}

	/** The signed-in user of the token; publishing also needs the publish_stream permission. */
	private static String user(Token t, boolean publish) throws GraphError
	{
		if (t == null || t.user == null) {
			throw new GraphError(2500, "OAuthException",
					"An active access token must be used to query information about the current user.");
		}
		if (publish && !t.scope.contains("publish_stream")) {
			throw new GraphError(200, "OAuthException", "(#200) The user hasn't authorized the application to perform this action");
		}
		return t.user;
	}

	// ---- reading ----

	private String profile(String alias) throws GraphError
	{
		for (Map.Entry<String, String[]> e : profiles.entrySet()) {
			if (e.getKey().equals(alias) || alias.equals(e.getValue()[1])) {
				return e.getKey();
			}
		}
		throw new GraphError(803, "OAuthException", "(#803) Some of the aliases you requested do not exist: " + alias);
	}

	private List<Map<String, Object>> wall(String wallId, long until)
	{
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> post : posts) {
			String wall = (String) (post.containsKey("to") ? post.get("to") : post.get("from"));
			if (wall.equals(wallId) && (Long) post.get("created_time") < until) {
				list.add(post);
			}
		}
		list.sort(Comparator.comparing((Map<String, Object> m) -> (Long) m.get("created_time")).reversed());
		return list;
	}

	/** A page of the wall, newest first, older than "until" (seconds); "next" while older posts remain. */
	private Map<String, Object> feed(String alias, String wallId, Map<String, Object> p, String base)
	{
		int limit = Integer.parseInt(String.valueOf(p.getOrDefault("limit", PAGE)));
		List<Map<String, Object>> all = wall(wallId, p.containsKey("until") ? Long.parseLong(str(p, "until")) * 1000 : Long.MAX_VALUE);
		List<Object> data = new ArrayList<>();
		for (Map<String, Object> post : all.subList(0, Math.min(limit, all.size()))) {
			data.add(postJson(post, base));
		}
		Map<String, Object> reply = obj("data", data);
		if (all.size() > limit) {
			long last = (Long) all.get(limit - 1).get("created_time") / 1000;
			reply.put("paging", obj("next", base + alias + "/feed?limit=" + limit + "&until=" + last));
		}
		return reply;
	}

	private Map<String, Object> postJson(Map<String, Object> post, String base)
	{
		String id = (String) post.get("id");
		Object picture = post.get("picture");
		if (picture == null && pictures.containsKey(post.get("object_id"))) {
			picture = base + post.get("object_id") + "/picture";
		} else if (picture == null && pictures.containsKey(id)) {
			picture = base + id + "/picture";
		}
		Map<String, Object> json = obj("id", id, "from", ref((String) post.get("from")),
				"to", post.containsKey("to") ? obj("data", List.of(ref((String) post.get("to")))) : null,
				"message", post.get("message"), "story", post.get("story"), "picture", picture,
				"link", post.get("link"), "name", post.get("name"), "caption", post.get("caption"),
				"description", post.get("description"), "type", post.get("type"),
				"object_id", post.get("object_id"), "created_time", iso((Long) post.get("created_time")));
		List<Object> likers = new ArrayList<>();
		for (String user : likers(id)) {
			likers.add(ref(user));
		}
		if (!likers.isEmpty()) {
			json.put("likes", obj("data", new ArrayList<>(likers.subList(0, Math.min(PAGE, likers.size()))), "count", likers.size()));
		}
		List<Map<String, Object>> said = commentsOn(id);
		List<Object> shown = new ArrayList<>();
		for (Map<String, Object> c : said.subList(0, Math.min(PAGE, said.size()))) {
			shown.add(commentJson(c));
		}
		if (!said.isEmpty()) {
			json.put("comments", obj("data", shown, "count", said.size()));
		}
		return json;
	}

	private List<Map<String, Object>> commentsOn(String postId)
	{
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : comments) {
			if (c.get("post").equals(postId)) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparing((Map<String, Object> m) -> (Long) m.get("created_time")));
		return list;
	}

	private Map<String, Object> commentJson(Map<String, Object> c)
	{
		return obj("id", c.get("id"), "from", ref((String) c.get("from")), "message", c.get("message"),
				"created_time", iso((Long) c.get("created_time")));
	}

	/**
	 * A post's comments (oldest first) or likes, a page after the "after" cursor; the cursors are the
	 * base64 of an item's id, and "next" is given while more remain. summary=true adds the total.
	 */
	private Map<String, Object> connection(String postId, String edge, Map<String, Object> p, String base)
			throws GraphError
	{
		if (find(posts, postId) == null) {
			throw new GraphError(803, "OAuthException", "(#803) Some of the aliases you requested do not exist: " + postId);
		}
		List<Map<String, Object>> items = new ArrayList<>();
		if (edge.equals("comments")) {
			for (Map<String, Object> c : commentsOn(postId)) {
				items.add(commentJson(c));
			}
		} else {
			for (String user : likers(postId)) {
				items.add(ref(user));
			}
		}
		int from = 0;
		if (p.containsKey("after")) {
			String after = new String(Base64.getDecoder().decode(str(p, "after")), StandardCharsets.UTF_8);
			Map<String, Object> item = find(items, after);
			if (item == null) {
				throw new GraphError(100, "OAuthException", "(#100) Invalid cursor: " + str(p, "after"));
			}
			from = items.indexOf(item) + 1;
		}
		int limit = Integer.parseInt(String.valueOf(p.getOrDefault("limit", PAGE)));
		List<Map<String, Object>> page = items.subList(from, Math.min(items.size(), from + limit));
		Map<String, Object> reply = obj("data", new ArrayList<Object>(page));
		if (!page.isEmpty()) {
			String after = cursor(page.get(page.size() - 1));
			Map<String, Object> paging = obj("cursors", obj("before", cursor(page.get(0)), "after", after));
			if (from + page.size() < items.size()) {
				paging.put("next", base + postId + "/" + edge + "?limit=" + limit + "&after=" + after);
			}
			reply.put("paging", paging);
		}
		if ("true".equals(p.get("summary"))) {
			reply.put("summary", obj("total_count", items.size()));
		}
		return reply;
	}

	private static String cursor(Map<String, Object> item)
	{
		return Base64.getEncoder().encodeToString(((String) item.get("id")).getBytes(StandardCharsets.UTF_8));
	}

	// ---- writing ----

	private Map<String, Object> publish(String user, Map<String, Object> p) throws GraphError
	{
		if (str(p, "message") == null && str(p, "link") == null) {
			throw new GraphError(100, "OAuthException", "(#100) Missing message or attachment");
		}
		Map<String, Object> post = obj("id", user + "_" + (nextId++), "from", user,
				"type", str(p, "link") != null ? "link" : "status", "created_time", System.currentTimeMillis());
		for (String key : new String[] { "message", "name", "caption", "description", "link", "picture" }) {
			if (str(p, key) != null) {
				post.put(key, str(p, key));
			}
		}
		posts.add(post);
		return obj("id", post.get("id"));
	}

	private Map<String, Object> upload(String user, Map<String, Object> p) throws GraphError
	{
		Object source = p.get("source");
		if (!(source instanceof byte[]) || !isImage((byte[]) source)) {
			throw new GraphError(324, "OAuthException", "(#324) Requires upload file");
		}
		String photoId = String.valueOf(nextId++);
		pictures.put(photoId, (byte[]) source);
		Map<String, Object> post = obj("id", user + "_" + (nextId++), "from", user, "type", "photo",
				"object_id", photoId, "message", str(p, "message"), "created_time", System.currentTimeMillis());
		posts.add(post);
		return obj("id", photoId, "post_id", post.get("id"));
	}

	private static boolean isImage(byte[] b)
	{
		// Only PNG and JPEG signatures pass this check, although Facebook also accepts other image
		// formats such as GIF.
		return b.length > 8 && ((b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
				|| (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8));
	}

	private Map<String, Object> like(String user, Map<String, Object> p) throws GraphError
	{
		String object = str(p, "object");
		if (object == null || !object.startsWith("http")) {
			throw new GraphError(100, "OAuthException", "(#100) The parameter object is required and must be a URL");
		}
		for (String[] like : likes) {
			if (like[1].equals(user) && like[2].equals(object)) {
				throw new GraphError(3501, "OAuthException", "(#3501) User is already associated to the object "
						+ "on a unique action type Like. Original Action ID: " + like[0]);
			}
		}
		String id = String.valueOf(nextId++);
		likes.add(new String[] { id, user, object });
		return obj("id", id);
	}

	private String unlike(String user, String likeId) throws GraphError
	{
		for (String[] like : likes) {
			if (like[0].equals(likeId) && like[1].equals(user)) {
				likes.remove(like);
				return "true";
			}
		}
		throw new GraphError(803, "OAuthException", "(#803) Some of the aliases you requested do not exist: " + likeId);
	}

	// ---- helpers ----

	private Map<String, Object> ref(String id)
	{
		String[] profile = profiles.get(id);
		return obj("id", id, "name", profile != null ? profile[0] : null);
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String id)
	{
		for (Map<String, Object> m : list) {
			if (m.get("id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** A map of the key/value pairs, leaving out null values. */
	private static Map<String, Object> obj(Object... kv)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				m.put((String) kv[i], kv[i + 1]);
			}
		}
		return m;
	}

	private static String str(Map<String, Object> p, String key)
	{
		Object v = p.get(key);
		return v instanceof String && !((String) v).isEmpty() ? (String) v : null;
	}

	/** Epoch ms of a data time: "yyyy-MM-ddTHH:mm:ss" (UTC), or "-N" with m, h or d: that long ago. */
	private static long time(String value)
	{
		if (value.startsWith("-")) {
			long n = Long.parseLong(value.substring(1, value.length() - 1));
			long unit = value.endsWith("m") ? 60000L : value.endsWith("h") ? 3600000L : 86400000L;
			return System.currentTimeMillis() - n * unit;
		}
		return LocalDateTime.parse(value).toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	private static String iso(long millis)
	{
		return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(millis));
	}

	private static List<Map<String, Object>> readTsv(Path file) throws IOException
	{
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		String[] head = lines.get(0).split("\t");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split("\t", -1);
			Map<String, Object> row = new LinkedHashMap<>();
			for (int i = 0; i < head.length && i < cells.length; i++) {
				if (!cells[i].isEmpty()) {
					row.put(head[i], cells[i]);
				}
			}
			if (!row.isEmpty()) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static void parseForm(String text, Map<String, Object> into)
	{
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Fields of a multipart body: text, or the bytes of a part with a filename. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, Object> into)
	{
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int headEnd = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (headEnd < 0 || name < 0 || name > headEnd) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String key = head.substring(name + 6, head.indexOf('"', name + 6));
			byte[] value = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			into.put(key, head.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
		}
	}

	private static void sendJson(HttpExchange ex, int status, Object value) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		json(sb, value);
		StandInServer.send(ex, status, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void json(StringBuilder sb, Object v)
	{
		if (v instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sep);
				json(sb, String.valueOf(e.getKey()));
				sb.append(':');
				json(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object o : (List<?>) v) {
				sb.append(sep);
				json(sb, o);
				sep = ",";
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean || v == null) {
			sb.append(v);
		} else {
			sb.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
