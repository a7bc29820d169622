/*
 * Builds an in-memory catalogue once from two XML files, then serves each connection on its own
 * thread, dispatching the tab-separated request line through answer to handlers whose XML is built
 * with el. A booking has to go through its steps in order. RESERVE hands out the reservation and
 * person ids, and CUSTOMER attaches a customer only while the reservation is still reserved.
 * OPTION adds booked lines only when every product's places for that date still fit. BOOK then
 * moves the reservation to placed or confirmed. The shared maps and counters are read and changed
 * only under the instance lock, since answer and the test getters are synchronized; indented is
 * volatile because serve reads it outside that lock.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The booking server (stand-in, not part of the app): raw TCP on 127.0.0.1:{@link #PORT}, one
 * request line per connection, answered in XML and closed, as the protocol at the top of
 * nl.obbetix.custom.booking.AppSession describes. The categories, products and arrangements come
 * from data/booking/categories.xml and arrangements.xml; reservations, customers, booked places,
 * mails and contact requests are held while it runs.
 */
public final class BookingPart
{
	public static final int PORT = 18081;

	private static BookingPart running;

	static final class Product
	{
		String id, name, type, price, defaultTime, together, visible, description;
		int places;
	}

	static final class Category
	{
		String id, name;
		final List<Product> products = new ArrayList<>();
		final List<Category> subcategories = new ArrayList<>();
	}

	static final class Arrangement
	{
		String id, name, price, visible, defaultTime, maxDays, description;
		final Map<String, String> choiceOf = new LinkedHashMap<>();
	}

	static final class Reservation
	{
		String id, state = "reserved", customerId, link;
		final List<String> persons = new ArrayList<>();
		final List<String> booked = new ArrayList<>();
	}

	static final class Customer
	{
		String id, email;
		boolean verified;
	}

	private final List<Category> top = new ArrayList<>();
	private final Map<String, Category> categories = new HashMap<>();
	private final Map<String, Product> products = new HashMap<>();
	private final Map<String, Arrangement> arrangements = new LinkedHashMap<>();

	private final Map<String, Reservation> reservations = new HashMap<>();
	private final Map<String, Customer> customers = new HashMap<>();
	private final Map<String, Integer> taken = new HashMap<>();
	private final List<String[]> mails = new ArrayList<>();
	private final List<String> contacts = new ArrayList<>();
	private int nextReservation = 5001, nextPerson = 9001, nextCustomer = 7001;

	private ServerSocket listener;
	private Thread acceptor;
	private volatile boolean indented;

