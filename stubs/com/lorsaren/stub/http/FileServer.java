/*
 * Stand-in for the HTTP server the app downloads its new version from (the downloadUrl of the auth reply,
 * fetched by com.lorsaren.bacai.system.UpgradeDownloading); the real one can't be had. Plain Java, the JDK's
 * com.sun.net.httpserver, on 127.0.0.1 (port 16004 by default).
 *
 * Serves the files listed in files.txt beside it ("path length" a line); a file's bytes are computed from its
 * path and offset (byte i = (i * 31 + hash(path)) & 0xFF), so no binary file is kept. GET answers 200 with the
 * whole file, or 206 with Content-Range for "Range: bytes=a-" / "bytes=a-b" (b past the end is cut to the end),
 * 416 for a range starting past the end, 404 for an unknown path. HEAD answers the headers only.
 * A line "path page.html" serves that page, a file beside files.txt, as text/html (200): the open-account page
 * of the app's 开户 tab (R.string.kaihu_url).
 * setChunkDelay(ms) slows the body (1 KB a step) so a client can be stopped half-way; ranges() lists the Range
 * header of each GET received ("" for none).
 *
 * Start: FileServer s = new FileServer(16004, null); s.start(); ... s.stop();  or  main([port [files.txt]]).
 */
package com.lorsaren.stub.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileServer implements HttpHandler {

	private final int port;
	private final Map<String, Long> files = new LinkedHashMap<String, Long>();
	private final Map<String, byte[]> pages = new LinkedHashMap<String, byte[]>();
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	private volatile int chunkDelay = 0;
	private HttpServer server;
	private ExecutorService executor;

	public static final String DATA_FILE = "stubs/com/lorsaren/stub/http/files.txt";

	/** dataFile null: files.txt beside this class (path from the project root). */
	public FileServer(int port, String dataFile) throws IOException {
		this.port = port;
		File data = new File(dataFile == null ? DATA_FILE : dataFile);
		InputStream in = new FileInputStream(data);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\s+");
				if (parts[1].endsWith(".html")) {
					pages.put(parts[0], Files.readAllBytes(new File(data.getParentFile(), parts[1]).toPath()));
				} else {
					files.put(parts[0], Long.valueOf(parts[1]));
				}
			}
		} finally {
			reader.close();
		}
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public void setChunkDelay(int millis) {
		chunkDelay = millis;
	}

	public List<String> ranges() {
		return ranges;
	}

	/** The bytes of a listed file from offset, length bytes. */
	public static byte[] content(String path, long offset, int length) {
		byte[] b = new byte[length];
		int h = path.hashCode();
		for (int i = 0; i < length; i++) {
			b[i] = (byte) (((offset + i) * 31 + h) & 0xFF);
		}
		return b;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] page = pages.get(path);
			if (page != null) {
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				return;
			}
			Long size = files.get(path);
			if (size == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			long total = size.longValue();
			long from = 0;
			long to = total - 1;
			int status = 200;
			String range = exchange.getRequestHeaders().getFirst("Range");
			if ("GET".equals(exchange.getRequestMethod())) {
				ranges.add(range == null ? "" : range);
			}
			if (range != null && range.startsWith("bytes=")) {
				String[] ab = range.substring(6).split("-", -1);
				from = Long.parseLong(ab[0].trim());
				if (ab.length > 1 && ab[1].trim().length() > 0) {
					to = Math.min(Long.parseLong(ab[1].trim()), total - 1);
				}
				if (from >= total || from > to) {
					exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
					exchange.sendResponseHeaders(416, -1);
					return;
				}
				status = 206;
				exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
			}
			long length = to - from + 1;
			exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			if ("HEAD".equals(exchange.getRequestMethod())) {
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
				exchange.sendResponseHeaders(status, -1);
				return;
			}
			exchange.sendResponseHeaders(status, length);
			OutputStream out = exchange.getResponseBody();
			long pos = from;
			while (pos <= to) {
				int n = (int) Math.min(1024, to - pos + 1);
				out.write(content(path, pos, n));
				out.flush();
				pos += n;
				if (chunkDelay > 0) {
					Thread.sleep(chunkDelay);
				}
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (IOException e) {
			// the client went away
		} finally {
			exchange.close();
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 16004;
		FileServer s = new FileServer(port, args.length > 1 ? args[1] : null);
		s.start();
		System.out.println("HTTP file server on 127.0.0.1:" + port + " " + s.files.keySet());
	}
}
