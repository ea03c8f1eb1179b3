// Stand-in for the stroke data server (data.blitzortung.org), reached as the app's HTTPS proxy: it ends each
// CONNECT tunnel and serves, over TLS behind HTTP Basic auth, the file of a folder at the request's path.
package org.blitzortung;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Base64;

import javax.net.ssl.SSLContext;

public class StrokeServer {

	// Starts on 127.0.0.1 and a free port, which it returns; its key comes from javax.net.ssl.keyStore
	public static int start(File folder, String user, String password) throws IOException {
		String auth = "Authorization: Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
		ServerSocket server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try (Socket tunnel = server.accept()) {
					// CONNECT, its headers and an empty line; TLS follows the answer
					BufferedReader connect = new BufferedReader(new InputStreamReader(tunnel.getInputStream()));
					while (!connect.readLine().isEmpty());
					tunnel.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
					Socket socket = SSLContext.getDefault().getSocketFactory().createSocket(tunnel, null, true);
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					File file = new File(folder, request.readLine().split(" ")[1]);
					boolean allowed = false;
					for (String header; !(header = request.readLine()).isEmpty();)
						allowed |= header.equals(auth);
					byte[] body = allowed && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
					String status = !allowed ? "401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"strokes\""
							: file.isFile() ? "200 OK" : "404 Not Found";
					socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length
							+ "\r\nConnection: close\r\n\r\n").getBytes());
					socket.getOutputStream().write(body);
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return server.getLocalPort();
	}
}
