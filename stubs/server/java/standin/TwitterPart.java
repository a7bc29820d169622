package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Twitter API under /twitter/, as signpost and twitter4j 4.0.7 call it: OAuth 1.0a sign-in
 * (oauth/request_token, oauth/authorize, oauth/access_token) and the REST calls
 * (1.1/account/verify_credentials.json, 1.1/statuses/update.json and
 * 1.1/statuses/update_with_media.json with the image as the multipart part media[]). Every
 * signed call is checked: known consumer, known token, HMAC-SHA1 signature. The registered app
 * and the signed-in account come from data/twitter/twitter.properties; tokens and tweets are
 * held in memory. Errors come as Twitter sends them: {"errors":[{"code":..,"message":..}]}.
 */
public final class TwitterPart implements HttpHandler
{
	/** A posted tweet as the server holds it. */
	public static final class Tweet
	{
		public final long id;
		public final String screenName;
		public final String text;
		public final Date createdAt = new Date();
		/** The image sent as media[], or null; served at /twitter/media/{mediaId}. */
		public final byte[] media;
		public final String mediaType;
		public final long mediaId;

		Tweet(long id, String screenName, String text, byte[] media, String mediaType, long mediaId)
		{
			this.id = id;
			this.screenName = screenName;
			this.text = text;
			this.media = media;
			this.mediaType = mediaType;
			this.mediaId = mediaId;
		}
	}

	/** A token and its secret; a request token also holds its callback and, once granted, its verifier. */
	private static final class Token
	{
		final String token = randomText(24);
		final String secret = randomText(32);
		String callback;
		String verifier;
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Pattern HEADER_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static TwitterPart running;

	private final Properties settings = new Properties();
	private final Map<String, Token> requestTokens = new HashMap<>();
	private final Map<String, Token> accessTokens = new HashMap<>();
	private final List<Tweet> tweets = new ArrayList<>();
	private long nextId = 1000;

