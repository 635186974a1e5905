package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's content servers (web.media-host.example and the other fixed hosts). It
 * serves the files of one folder by the request's path, whichever host was asked for, and answers
 * GET /dict?word=W from the folder's tab-separated dict.txt (404 when the word is absent). The app
 * reaches it as its http proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
public class ContentServer {

	public static HttpServer start(final File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try {
				String path = ex.getRequestURI().getPath();
				byte[] body = null;
				if (path.equals("/dict")) {
					body = lookUp(root, ex.getRequestURI().getRawQuery());
				} else {
					File f = new File(root, path).getCanonicalFile();
					if (f.isFile() && f.getPath().startsWith(root.getCanonicalPath())) body = Files.readAllBytes(f.toPath());
				}
				send(ex, body);
			} finally {
				ex.close();
			}
		});
		server.start();
		return server;
	}

	static byte[] lookUp(File root, String query) throws IOException {
		String word = query == null ? "" : URLDecoder.decode(query.replaceFirst("^word=", ""), "UTF-8").trim();
		File dict = new File(root, "dict.txt");
		if (!dict.isFile()) return null;
		for (String line : Files.readAllLines(dict.toPath(), StandardCharsets.UTF_8)) {
			int t = line.indexOf('\t');
			if (t > 0 && line.substring(0, t).equalsIgnoreCase(word)) return line.substring(t + 1).getBytes(StandardCharsets.UTF_8);
		}
		return null;
	}

	static void send(HttpExchange ex, byte[] body) throws IOException {
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		File root = new File(args.length > 0 ? args[0] : "stubs/content");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
		start(root, port);
		System.out.println("serving " + root.getAbsolutePath() + " on 127.0.0.1:" + port);
	}
}
