// Stand-in for the game's server www.push-service.example: records each addNewUser.php user and serves the splash ad.
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PushServer {
	static final String BASE = "https://www.push-service.example/Push/apple/";

	/** Each user that addNewUser.php got (its UDID, appId and Token), in the order received. */
	public final List<String> users = new CopyOnWriteArrayList<>();
	/** The ad served: its image, none when null, and its link. */
	public volatile byte[] adImage;
	public volatile String adLink;
	HttpsServer server;

	public void start(int port) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream("stubs/push-service.p12"), password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/Push/apple/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring("/Push/apple/".length());
		byte[] body = null;
		if (page.equals("addNewUser.php")) {
			String user = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
			users.add(user);
			System.out.println("addNewUser.php: " + user);
			body = "OK".getBytes();
		} else if (page.equals("ads.php")) {
			body = (adImage == null ? "{}" : "{\"image\":\"" + BASE + "ad.png\",\"link\":\"" + adLink + "\"}").getBytes();
		} else if (page.equals("ad.png")) {
			body = adImage;
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null)
			exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Run from the project folder, as root for port 443. */
	public static void main(String[] args) throws Exception {
		PushServer server = new PushServer();
		server.adImage = Files.readAllBytes(Paths.get("src/main/res/drawable/app_icon.png"));
		server.adLink = "https://www.push-service.example/";
		server.start(443);
		System.out.println("Serving " + BASE + " on port 443");
	}
}