	TwitterPart(Path dir) throws IOException
	{
		try (InputStream in = Files.newInputStream(dir.resolve("twitter.properties"))) {
			settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		running = this;
	}

	/** The part of the running server. */
	public static TwitterPart running()
	{
		return running;
	}

	/** The tweets of the signed-in account, oldest first. */
	public synchronized List<Tweet> tweets()
	{
		return new ArrayList<>(tweets);
	}

	/** True when the token is an access token this server handed out. */
	public synchronized boolean isAccessToken(String token)
	{
		return accessTokens.containsKey(token);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException
	{
		byte[] body = StandInServer.readBody(ex);
		String path = ex.getRequestURI().getPath().substring("/twitter/".length());
		Map<String, String> params = form(ex.getRequestURI().getRawQuery());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded")) {
			params.putAll(form(new String(body, StandardCharsets.UTF_8)));
		}
		switch (path) {
			case "oauth/request_token":
				requestToken(ex, params);
				return;
			case "oauth/authorize":
				authorize(ex, params);
				return;
			case "oauth/access_token":
				accessToken(ex, params);
				return;
			case "1.1/account/verify_credentials.json":
				if (signedBy(ex, params, accessTokens) != null) {
					sendJson(ex, 200, userJson());
				}
				return;
			case "1.1/statuses/update.json":
			case "1.1/statuses/update_with_media.json":
				update(ex, params, type, body);
				return;
		}
		for (Tweet t : tweets) {
			if (t.media != null && path.equals("media/" + t.mediaId)) {
				StandInServer.send(ex, 200, t.mediaType, t.media);
				return;
			}
		}
		error(ex, 404, 34, "Sorry, that page does not exist.");
	}

	private void requestToken(HttpExchange ex, Map<String, String> params) throws IOException
	{
		if (signedBy(ex, params, null) == null) {
			return;
		}
		Token request = new Token();
		// OAuth 1.0a: the callback comes with the request token; "oob" means a PIN is shown.
		request.callback = params.getOrDefault("oauth_callback", "oob");
		requestTokens.put(request.token, request);
		StandInServer.sendText(ex, 200, "oauth_token=" + encode(request.token) + "&oauth_token_secret="
				+ encode(request.secret) + "&oauth_callback_confirmed=true");
	}

	/** The browser's account grants access at once: redirect to the callback with the verifier. */
	private void authorize(HttpExchange ex, Map<String, String> params) throws IOException
	{
		Token request = requestTokens.get(params.get("oauth_token"));
		if (request == null || request.verifier != null) {
			StandInServer.send(ex, 403, "text/html; charset=utf-8",
					"<html><body><p>Dit verzoek is ongeldig of verlopen.</p></body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		request.verifier = randomText(16);
		String page = "<html><body><p>@" + settings.getProperty("user.screen_name") + " gaf "
				+ settings.getProperty("consumer.name") + " toegang.</p>";
		if (request.callback.equals("oob")) {
			StandInServer.send(ex, 200, "text/html; charset=utf-8",
					(page + "<p>PIN: " + request.verifier + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		String target = request.callback + (request.callback.contains("?") ? "&" : "?") + "oauth_token="
				+ encode(request.token) + "&oauth_verifier=" + encode(request.verifier);
		ex.getResponseHeaders().set("Location", target);
		StandInServer.send(ex, 302, "text/html; charset=utf-8",
				(page + "<a href=\"" + target + "\">Terug naar de app</a></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private void accessToken(HttpExchange ex, Map<String, String> params) throws IOException
	{
		Token request = signedBy(ex, params, requestTokens);
		if (request == null) {
			return;
		}
		if (request.verifier == null || !request.verifier.equals(params.get("oauth_verifier"))) {
			error(ex, 401, 32, "Invalid oauth_verifier parameter");
			return;
		}
		requestTokens.remove(request.token);
		Token access = new Token();
		accessTokens.put(access.token, access);
		StandInServer.sendText(ex, 200, "oauth_token=" + encode(access.token) + "&oauth_token_secret="
				+ encode(access.secret) + "&user_id=" + settings.getProperty("user.id") + "&screen_name="
				+ encode(settings.getProperty("user.screen_name")));
	}

	private void update(HttpExchange ex, Map<String, String> params, String type, byte[] body) throws IOException
	{
		if (signedBy(ex, params, accessTokens) == null) {
			return;
		}
		byte[] media = null;
		String mediaType = null;
		if (type.startsWith("multipart/form-data")) {
			// Multipart parts are not signed (OAuth 1.0a signs form bodies only), so they come after the check.
			for (Map.Entry<String[], byte[]> part : multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).entrySet()) {
				if (part.getKey()[0].equals("media[]")) {
					media = part.getValue();
					mediaType = part.getKey()[1];
				} else if (part.getKey()[0].equals("status")) {
					params.put("status", new String(part.getValue(), StandardCharsets.UTF_8));
				}
			}
		}
		String text = params.get("status");
		if (text == null || text.isEmpty()) {
			error(ex, 403, 170, "Missing required parameter: status.");
			return;
		}
		if (ex.getRequestURI().getPath().endsWith("update_with_media.json") && media == null) {
			error(ex, 403, 44, "media[] parameter is missing.");
			return;
		}
		for (Tweet t : tweets) {
			if (t.text.equals(text)) {
				error(ex, 403, 187, "Status is a duplicate.");
				return;
			}
		}
		Tweet tweet = new Tweet(nextId++, settings.getProperty("user.screen_name"), text, media, mediaType, media == null ? 0 : nextId++);
		tweets.add(tweet);
		sendJson(ex, 200, statusJson(tweet, ex));
	}

	/**
	 * Checks the OAuth 1.0a Authorization header: the consumer key, the token (none for the
	 * request token; else one of {@code tokens}) and the HMAC-SHA1 signature over the method, URL,
	 * query and form parameters. Adds the header's parameters to {@code params}. Sends the error
	 * and returns null when the request is refused; returns the token (or an empty one) otherwise.
	 */
	private Token signedBy(HttpExchange ex, Map<String, String> params, Map<String, Token> tokens) throws IOException
	{
		String header = ex.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("OAuth ")) {
			error(ex, 400, 215, "Bad Authentication data.");
			return null;
		}
		Map<String, String> oauth = new HashMap<>();
		Matcher m = HEADER_PARAM.matcher(header);
		while (m.find()) {
			if (!m.group(1).equals("realm")) {
				oauth.put(m.group(1), decode(m.group(2)));
			}
		}
		String signature = oauth.remove("oauth_signature");
		Token token = tokens == null ? new Token() : tokens.get(oauth.get("oauth_token"));
		if (token == null) {
			error(ex, 401, 89, "Invalid or expired token.");
			return null;
		}
		if (!settings.getProperty("consumer.key").equals(oauth.get("oauth_consumer_key")) || signature == null) {
			error(ex, 401, 32, "Could not authenticate you.");
			return null;
		}
		List<String> pairs = new ArrayList<>();
		for (Map<String, String> source : Arrays.asList(params, oauth)) {
			for (Map.Entry<String, String> p : source.entrySet()) {
				pairs.add(encode(p.getKey()) + "=" + encode(p.getValue()));
			}
		}
		Collections.sort(pairs);
		String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath();
		String base = ex.getRequestMethod() + "&" + encode(url) + "&" + encode(String.join("&", pairs));
		String key = encode(settings.getProperty("consumer.secret")) + "&" + (tokens == null ? "" : encode(token.secret));
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			if (!signature.equals(Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8))))) {
				error(ex, 401, 32, "Could not authenticate you.");
				return null;
			}
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
		params.putAll(oauth);
		return token;
	}

	private String userJson()
	{
		int count = tweets.size();
		return "{\"id\":" + settings.getProperty("user.id") + ",\"id_str\":\"" + settings.getProperty("user.id")
				+ "\",\"name\":" + StandInServer.jsonQuote(settings.getProperty("user.name")) + ",\"screen_name\":"
				+ StandInServer.jsonQuote(settings.getProperty("user.screen_name")) + ",\"statuses_count\":" + count + "}";
	}

	private String statusJson(Tweet t, HttpExchange ex)
	{
		String entities = "";
		if (t.media != null) {
			String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/twitter/media/" + t.mediaId;
			entities = ",\"entities\":{\"media\":[{\"id\":" + t.mediaId + ",\"id_str\":\"" + t.mediaId
					+ "\",\"type\":\"photo\",\"media_url\":\"" + url + "\",\"media_url_https\":\"" + url
					+ "\",\"url\":\"" + url + "\",\"display_url\":\"" + url + "\",\"expanded_url\":\"" + url
					+ "\",\"indices\":[0,0],\"sizes\":{}}]}";
		}
		SimpleDateFormat date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		return "{\"id\":" + t.id + ",\"id_str\":\"" + t.id + "\",\"text\":" + StandInServer.jsonQuote(t.text) + ",\"created_at\":\""
				+ date.format(t.createdAt) + "\",\"user\":" + userJson() + entities + "}";
	}

	/** The parts of a multipart/form-data body: {name, content type} to the part's bytes. */
	private static Map<String[], byte[]> multipart(byte[] body, String boundary)
	{
		Map<String[], byte[]> parts = new HashMap<>();
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int start = indexOf(data, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(data, delimiter, headersStart);
			int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
			String partType = headers.matches("(?s).*Content-Type: *([^\r\n]+).*")
					? headers.replaceAll("(?s).*Content-Type: *([^\r\n]+).*", "$1") : "text/plain";
			parts.put(new String[] { name, partType }, Arrays.copyOfRange(data, headersEnd + 4, next));
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] what, int from)
	{
		outer:
		for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static Map<String, String> form(String text)
	{
		Map<String, String> params = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return params;
	}

	private static void error(HttpExchange ex, int status, int code, String message) throws IOException
	{
		sendJson(ex, status, "{\"errors\":[{\"code\":" + code + ",\"message\":" + StandInServer.jsonQuote(message) + "}]}");
	}

	private static void sendJson(HttpExchange ex, int status, String json) throws IOException
	{
		StandInServer.send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** RFC 3986 percent-encoding, as OAuth signs. */
	static String encode(String s)
	{
		StringBuilder out = new StringBuilder();
		for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
			char c = (char) (b & 0xff);
			if (Character.isLetterOrDigit(c) && c < 128 || "-._~".indexOf(c) >= 0) {
				out.append(c);
			} else {
				out.append(String.format("%%%02X", b & 0xff));
			}
		}
		return out.toString();
	}

	private static String decode(String s)
	{
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}


	private static String randomText(int length)
	{
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < length; i++) {
			out.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(RANDOM.nextInt(62)));
		}
		return out.toString();
	}
}
