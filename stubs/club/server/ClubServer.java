// Replacement for the app's backend (paths /club/... on club.example and its sibling hosts): a small HTTP server on
// 127.0.0.1:80 that answers the API envelope, the OAuth login pages and the placeholder media of stubs/media.
package club.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ClubServer {

	static final String MEDIA = "http://media.club.example/media/";
	private static final Pattern SCALED = Pattern.compile("(.+)_(\\d{1,4})x(\\d{1,4})x(\\d)\\.jpg");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
	private static final Map<String, byte[]> scaled = new ConcurrentHashMap<>();
	private static boolean started;

	public static void main(String[] args) {
		start();
		System.out.println("Club server replacement listening on 127.0.0.1:80");
	}

	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			Club.load(Paths.get(System.getProperty("club.data", "stubs/club-data.json")));
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
			server.createContext("/", ClubServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "club-server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			System.setProperty("club.server.started", "true");
		} catch (BindException e) {
			if (System.getProperty("club.server.started") == null) {
				throw new IllegalStateException("127.0.0.1:80 is in use", e);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		started = true;
	}

	private static void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			if (path.startsWith("/media/")) {
				media(x, path.substring(7));
				return;
			}
			String body;
			boolean page = false;
			try {
				Req r = Req.of(x);
				page = path.equals("/oauth/login") || path.equals("/club/accountLogin/login") && !r.p.containsKey("password");
				body = page ? Club.page(path, r) : Club.call(path, r);
			} catch (RuntimeException e) {
				e.printStackTrace();
				body = "{\"ERRORCODE\":\"1\",\"RESULT\":\"请求格式有误\"}";
			}
			send(x, 200, page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8", body.getBytes(UTF_8));
		} finally {
			x.close();
		}
	}

	private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		boolean head = x.getRequestMethod().equals("HEAD");
		x.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
		if (!head) {
			x.getResponseBody().write(b);
		}
	}

	private static void media(HttpExchange x, String name) throws IOException {
		byte[] b = Club.file(name);
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".amr") ? "audio/amr"
				: name.endsWith(".html") ? "text/html;charset=UTF-8" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
		Matcher m = SCALED.matcher(name);
		if (b == null && m.matches() && Club.file(m.group(1)) != null) {
			b = scaled.computeIfAbsent(name, k -> scale(Club.file(m.group(1)), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3)), !m.group(4).equals("0")));
		}
		if (b == null) {
			send(x, 404, "text/plain", "not found".getBytes(UTF_8));
			return;
		}
		x.getResponseHeaders().set("Accept-Ranges", "bytes");
		Matcher r = RANGE.matcher(String.valueOf(x.getRequestHeaders().getFirst("Range")));
		if (r.matches()) {
			int from = Integer.parseInt(r.group(1));
			int to = r.group(2).isEmpty() ? b.length - 1 : Math.min(Integer.parseInt(r.group(2)), b.length - 1);
			if (from > to) {
				x.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
				send(x, 416, type, new byte[0]);
				return;
			}
			x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
			send(x, 206, type, Arrays.copyOfRange(b, from, to + 1));
			return;
		}
		send(x, 200, type, b);
	}

	// mode 3 fills exactly w x h (centre crop), mode 0 fits inside w x h
	private static byte[] scale(byte[] src, int w, int h, boolean fill) {
		try {
			BufferedImage in = ImageIO.read(new ByteArrayInputStream(src));
			w = Math.min(w, 2048);
			h = Math.min(h, 2048);
			if (in == null || w < 1 || h < 1) {
				return src;
			}
			double s = fill ? Math.max((double) w / in.getWidth(), (double) h / in.getHeight())
					: Math.min((double) w / in.getWidth(), (double) h / in.getHeight());
			int sw = Math.max(1, (int) Math.round(in.getWidth() * s)), sh = Math.max(1, (int) Math.round(in.getHeight() * s));
			if (!fill) {
				w = sw;
				h = sh;
			}
			BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(in, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
			g.dispose();
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(out, "jpg", o);
			return o.toByteArray();
		} catch (IOException e) {
			return src;
		}
	}
}

final class Req {

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	final Map<String, String> p = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();

	static Req of(HttpExchange x) throws IOException {
		Req r = new Req();
		r.form(x.getRequestURI().getRawQuery());
		byte[] body = x.getRequestBody().readAllBytes();
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase().startsWith("multipart/")) {
			r.multipart(new String(body, ISO_8859_1), "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else {
			r.form(new String(body, UTF_8));
		}
		return r;
	}

	private void form(String q) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8);
			if (!k.isEmpty()) {
				p.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
			}
		}
	}

	private void multipart(String body, String boundary) {
		for (String part : body.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h));
			if (n.find()) {
				byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
				if (part.substring(0, h).contains("filename=")) {
					files.put(n.group(1), data);
				} else {
					p.put(n.group(1), new String(data, UTF_8));
				}
			}
		}
	}

	String s(String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	int i(String k, int def) {
		try {
			return Integer.parseInt(s(k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	double d(String k) {
		try {
			return Double.parseDouble(s(k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
