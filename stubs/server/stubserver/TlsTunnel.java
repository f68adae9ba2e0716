package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The HTTPS side of the replacement server. Some of the app's addresses are https: the JVM's
 * https.proxyHost/https.proxyPort setting brings them here as CONNECT tunnels; each one is answered
 * with TLS under the replacement server's own certificate (stub-tls.p12 beside this file, made with
 * keytool for the host names the app names, password "stubpass"; the JVM's trust store setting
 * points at it) and handed on to the plain server. A client that sends the https address itself to
 * the proxy, with no tunnel, is handed on as it is.
 */
class TlsTunnel {
	static final String KEYSTORE = "stub-tls.p12";
	static final String PASSWORD = "stubpass";
	private final ServerSocket listener;
	private final SSLContext tls;
	private final int plainPort;

	TlsTunnel(int plainPort) throws Exception {
		this.plainPort = plainPort;
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = TlsTunnel.class.getResourceAsStream(KEYSTORE)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::acceptAll, "stub-tls");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return listener.getLocalPort();
	}

	private void acceptAll() {
		while (true) {
			try {
				Socket s = listener.accept();
				Thread t = new Thread(() -> tunnel(s), "stub-tls-tunnel");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void tunnel(Socket client) {
		try (Socket c = client) {
			String head = readHead(c.getInputStream());
			if (!head.startsWith("CONNECT ")) {
				// a client that asks the proxy for the https address itself, with no tunnel
				try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), plainPort)) {
					plain.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
					Thread up = new Thread(() -> pipe(c, plain));
					up.setDaemon(true);
					up.start();
					pipe(plain, c);
				}
				return;
			}
			String host = head.substring(8, head.indexOf(' ', 8));
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			c.getOutputStream().flush();
			SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, host.substring(0, host.indexOf(':')), c.getPort(), true);
			ssl.setUseClientMode(false);
			try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), plainPort)) {
				Thread up = new Thread(() -> pipe(ssl, plain));
				up.setDaemon(true);
				up.start();
				pipe(plain, ssl);
			}
		} catch (IOException e) {
			// the app closed the tunnel
		}
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int ch;
		while ((ch = in.read()) != -1) {
			b.write(ch);
			String s = b.toString(StandardCharsets.ISO_8859_1);
			if (s.endsWith("\r\n\r\n")) {
				return s;
			}
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException e) {
			// one side closed
		}
	}
}
