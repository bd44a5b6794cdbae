package com.norbera.stub;

/*
 * Stand-in for the event vendor's servers, for tests only: it hosts the event content
 * (stubs/server/files/), the update packages, the app sign-in, a small Twitter service, the
 * calendar (ics.php) and user-profile (web/page.php) stores and a URL shortener, all on
 * http://127.0.0.1:<port>/. State lives in memory and ends with stop().
 * The in-app unit tests' hosts (files.example, www.authhost.example, stage.example, ...) and the link
 * shortener's tinyurl.com resolve to 127.0.0.1 through stubs/hosts (surefire's -Djdk.net.hosts.file);
 * a second instance, started on port 80 with the first, serves them.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EventServer
{
	// alice (also EP_TEST_USER / EP_TEST_PASS of the bundled defines, for test mode) and bob, plus the
	// accounts the in-app unit tests (com.norbera.unittest) use:
	// NetworkFileAuthUnitTest and UserProfileTest sign in as USERNAME, HttpPostUploadTest posts test/test
	private static final String[][] USERS = { {"alice", "wonderland"}, {"bob", "builder"}, {"USERNAME", "PASSWORD"}, {"test", "test"} };
	// folders that only signed-in users may read (NetworkFileAuthUnitTest's download is under test/accesstest/)
	private static final String[] SECURE = { "secure/", "test/accesstest/" };
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private final File files;
	private final File packages;
	private final File bundled;
	private HttpServer server;

	// "<confid>/package_<build>.zip" -> package zip, built at start from stubs/server/package/<confid>/
	// and served at doc/clients/<org>/<confid>/data/package_<build>.zip
	private final Map<String, byte[]> zips = new HashMap<String, byte[]>();
	// events whose data/manifest.xml answers with their package's manifest_tmp.xml
	private final Set<String> published = new HashSet<String>();
	// tweets, oldest first: {id, user, created_at, text}
	private final List<String[]> tweets = new ArrayList<String[]>();
	// "project/user" -> ICS text
	private final Map<String, String> calendars = new HashMap<String, String>();
	// "project/user" ("project/" for posts without a login) -> "table|type|tid|idx" -> {table, type, tid, idx, ts, oper, val}
	private final Map<String, Map<String, String[]>> profiles = new HashMap<String, Map<String, String[]>>();
	private final List<String> shortUrls = new ArrayList<String>();
	// users whose credentials are refused from now on
	private final Set<String> refused = new HashSet<String>();

	/** Serves the project's stubs/server/ folder; run from the project root (as Maven does). */
	public EventServer()
	{
		this(new File("stubs/server"), new File("src/main/assets/data"));
	}

	/** serverDir holds files/ and package/; bundledData is the app's bundled event data. */
	public EventServer(File serverDir, File bundledData)
	{
		files = new File(serverDir, "files");
		packages = new File(serverDir, "package");
		bundled = bundledData;
		tweets.add(new String[] {"1", "swe2012", Now(0), "Welcome to #swe2012! Doors open at 8:30."});
	}

	public void start(int port) throws IOException
	{
		BuildPackages();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException
			{
				try {
					Handle(ex);
				}
				catch (Exception e) {
					Send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
				finally {
					ex.close();
				}
			}
		});
		server.start();
	}

	public void stop()
	{
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The port the server listens on (start(0) picks a free one). */
	public int GetPort()
	{
		return server.getAddress().getPort();
	}

	/** From now on the event's data/manifest.xml is its package's manifest_tmp.xml (a newer build). */
	public synchronized void PublishUpdate(String confid)
	{
		published.add(confid);
	}

	/** Sets the test state of the user's profile (null: the project's) to START, with the URN to run. */
	public synchronized void StartTest(String project, String user, String urn)
	{
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, String[]> items = ProfileOf(project, user);
		items.put("|test|execute|0", new String[] {"", "test", "execute", "0", now, "store", urn});
		items.put("|test|state|0", new String[] {"", "test", "state", "0", now, "store", "START"});
	}

	/** The stored profile items of the user (null: the project's), made when first asked for. */
	private Map<String, String[]> ProfileOf(String project, String user)
	{
		String key = project + "/" + (user == null ? "" : user);
		if (!profiles.containsKey(key))
			profiles.put(key, new LinkedHashMap<String, String[]>());
		return profiles.get(key);
	}

	/** From now on the user's credentials are refused (401), as after a changed password. */
	public synchronized void RefuseUser(String user)
	{
		refused.add(user);
	}

	/** package_<build>.zip of each package/<confid>/ folder: its files plus every file its
	 *  manifest_tmp.xml lists that the folder lacks, taken from the app's bundled data (version 0). */
	private void BuildPackages() throws IOException
	{
		File[] events = packages.listFiles();
		if (events == null)
			return;
		for (File event : events) {
			String manifest = Read(new File(event, "manifest_tmp.xml"));
			Matcher build = Pattern.compile("build=\"(\\d+)\"").matcher(manifest);
			build.find();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			Set<String> names = new HashSet<String>();
			for (File f : event.listFiles()) {
				AddEntry(zip, f.getName(), f);
				names.add(f.getName());
			}
			Matcher item = Pattern.compile("<Item s=\"(\\w+)\" vers=\"(\\d+)\" type=\"(\\w+)\"").matcher(manifest);
			while (item.find()) {
				String name = item.group(1) + "_" + item.group(2) + "." + item.group(3);
				if (!names.contains(name))
					AddEntry(zip, name, new File(bundled, item.group(1) + "_0." + item.group(3)));
			}
			zip.close();
			zips.put(event.getName() + "/package_" + build.group(1) + ".zip", bytes.toByteArray());
		}
	}

	private static void AddEntry(ZipOutputStream zip, String name, File f) throws IOException
	{
		zip.putNextEntry(new ZipEntry(name));
		zip.write(Files.readAllBytes(f.toPath()));
		zip.closeEntry();
	}

	private synchronized void Handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
		Map<String, String> form = Form(ex);
		String user = User(ex, form);

		Matcher pkg = Pattern.compile("doc/clients/\\w+/(\\w+/package_\\d+\\.zip)").matcher(path.replace("/data/", "/"));
		if (Secure(path) && user == null) {
			Unauthorized(ex);
		}
		else if (path.equals("secure/token.txt")) {
			Send(ex, 200, "text/plain", Bytes("received\n"));
		}
		else if (path.startsWith("twitter/")) {
			Twitter(ex, path.substring(8), form, user);
		}
		else if (path.equals("ics.php")) {
			Calendar(ex, form, user);
		}
		else if (path.equals("web/page.php") && "UserProfile".equals(form.get("page"))) {
			Profile(ex, form, user);
		}
		else if (path.equals("api-create.php")) {
			// everything after url= is the long link, even when its own & were not encoded
			String query = ex.getRequestURI().getRawQuery();
			shortUrls.add(URLDecoder.decode(query.substring(query.indexOf("url=") + 4), "UTF-8"));
			Send(ex, 200, "text/plain", Bytes("http://127.0.0.1:" + GetPort() + "/s/" + shortUrls.size()));
		}
		else if (path.startsWith("s/")) {
			ex.getResponseHeaders().set("Location", shortUrls.get(Integer.parseInt(path.substring(2)) - 1));
			Send(ex, 302, "text/plain", new byte[0]);
		}
		else if (pkg.matches() && zips.containsKey(pkg.group(1))) {
			Send(ex, 200, "application/zip", zips.get(pkg.group(1)));
		}
		else {
			File f = new File(files, path);
			Matcher m = Pattern.compile("doc/clients/norbera/(\\w+)/data/manifest.xml").matcher(path);
			if (m.matches() && published.contains(m.group(1)))
				f = new File(packages, m.group(1) + "/manifest_tmp.xml");
			if (!f.isFile()) {
				Send(ex, 404, "text/plain", Bytes("not found\n"));
			}
			else if (f.getName().equals("alert.xml")) {
				// alerts are valid from yesterday until tomorrow, whenever they are asked for
				String xml = Read(f).replace("{start}", Now(-1)).replace("{stop}", Now(1));
				Send(ex, 200, "text/xml", Bytes(xml));
			}
			else {
				Send(ex, 200, Type(f.getName()), Files.readAllBytes(f.toPath()));
			}
		}
	}

	/** verify (sign-in check), update (POST status=...) and search?q=<text> over the kept tweets. */
	private void Twitter(HttpExchange ex, String action, Map<String, String> form, String user) throws IOException
	{
		if (!action.equals("search") && user == null) {
			Unauthorized(ex);
			return;
		}
		if (action.equals("update")) {
			tweets.add(new String[] {String.valueOf(tweets.size() + 1), user, Now(0), form.get("status")});
			Send(ex, 200, "text/xml", Bytes("<Statuses>" + Status(tweets.get(tweets.size() - 1)) + "</Statuses>"));
			return;
		}
		if (action.equals("verify")) {
			Send(ex, 200, "text/xml", Bytes("<User name=\"" + user + "\"/>"));
			return;
		}
		String q = form.containsKey("q") ? form.get("q").toLowerCase() : "";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Statuses>\n");
		for (int i = tweets.size() - 1; i >= 0; i--) {
			if (tweets.get(i)[3].toLowerCase().contains(q))
				xml.append(Status(tweets.get(i))).append('\n');
		}
		Send(ex, 200, "text/xml", Bytes(xml.append("</Statuses>\n").toString()));
	}

	private static String Status(String[] t)
	{
		return "<Status id=\"" + t[0] + "\" user=\"" + Esc(t[1]) + "\" created_at=\"" + t[2] + "\" text=\""
				+ Esc(t[3]) + "\" img=\"\"/>";
	}

	/** ics.php?action=readFile answers the user's calendar; writeFile keeps the posted one. */
	private void Calendar(HttpExchange ex, Map<String, String> form, String user) throws IOException
	{
		if (user == null) {
			Unauthorized(ex);
			return;
		}
		String key = form.get("project") + "/" + user;
		if ("writeFile".equals(form.get("action"))) {
			String ics = form.containsKey("ics") ? form.get("ics") : form.get("file");
			calendars.put(key, ics);
			Send(ex, 200, "text/plain", Bytes("received\n"));
		}
		else {
			String ics = calendars.get(key);
			if (ics == null)
				ics = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//norbera//stand-in//EN\r\nEND:VCALENDAR\r\n";
			Send(ex, 200, "text/calendar", Bytes(ics));
		}
	}

	/** Keeps the posted UserProfile items of the user (a post without a login: of the project) that
	 *  are newer than the stored ones, and answers with the ones stored since the client's last sync
	 *  (root attribute last) that this post did not replace. */
	private void Profile(HttpExchange ex, Map<String, String> form, String user) throws IOException
	{
		if (user == null && (form.containsKey("username") || ex.getRequestHeaders().containsKey("Authorization"))) {
			Unauthorized(ex);
			return;
		}
		Map<String, String[]> items = ProfileOf(form.get("project"), user);
		String posted = form.containsKey("userprofile") ? form.get("userprofile") : "";
		long last = 0;
		Matcher root = Pattern.compile("<UserProfile[^>]*\\slast=\"(\\d+)\"").matcher(posted);
		if (root.find())
			last = Long.parseLong(root.group(1));
		Set<String> sent = new HashSet<String>();
		Matcher m = Pattern.compile("<Item ([^>]*?)(/>|>([^<]*)</Item>)").matcher(posted);
		while (m.find()) {
			String[] item = {Attr(m.group(1), "table"), Attr(m.group(1), "type"), Attr(m.group(1), "tid"),
					Attr(m.group(1), "idx"), Attr(m.group(1), "ts"), Attr(m.group(1), "oper"),
					m.group(3) == null ? "" : m.group(3)};
			String id = item[0] + "|" + item[1] + "|" + item[2] + "|" + item[3];
			// an item stored later (e.g. the test state that StartTest set) stays
			if (!items.containsKey(id) || Long.parseLong(item[4]) > Long.parseLong(items.get(id)[4])) {
				items.put(id, item);
				sent.add(id);
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<!-- stand-in: ").append(sent.size()).append(" items stored -->\n");
		xml.append("<UserProfile ts=\"").append(System.currentTimeMillis() / 1000).append("\" last=\"").append(last)
				.append("\" rate=\"30\">\n");
		for (Map.Entry<String, String[]> e : items.entrySet()) {
			String[] i = e.getValue();
			if (!sent.contains(e.getKey()) && Long.parseLong(i[4]) >= last - 1) {
				xml.append("<Item table=\"").append(i[0]).append("\" type=\"").append(i[1]).append("\" tid=\"")
						.append(i[2]).append("\" idx=\"").append(i[3]).append("\" ts=\"").append(i[4])
						.append("\" oper=\"").append(i[5]).append("\">").append(i[6]).append("</Item>\n");
			}
		}
		Send(ex, 200, "text/xml", Bytes(xml.append("</UserProfile>\n").toString()));
	}

	private static boolean Secure(String path)
	{
		for (String folder : SECURE) {
			if (path.startsWith(folder))
				return true;
		}
		return false;
	}

	/** The user signed in by Basic credentials or by username/password form fields, or null. */
	private String User(HttpExchange ex, Map<String, String> form)
	{
		String user = form.get("username");
		String pass = form.get("password");
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("Basic ")) {
			String[] pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
			user = pair[0];
			pass = pair.length > 1 ? pair[1] : "";
		}
		for (String[] u : USERS) {
			if (u[0].equals(user) && u[1].equals(pass) && !refused.contains(user))
				return user;
		}
		return null;
	}

	/** Query parameters plus the fields of a url-encoded or multipart form body. */
	private static Map<String, String> Form(HttpExchange ex) throws IOException
	{
		Map<String, String> form = new HashMap<String, String>();
		Decode(ex.getRequestURI().getRawQuery(), form);
		byte[] body = ReadAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			// ISO-8859-1 keeps one char per byte, so the parts cut out map back to their bytes
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (split < 0 || !name.find() || name.start() > split)
					continue;
				String value = part.substring(split + 4).replaceAll("\r\n$", "");
				form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		else if (body.length > 0) {
			Decode(new String(body, StandardCharsets.UTF_8), form);
		}
		return form;
	}

	private static void Decode(String query, Map<String, String> form) throws IOException
	{
		if (query == null)
			return;
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private static void Unauthorized(HttpExchange ex) throws IOException
	{
		ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"norbera\"");
		Send(ex, 401, "text/plain", Bytes("unauthorized\n"));
	}

	private static void Send(HttpExchange ex, int code, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			// the package download asks for the length first
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String Type(String name)
	{
		if (name.endsWith(".xml") || name.endsWith(".opf"))
			return "text/xml";
		if (name.endsWith(".html"))
			return "text/html";
		if (name.endsWith(".png"))
			return "image/png";
		if (name.endsWith(".jpg"))
			return "image/jpeg";
		if (name.endsWith(".pdf"))
			return "application/pdf";
		return "application/octet-stream";
	}

	private static String Now(int days)
	{
		return new SimpleDateFormat(TIME).format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static String Attr(String attrs, String name)
	{
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attrs);
		return m.find() ? m.group(1) : "";
	}

	private static String Esc(String s)
	{
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String Read(File f) throws IOException
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static byte[] Bytes(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] ReadAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
