/*
 * Loads one deal per JSON file, keyed by the file name, then handles each HTTP exchange by
 * splitting the multipart body, decrypting its data part with the service key, and dispatching by
 * path to card or voucher. Their JSON reply is encrypted back as hex. Cards, vouchers and photos
 * are held in memory and changed only inside the synchronized block in handle. A failure to
 * decrypt or parse, including a missing data part, becomes an error object that is still sent with
 * status 200. running stamps a deal with the start and end of its current day, month or week,
 * placing them right after the dealtype key.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the card, voucher and deal web service (not part of the app). Every reply is AES
 * (CBC, no padding, fixed IV) over the JSON padded with spaces, sent as lowercase hex, the way
 * the app's DealResponseDecoder reads and writes it; requests are multipart posts with the parts
 * app, data (the encrypted JSON) and, for a new card, photo.
 * <ul>
 * <li>GET /api/deal/{app}: the app's deal from data/deal/{app}.json, running over the current
 * day (dealtype day), month (month) or week (anything else).</li>
 * <li>POST /api/card/request, /api/card/insert: action register (hands out a customer code,
 * keeps the photo) or fetch (by customer code).</li>
 * <li>POST /api/voucher/request, /api/card/deal, /api/vouchers: action register (a voucher for
 * a known deal and card, once per deal), fetch (the card's vouchers with their deal) or delete
 * (redeems one voucher).</li>
 * <li>GET /cms/applications/{app}/cards/{photo}: the photos the cards were registered with.</li>
 * </ul>
 */
public final class CardDealPart implements HttpHandler
{
	static final String DEAL_KEY = "fitlanddealkey16";
	static final String SERVICE_KEY = "fitlandcardkey16";
	static final String IV = "exampleivstring1";

	private static CardDealPart current;

	private final Map<String, Map<String, String>> dealsByApp = new LinkedHashMap<>();
	private final Map<String, Map<String, String>> cards = new LinkedHashMap<>();
	private final List<Map<String, String>> vouchers = new ArrayList<>();
	private final Map<String, byte[]> photos = new HashMap<>();
	private int nextCode = 10000001;
	private int nextVoucher = 5001;

