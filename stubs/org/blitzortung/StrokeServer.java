// Stand-in for the stroke data server (data.blitzortung.org): serves the log file under a folder that
// matches the request's path, behind HTTP Basic auth. The app reaches it through http.proxyHost/http.proxyPort.
package org.blitzortung;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

public class StrokeServer {

	// Starts on 127.0.0.1 and a free port: getAddress().getPort() tells which
	public static HttpServer start(File folder, String user, String password) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"strokes\"");
				exchange.sendResponseHeaders(401, -1);
			} else if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), exchange.getResponseBody());
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
