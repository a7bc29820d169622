package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app server's e-mail sign-up and push registration (the contacts unit), under /signup/.
 * Each app is known by its name (?app= or the app field) from data/signup/apps.properties: the
 * phrase its sign-up keys are made with, and the sender id its devices register for.
 * <ul>
 * <li>POST /signup/email?app=A, form email, key, [message]: the key must be the MD5 of email plus
 * the app's phrase in hex; the address and message are stored (a later sign-up of the same address
 * replaces its message) and the reply is "succes".</li>
 * <li>POST /signup/push, form app, sender, device, action: "register" stores the device under the
 * app, "unregister" removes it.</li>
 * </ul>
 */
public final class SignupPart implements HttpHandler
{
	private static final Pattern ADDRESS = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]+");
	private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

	private static volatile SignupPart current;

	private final Properties apps = new Properties();
	/** app -> address -> message ("" when none was sent), in order of sign-up. */
	private final Map<String, Map<String, String>> signups = new LinkedHashMap<>();
	/** app -> registered device ids. */
	private final Map<String, Set<String>> devices = new LinkedHashMap<>();

	SignupPart(Path root) throws IOException
	{
		try (InputStream in = Files.newInputStream(root.resolve("apps.properties"))) {
			apps.load(in);
		}
		current = this;
	}

	/** The part of the running server. */
	public static SignupPart current()
	{
		return current;
	}

	/** The addresses signed up for app, each with its message. */
	public synchronized Map<String, String> signups(String app)
	{
		return new LinkedHashMap<>(signups.getOrDefault(app, Map.of()));
	}

	/** The devices registered for app's push messages. */
	public synchronized Set<String> devices(String app)
	{
		return new LinkedHashSet<>(devices.getOrDefault(app, Set.of()));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		byte[] body = StandInServer.readBody(ex);
		if (!"POST".equals(ex.getRequestMethod())) {
			StandInServer.sendText(ex, 405, "error: POST only\n");
			return;
		}
		Map<String, String> form = parse(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		form.putAll(parse(new String(body, StandardCharsets.ISO_8859_1), charset(ex)));
		String path = ex.getRequestURI().getPath().substring("/signup/".length());
		String app = form.get("app");
		if (app == null || apps.getProperty(app + ".phrase") == null) {
			StandInServer.sendText(ex, 404, "error: unknown app " + app + "\n");
			return;
		}
		if (path.equals("email")) {
			email(ex, app, form);
		} else if (path.equals("push")) {
			push(ex, app, form);
		} else {
			StandInServer.sendText(ex, 404, "error: no " + path + "\n");
		}
	}

	private void email(HttpExchange ex, String app, Map<String, String> form) throws IOException
	{
		String email = form.get("email");
		if (email == null || !ADDRESS.matcher(email).matches()) {
			StandInServer.sendText(ex, 400, "error: address\n");
			return;
		}
		if (!md5Hex(email + apps.getProperty(app + ".phrase")).equalsIgnoreCase(form.getOrDefault("key", ""))) {
			StandInServer.sendText(ex, 403, "error: key\n");
			return;
		}
		synchronized (this) {
			signups.computeIfAbsent(app, a -> new LinkedHashMap<>()).put(email, form.getOrDefault("message", ""));
		}
		// "succes" (sic) is what the app looks for at the start of a line.
		StandInServer.sendText(ex, 200, "succes\n");
	}

	private void push(HttpExchange ex, String app, Map<String, String> form) throws IOException
	{
		String device = form.get("device");
		String action = form.get("action");
		if (!apps.getProperty(app + ".sender", "").equals(form.get("sender"))) {
			StandInServer.sendText(ex, 403, "error: sender\n");
		} else if (device == null || device.isEmpty()) {
			StandInServer.sendText(ex, 400, "error: device\n");
		} else if ("register".equals(action)) {
			synchronized (this) {
				devices.computeIfAbsent(app, a -> new LinkedHashSet<>()).add(device);
			}
			StandInServer.sendText(ex, 200, "registered\n");
		} else if ("unregister".equals(action)) {
			synchronized (this) {
				devices.getOrDefault(app, new LinkedHashSet<>()).remove(device);
			}
			StandInServer.sendText(ex, 200, "unregistered\n");
		} else {
			StandInServer.sendText(ex, 400, "error: action " + action + "\n");
		}
	}

	private static Charset charset(HttpExchange ex)
	{
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = CHARSET.matcher(type == null ? "" : type);
		return m.find() ? Charset.forName(m.group(1).replace("\"", "")) : StandardCharsets.UTF_8;
	}

	/** Form fields of a urlencoded text; bytes the text stands for are read in charset. */
	private static Map<String, String> parse(String text, Charset charset)
	{
		Map<String, String> out = new LinkedHashMap<>();
		if (text == null) {
			return out;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			out.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
		}
		return out;
	}

	static String md5Hex(String text)
	{
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