	private BookingPart(Path data) throws IOException
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Element cats = factory.newDocumentBuilder().parse(data.resolve("categories.xml").toFile()).getDocumentElement();
			for (Element c : children(cats, "category")) {
				top.add(readCategory(c));
			}
			Element arrs = factory.newDocumentBuilder().parse(data.resolve("arrangements.xml").toFile()).getDocumentElement();
			for (Element a : children(arrs, "arrangement")) {
				Arrangement arrangement = new Arrangement();
				arrangement.id = a.getAttribute("id");
				arrangement.name = a.getAttribute("name");
				arrangement.price = a.getAttribute("price");
				arrangement.visible = a.getAttribute("visible");
				arrangement.defaultTime = a.getAttribute("defaulttime");
				arrangement.maxDays = a.getAttribute("maxdays");
				arrangement.description = text(a, "description");
				for (Element p : children(a, "product")) {
					arrangement.choiceOf.put(p.getAttribute("id"), p.getAttribute("choice"));
				}
				arrangements.put(arrangement.id, arrangement);
			}
		} catch (Exception e) {
			throw new IOException("booking data not read: " + e, e);
		}
	}

	/** Starts the booking server once, on data/booking; later calls reopen and return the running one. */
	public static synchronized BookingPart start(Path data) throws IOException
	{
		if (running == null) {
			running = new BookingPart(data);
		}
		running.setReachable(true);
		return running;
	}

	/** The running booking server, or null. */
	public static synchronized BookingPart get()
	{
		return running;
	}

	/** Opens or closes the listening socket; while closed, a connection is refused (server down). */
	public synchronized void setReachable(boolean reachable) throws IOException
	{
		if (reachable && listener == null) {
			ServerSocket socket = new ServerSocket();
			socket.setReuseAddress(true);
			// A socket that another sandbox's server has just closed may still hold the port a moment
			for (int tries = 1; ; tries++) {
				try {
					socket.bind(new InetSocketAddress(InetAddress.getByName(StandInServer.HOST), PORT));
					break;
				} catch (java.net.BindException e) {
					if (tries == 50) {
						socket.close();
						throw e;
					}
					try {
						Thread.sleep(40);
					} catch (InterruptedException stop) {
						Thread.currentThread().interrupt();
						throw e;
					}
				}
			}
			listener = socket;
			acceptor = new Thread(() -> acceptAll(socket), "booking-accept");
			acceptor.setDaemon(true);
			acceptor.start();
		} else if (!reachable && listener != null) {
			listener.close();
			listener = null;
			// The port is let go only once the thread blocked in accept() has left it: until then it still takes connections
			try {
				acceptor.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Whether replies come indented: a line break and a tab before every start tag that follows a tag. */
	public void setIndented(boolean indented)
	{
		this.indented = indented;
	}

	// ---- what the server holds, for tests ----

	/** reserved, placed (mail sent, awaiting its link), confirmed; null for an unknown id. */
	public synchronized String state(String reservationId)
	{
		Reservation r = reservations.get(reservationId);
		return r == null ? null : r.state;
	}

	/** The booked lines of a reservation: "person product date time", one per person and product. */
	public synchronized List<String> booked(String reservationId)
	{
		Reservation r = reservations.get(reservationId);
		return r == null ? List.of() : new ArrayList<>(r.booked);
	}

	/** The link last mailed to the address, or null. */
	public synchronized String lastMail(String email)
	{
		String link = null;
		for (String[] mail : mails) {
			if (mail[0].equalsIgnoreCase(email)) {
				link = mail[1];
			}
		}
		return link;
	}

	public synchronized List<String> contacts()
	{
		return new ArrayList<>(contacts);
	}

	// ---- the connection ----

	private void acceptAll(ServerSocket socket)
	{
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				Thread handler = new Thread(() -> serve(client), "booking-request");
				handler.setDaemon(true);
				handler.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client)
	{
		try (Socket s = client) {
			InputStream in = s.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1 && b != '\n') {
				line.write(b);
			}
			String request = line.toString(StandardCharsets.UTF_8).replace("\r", "");
			String reply = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + answer(request.split("\t", -1));
			if (indented) {
				reply = reply.replaceAll(">(?=<[^/])", ">\n\t");
			}
			OutputStream out = s.getOutputStream();
			out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		} catch (IOException e) {
			// the app went away
		}
	}

	synchronized String answer(String[] f)
	{
		switch (f[0]) {
			case "CATEGORIES":
				return categoryList("categories", top);
			case "COLLECTIONS":
				return collections();
			case "CATEGORY":
				return category(field(f, 1));
			case "COLLECTION":
				return collection(field(f, 1));
			case "RESERVE":
				return reserve(f);
			case "CUSTOMER":
				return customer(f);
			case "OPTION":
				return "<option>" + el("completed", option(f) ? "1" : "0") + "</option>\n";
			case "BOOK":
				return "<book>" + el("completed", book(field(f, 1), field(f, 2), field(f, 3))) + "</book>\n";
			case "CONTACT":
				return "<contact>" + el("completed", contact(f) ? "1" : "0") + "</contact>\n";
			default:
				return "<error>unknown request</error>\n";
		}
	}

	// ---- catalogue ----

	private String categoryList(String root, List<Category> list)
	{
		StringBuilder out = new StringBuilder("<" + root + ">\n");
		for (Category c : list) {
			out.append("<category>").append(el("id", c.id)).append(el("name", c.name)).append("</category>\n");
		}
		return out.append("</").append(root).append(">\n").toString();
	}

	private String collections()
	{
		StringBuilder out = new StringBuilder("<collections>\n");
		for (Arrangement a : arrangements.values()) {
			out.append("<collection>").append(el("id", a.id)).append(el("name", a.name)).append(el("price", a.price))
					.append(el("visible", a.visible)).append(el("defaulttime", a.defaultTime)).append("</collection>\n");
		}
		return out.append("</collections>\n").toString();
	}

	/** The products of a category and, beside them, its sub-categories. */
	private String category(String id)
	{
		Category c = categories.get(id);
		StringBuilder out = new StringBuilder("<content>\n");
		if (c != null) {
			for (Product p : c.products) {
				out.append("<product>").append(el("id", p.id)).append(el("name", p.name)).append(el("type", p.type))
						.append(el("price", p.price)).append(el("defaulttime", p.defaultTime))
						.append(el("together", p.together)).append(el("visible", p.visible))
						.append(el("description", p.description)).append("</product>\n");
			}
			out.append(categoryList("subcategories", c.subcategories));
		}
		return out.append("</content>\n").toString();
	}

	private String collection(String id)
	{
		Arrangement a = arrangements.get(id);
		if (a == null) {
			return "<collection/>\n";
		}
		StringBuilder out = new StringBuilder("<collection>").append(el("id", a.id)).append(el("name", a.name))
				.append(el("price", a.price)).append(el("visible", a.visible)).append(el("defaulttime", a.defaultTime))
				.append(el("maxdays", a.maxDays)).append(el("description", a.description)).append("\n<products>\n");
		for (Map.Entry<String, String> e : a.choiceOf.entrySet()) {
			Product p = products.get(e.getKey());
			out.append("<product>").append(el("id", p.id)).append(el("name", p.name)).append(el("choice", e.getValue()))
					.append(el("type", p.type)).append(el("together", p.together))
					.append(el("description", p.description)).append("</product>\n");
		}
		return out.append("</products>\n</collection>\n").toString();
	}

	// ---- booking ----

	private String reserve(String[] f)
	{
		int guests;
		try {
			guests = Integer.parseInt(field(f, 1));
		} catch (NumberFormatException e) {
			guests = 0;
		}
		if (guests < 1 || !field(f, 4).matches("\\d{4}-\\d{2}-\\d{2}")) {
			return "<reservation>" + el("reservId", "") + "</reservation>\n";
		}
		Reservation r = new Reservation();
		r.id = Integer.toString(nextReservation++);
		StringBuilder out = new StringBuilder("<reservation>").append(el("reservId", r.id));
		for (int i = 0; i < guests; i++) {
			String person = Integer.toString(nextPerson++);
			r.persons.add(person);
			out.append(el("prpId", person));
		}
		reservations.put(r.id, r);
		return out.append("</reservation>\n").toString();
	}

	/** Checks the customer's data as the app's form does; an empty custId when they don't pass. */
	private String customer(String[] f)
	{
		Reservation r = reservations.get(field(f, 1));
		String email = field(f, 10).trim().toLowerCase();
		boolean complete = true;
		for (int i : new int[] {2, 3, 5, 6, 8, 9, 10, 11}) {
			complete &= field(f, i).trim().length() > 0;
		}
		if (r == null || !r.state.equals("reserved") || !complete || !email.matches(".+@.+\\.[a-z]+")
				|| !(field(f, 4).equals("1") || field(f, 4).equals("2"))) {
			return "<customer>" + el("custId", "") + "</customer>\n";
		}
		Customer c = customers.get(email);
		if (c == null) {
			c = new Customer();
			c.id = Integer.toString(nextCustomer++);
			c.email = email;
			customers.put(email, c);
		}
		r.customerId = c.id;
		return "<customer>" + el("custId", c.id) + "</customer>\n";
	}

	/**
	 * Books one item for the listed persons: a product (collection 0), each person getting that
	 * product, or an arrangement, each person getting one of its products per choice. Everything
	 * or nothing: the places of a product per day may not run out.
	 */
	private boolean option(String[] f)
	{
		Reservation r = reservations.get(field(f, 1));
		String item = field(f, 3), date = field(f, 4), time = field(f, 5), collection = field(f, 10);
		if (r == null || !r.state.equals("reserved") || r.customerId == null || !r.customerId.equals(field(f, 2))
				|| !date.matches("\\d{4}-\\d{2}-\\d{2}") || !time.matches("\\d{2}:\\d{2}")) {
			return false;
		}
		List<String> persons = Arrays.asList(field(f, 11).split(","));
		String[] lists = field(f, 12).split(";", -1);
		if (persons.isEmpty() || lists.length != persons.size() || new HashSet<>(persons).size() != persons.size()
				|| !r.persons.containsAll(persons)) {
			return false;
		}
		Arrangement arrangement = collection.equals("0") ? null : arrangements.get(collection);
		if (!collection.equals("0") && (arrangement == null || !item.equals(collection) || arrangement.visible.equals("0"))) {
			return false;
		}
		Map<String, Integer> wanted = new HashMap<>();
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < persons.size(); i++) {
			List<String> chosen = Arrays.asList(lists[i].split(","));
			if (arrangement == null) {
				Product p = products.get(item);
				if (p == null || !chosen.equals(List.of(item)) || p.visible.equals("0") || p.price.matches("0+\\.00")
						|| (!p.together.equals("0") && field(f, 9).compareTo(time) <= 0)) {
					return false;
				}
			} else {
				Set<String> choices = new HashSet<>();
				for (String product : chosen) {
					if (!arrangement.choiceOf.containsKey(product) || !choices.add(arrangement.choiceOf.get(product))) {
						return false;
					}
				}
				if (!choices.equals(new HashSet<>(arrangement.choiceOf.values()))) {
					return false;
				}
			}
			for (String product : chosen) {
				wanted.merge(product + " " + date, 1, Integer::sum);
				lines.add(persons.get(i) + " " + product + " " + date + " " + time);
			}
		}
		for (Map.Entry<String, Integer> w : wanted.entrySet()) {
			Product p = products.get(w.getKey().split(" ")[0]);
			if (taken.getOrDefault(w.getKey(), 0) + w.getValue() > p.places) {
				return false;
			}
		}
		wanted.forEach((key, n) -> taken.merge(key, n, Integer::sum));
		r.booked.addAll(lines);
		return true;
	}

	/**
	 * confirm 0 places the reservation: 0 the link is mailed, 1 received at once (the customer's
	 * address was confirmed before), 2 another reservation of the customer still awaits its link.
	 * confirm 1 (the link followed): 1 confirmed, 0 the reservation was never placed, 2 not the
	 * mailed link. 9: unknown reservation, or nothing booked for a customer.
	 */
	private String book(String id, String link, String confirm)
	{
		Reservation r = reservations.get(id);
		if (r == null) {
			return "9";
		}
		Customer c = null;
		for (Customer known : customers.values()) {
			if (known.id.equals(r.customerId)) {
				c = known;
			}
		}
		if (confirm.equals("1")) {
			if (r.state.equals("reserved")) {
				return "0";
			}
			if (r.state.equals("placed") && !r.link.equals(link)) {
				return "2";
			}
			r.state = "confirmed";
			c.verified = true;
			return "1";
		}
		if (r.state.equals("placed")) {
			return "2";
		}
		if (r.state.equals("confirmed")) {
			return "1";
		}
		if (c == null || r.booked.isEmpty()) {
			return "9";
		}
		for (Reservation other : reservations.values()) {
			if (other != r && other.state.equals("placed") && c.id.equals(other.customerId)) {
				return "2";
			}
		}
		if (c.verified) {
			r.state = "confirmed";
			return "1";
		}
		r.state = "placed";
		r.link = link;
		mails.add(new String[] {c.email, link});
		return "0";
	}

	private boolean contact(String[] f)
	{
		if (field(f, 5).trim().isEmpty() && field(f, 6).trim().isEmpty()) {
			return false;
		}
		contacts.add(String.join(" | ", Arrays.copyOfRange(f, 1, f.length)));
		return true;
	}

	// ---- helpers ----

	private Category readCategory(Element e)
	{
		Category c = new Category();
		c.id = e.getAttribute("id");
		c.name = e.getAttribute("name");
		for (Element p : children(e, "product")) {
			Product product = new Product();
			product.id = p.getAttribute("id");
			product.name = p.getAttribute("name");
			product.type = p.getAttribute("type");
			product.price = p.getAttribute("price");
			product.defaultTime = p.getAttribute("defaulttime");
			product.together = p.getAttribute("together");
			product.visible = p.getAttribute("visible");
			product.places = Integer.parseInt(p.getAttribute("places"));
			product.description = text(p, "description");
			c.products.add(product);
			products.put(product.id, product);
		}
		for (Element sub : children(e, "category")) {
			c.subcategories.add(readCategory(sub));
		}
		categories.put(c.id, c);
		return c;
	}

	private static List<Element> children(Element parent, String name)
	{
		List<Element> out = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
				out.add((Element) n);
			}
		}
		return out;
	}

	private static String text(Element parent, String name)
	{
		List<Element> found = children(parent, name);
		return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
	}

	private static String field(String[] f, int i)
	{
		return i < f.length ? f[i] : "";
	}

	/** An element with escaped text on one line; characters outside ISO-8859-1 as references. */
	private static String el(String name, String value)
	{
		StringBuilder out = new StringBuilder("<" + name + ">");
		for (char ch : (value == null ? "" : value).toCharArray()) {
			if (ch == '<') out.append("&lt;");
			else if (ch == '>') out.append("&gt;");
			else if (ch == '&') out.append("&amp;");
			else if (ch == '\n' || ch == '\r' || ch == '\t') out.append(' ');
			else if (ch > 0xff) out.append("&#").append((int) ch).append(';');
			else out.append(ch);
		}
		return out.append("</").append(name).append(">").toString();
	}
}