	public CardDealPart(Path dealData) throws IOException
	{
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dealData, "*.json")) {
			for (Path file : files) {
				String app = file.getFileName().toString().replace(".json", "");
				dealsByApp.put(app, Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
			}
		}
		current = this;
	}

	/** The service under /api/, and each app's card photos under its CMS folder. */
	public void register(HttpServer http)
	{
		http.createContext("/api/", this);
		for (String app : dealsByApp.keySet()) {
			http.createContext("/cms/applications/" + app + "/cards/", this::photo);
		}
	}

	/** The part the running server made (for tests that check what it holds). */
	public static CardDealPart current()
	{
		return current;
	}

	public synchronized Map<String, String> card(String customerCode)
	{
		return cards.get(customerCode);
	}

	public synchronized List<Map<String, String>> vouchers(String customerCode)
	{
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> v : vouchers) {
			if (v.get("customercode").equals(customerCode)) {
				out.add(v);
			}
		}
		return out;
	}

	public synchronized byte[] photo(String name)
	{
		return photos.get(name);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		byte[] body = StandInServer.readBody(ex);
		String path = ex.getRequestURI().getPath();
		String app = query(ex, "app");
		if (path.startsWith("/api/deal/")) {
			Map<String, String> deal = dealsByApp.get(path.substring("/api/deal/".length()));
			if (deal == null) {
				StandInServer.sendText(ex, 404, "no deal for this app");
				return;
			}
			StandInServer.sendText(ex, 200, encrypt(DEAL_KEY, "{\"data\":" + Json.write(running(deal)) + "}"));
			return;
		}
		Map<String, byte[]> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
		String reply;
		try {
			Map<String, String> request = Json.parse(decrypt(SERVICE_KEY, new String(form.get("data"), StandardCharsets.US_ASCII)));
			if (app == null || app.isEmpty()) {
				app = request.get("app");
			}
			synchronized (this) {
				if (path.equals("/api/card/request") || path.equals("/api/card/insert")) {
					reply = card(app, request, form.get("photo"));
				} else if (path.equals("/api/voucher/request") || path.equals("/api/card/deal") || path.equals("/api/vouchers")) {
					reply = voucher(app, request);
				} else {
					StandInServer.sendText(ex, 404, "not found: " + path);
					return;
				}
			}
		} catch (Exception e) {
			reply = error("Onleesbaar verzoek: " + e.getMessage());
		}
		StandInServer.sendText(ex, 200, encrypt(SERVICE_KEY, reply));
	}

	private String card(String app, Map<String, String> request, byte[] photo)
	{
		String action = request.getOrDefault("action", "");
		if (action.equals("fetch")) {
			Map<String, String> card = cards.get(request.getOrDefault("customercode", ""));
			if (card == null || !card.get("app").equals(app)) {
				return error("Onbekend kaartnummer");
			}
			return result(Json.write(cardData(card)));
		}
		if (!action.equals("register")) {
			return error("Onbekende actie: " + action);
		}
		Map<String, String> card = new LinkedHashMap<>();
		String code = String.valueOf(nextCode++);
		String now = now();
		card.put("app", app);
		for (String key : new String[] {"phone", "email", "address", "zipcode", "name", "firstname", "mobile", "city"}) {
			card.put(key, request.getOrDefault(key, ""));
		}
		card.put("preposition", "");
		card.put("created", now);
		card.put("updated", now);
		card.put("photo", "");
		if (photo != null && photo.length > 0) {
			card.put("photo", code + ".jpg");
			photos.put(code + ".jpg", photo);
		}
		card.put("customercode", code);
		cards.put(code, card);
		return result(Json.write(cardData(card)));
	}

	private static Map<String, String> cardData(Map<String, String> card)
	{
		Map<String, String> data = new LinkedHashMap<>(card);
		data.remove("app");
		return data;
	}

	private String voucher(String app, Map<String, String> request)
	{
		String action = request.getOrDefault("action", "");
		String code = request.getOrDefault("customercode", "");
		Map<String, String> card = cards.get(code);
		if (card == null || !card.get("app").equals(app)) {
			return error("Onbekend kaartnummer");
		}
		if (action.equals("fetch")) {
			StringBuilder list = new StringBuilder("[");
			for (Map<String, String> v : vouchers(code)) {
				Map<String, String> deal = dealById(v.get("home_deal_id"));
				String entry = Json.write(voucherData(v));
				list.append(list.length() > 1 ? "," : "").append(entry, 0, entry.length() - 1)
						.append(",\"home_deal\":").append(deal == null ? "{}" : Json.write(running(deal))).append('}');
			}
			return result(list.append(']').toString());
		}
		if (action.equals("register")) {
			String dealId = request.getOrDefault("deal", "");
			if (dealById(dealId) == null) {
				return error("Onbekende deal");
			}
			for (Map<String, String> v : vouchers(code)) {
				if (v.get("home_deal_id").equals(dealId)) {
					return error("Deze deal staat al op je kaart.");
				}
			}
			Map<String, String> v = new LinkedHashMap<>();
			v.put("customercode", code);
			v.put("updated", now());
			v.put("home_deal_id", dealId);
			v.put("vouchercode", "V" + nextVoucher++);
			v.put("amount", request.getOrDefault("amount", "1"));
			vouchers.add(v);
			return result(Json.write(voucherData(v)));
		}
		if (action.equals("delete")) {
			String voucherCode = request.getOrDefault("vouchercode", "");
			for (Map<String, String> v : vouchers(code)) {
				if (v.get("vouchercode").equals(voucherCode)) {
					vouchers.remove(v);
					return result("{\"vouchercode\":" + StandInServer.jsonQuote(voucherCode) + "}");
				}
			}
			return error("Onbekende voucher");
		}
		return error("Onbekende actie: " + action);
	}

	private static Map<String, String> voucherData(Map<String, String> v)
	{
		Map<String, String> data = new LinkedHashMap<>(v);
		data.remove("customercode");
		return data;
	}

	private Map<String, String> dealById(String id)
	{
		for (Map<String, String> deal : dealsByApp.values()) {
			if (deal.get("id").equals(id)) {
				return deal;
			}
		}
		return null;
	}

	/** The deal with start and end (epoch seconds) of the period it runs in now. */
	static Map<String, String> running(Map<String, String> deal)
	{
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		Calendar end = (Calendar) start.clone();
		String type = deal.getOrDefault("dealtype", "");
		if (type.equals("day")) {
			end.add(Calendar.DAY_OF_MONTH, 1);
		} else if (type.equals("month")) {
			start.set(Calendar.DAY_OF_MONTH, 1);
			end = (Calendar) start.clone();
			end.add(Calendar.MONTH, 1);
		} else {
			start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
			end = (Calendar) start.clone();
			end.add(Calendar.DAY_OF_MONTH, 7);
		}
		Map<String, String> out = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : deal.entrySet()) {
			out.put(e.getKey(), e.getValue());
			if (e.getKey().equals("dealtype")) {
				out.put("start", String.valueOf(start.getTimeInMillis() / 1000));
				out.put("end", String.valueOf(end.getTimeInMillis() / 1000));
			}
		}
		return out;
	}

	private void photo(HttpExchange ex) throws IOException
	{
		StandInServer.readBody(ex);
		String path = ex.getRequestURI().getPath();
		byte[] bytes = photo(path.substring(path.lastIndexOf('/') + 1));
		if (bytes == null) {
			StandInServer.sendText(ex, 404, "no photo");
			return;
		}
		boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		StandInServer.send(ex, 200, png ? "image/png" : "image/jpeg", bytes);
	}

	private static String result(String data)
	{
		return "{\"result\":true,\"data\":" + data + "}";
	}

	private static String error(String message)
	{
		return "{\"error\":" + StandInServer.jsonQuote(message) + "}";
	}

	private static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String query(HttpExchange ex, String name)
	{
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> multipart(String contentType, byte[] body)
	{
		Map<String, byte[]> parts = new HashMap<>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			parts.put(name, content);
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from)
	{
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- AES/CBC/NoPadding over space-padded text, as hex ----

	static String encrypt(String key, String text)
	{
		try {
			byte[] plain = text.getBytes(StandardCharsets.UTF_8);
			byte[] padded = java.util.Arrays.copyOf(plain, plain.length + 16 - plain.length % 16);
			java.util.Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(padded);
			StringBuilder hex = new StringBuilder();
			for (byte x : out) {
				hex.append(String.format("%02x", x & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String decrypt(String key, String hex) throws Exception
	{
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8).trim();
	}

	private static Cipher cipher(int mode, String key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
				new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII)));
		return cipher;
	}

	/** Flat JSON objects (string, number, boolean and null values) to and from ordered maps. */
	static final class Json
	{
		static Map<String, String> parse(String text)
		{
			Map<String, String> out = new LinkedHashMap<>();
			int[] pos = {skip(text, 0)};
			expect(text, pos, '{');
			while (text.charAt(pos[0]) != '}') {
				String key = string(text, pos);
				expect(text, pos, ':');
				String value;
				if (text.charAt(pos[0]) == '"') {
					value = string(text, pos);
				} else {
					int end = pos[0];
					while (",} \r\n\t".indexOf(text.charAt(end)) < 0) {
						end++;
					}
					value = text.substring(pos[0], end);
					pos[0] = skip(text, end);
				}
				out.put(key, value);
				if (text.charAt(pos[0]) == ',') {
					pos[0] = skip(text, pos[0] + 1);
				}
			}
			return out;
		}

		private static void expect(String text, int[] pos, char c)
		{
			if (text.charAt(pos[0]) != c) {
				throw new IllegalArgumentException("expected " + c + " at " + pos[0]);
			}
			pos[0] = skip(text, pos[0] + 1);
		}

		private static int skip(String text, int i)
		{
			while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			return i;
		}

		private static String string(String text, int[] pos)
		{
			StringBuilder out = new StringBuilder();
			int i = pos[0] + 1;
			for (char c = text.charAt(i); c != '"'; c = text.charAt(++i)) {
				if (c == '\\') {
					c = text.charAt(++i);
					if (c == 'u') {
						c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
						i += 4;
					} else {
						c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
					}
				}
				out.append(c);
			}
			pos[0] = skip(text, i + 1);
			return out.toString();
		}

		static String write(Map<String, String> map)
		{
			StringBuilder out = new StringBuilder("{");
			for (Map.Entry<String, String> e : map.entrySet()) {
				out.append(out.length() > 1 ? "," : "").append(StandInServer.jsonQuote(e.getKey())).append(':').append(StandInServer.jsonQuote(e.getValue()));
			}
			return out.append('}').toString();
		}

	}
}
