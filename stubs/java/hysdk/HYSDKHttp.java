// Stand-in for the game's server behind libHYSDK_android: its HTTP side. Serves on 127.0.0.1 (an
// ephemeral port, reported as the server IP in packet 13) the files the SDK downloads:
// /fishhall/hysdk/xxl/hysdkconfig.xml, any *.png (a plain placeholder) and any *.apk (a small zip).
// It also answers as an HTTP proxy for the fixed host download.example (absolute request URIs).
package hysdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class HYSDKHttp {
	private static HttpServer server;
	private static byte[] png, apk;

	private HYSDKHttp() {
	}

	/** Starts the server on first use and returns its port. */
	static synchronized int port() {
		if (server == null) {
			// The dispatcher thread inherits daemon status from the thread that starts it.
			Thread t = new Thread(() -> {
				try {
					HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
					s.createContext("/", HYSDKHttp::handle);
					s.setExecutor(Executors.newCachedThreadPool(r -> {
						Thread w = new Thread(r, "hysdk-http");
						w.setDaemon(true);
						return w;
					}));
					s.start();
					server = s;
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}, "hysdk-http-start");
			t.setDaemon(true);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (server == null)
				throw new IllegalStateException("hysdk HTTP server did not start");
			System.out.println("[hysdk] HTTP on 127.0.0.1:" + server.getAddress().getPort());
		}
		return server.getAddress().getPort();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			String type;
			if (path == null)
				path = "";
			if (path.equals("/fishhall/hysdk/xxl/hysdkconfig.xml")) {
				body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config><downsetting isshow=\"" + HYSDKServer.downIsShow
						+ "\" downurl=\"http://127.0.0.1:" + port() + "/fishhall/app/official.apk\"/></config>\n")
						.getBytes(StandardCharsets.UTF_8);
				type = "text/xml; charset=utf-8";
			} else if (path.endsWith(".png")) {
				body = png();
				type = "image/png";
			} else if (path.endsWith(".apk")) {
				body = apk();
				type = "application/vnd.android.package-archive";
			} else {
				body = null;
				type = null;
			}
			System.out.println("[hysdk] HTTP " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
					+ (body == null ? 404 : 200));
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
				ex.sendResponseHeaders(200, -1);
				return;
			}
			ex.sendResponseHeaders(200, HYSDKServer.chunked ? 0 : body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body, 0, HYSDKServer.cutShort ? body.length / 2 : body.length);
			}
		} finally {
			ex.close();
		}
	}

	/** A 64x64 solid-colour placeholder. */
	private static synchronized byte[] png() throws IOException {
		if (png == null) {
			if (System.getProperty("java.awt.headless") == null)
				System.setProperty("java.awt.headless", "true");
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = 0xFF4A90D9;
			for (int y = 0; y < 64; y++)
				for (int x = 0; x < 64; x++)
					img.setRGB(x, y, rgb);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(img, "png", bos);
			png = bos.toByteArray();
		}
		return png;
	}

	/** A small stored (uncompressed) zip of a few KB, so download progress (length / 100) works. */
	private static synchronized byte[] apk() throws IOException {
		if (apk == null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bos)) {
				byte[] manifest = "stand-in APK served by hysdk.HYSDKHttp\n".getBytes(StandardCharsets.UTF_8);
				byte[] data = new byte[4096];
				for (int i = 0; i < data.length; i++)
					data[i] = (byte) (i * 31 + 7);
				put(zip, "META-INF/MANIFEST.MF", manifest);
				put(zip, "classes.dex", data);
			}
			apk = bos.toByteArray();
		}
		return apk;
	}

	private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry e = new ZipEntry(name);
		e.setMethod(ZipEntry.STORED);
		e.setSize(data.length);
		CRC32 crc = new CRC32();
		crc.update(data);
		e.setCrc(crc.getValue());
		zip.putNextEntry(e);
		zip.write(data);
		zip.closeEntry();
	}
}
