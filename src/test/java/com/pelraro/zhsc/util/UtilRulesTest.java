/*
 * Checks rules held by StringUtil, HttpUtil, UploadUtil and ZXingUtil under Robolectric. The
 * upload test starts a loopback JDK HttpServer and points the http.proxy system properties at it,
 * so a request for any host reaches that server. A finally block restores the previous properties
 * and stops the server. The captured body is split by the boundary taken from its Content-Type,
 * and parts and attr rebuild each part under its field name.
 */
package com.pelraro.zhsc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.activity.invite.ZXingUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Rules held by the util classes: the publish forms' year/month checks, the upload body, the QR code. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void yearIsFourDigitsAndMonthIsOneToTwelve() {
		// A year must be four digits without a leading zero, so a leading space or an empty string
		// fails.
		assertTrue(StringUtil.validateYear("1990"));
		assertTrue(StringUtil.validateYear("2015"));
		for (String bad : new String[] {"199", "19901", "0990", "19a0", " 1990", ""}) {
			assertFalse(bad, StringUtil.validateYear(bad));
		}
		// Months 1 to 12, with or without one leading zero; 012 has the value 12 but fails on its
		// three digits.
		for (String good : new String[] {"1", "9", "01", "10", "12"}) {
			assertTrue(good, StringUtil.validateMonth(good));
		}
		for (String bad : new String[] {"0", "00", "13", "20", "1a", "012", ""}) {
			assertFalse(bad, StringUtil.validateMonth(bad));
		}
	}

	@Test
	public void aRefusedPostLeavesTheClientFreeForTheNextRequest() {
		// The unknown page gives null, and the GET that follows must still get a reply, showing
		// the refused POST did not tie up the client.
		AppTestSupport.startServer();
		assertNull(HttpUtil.executePost("http://api.example/interface/NoSuch.aspx", new ArrayList<NameValuePair>()));
		assertNotNull(HttpUtil.executeGet("http://api.example/interface/Login.aspx?account=test&password=MTIzNDU2"));
	}

	@Test
	public void uploadSendsTextFieldsAndFilesAsMultipartThroughTheProxy() throws Exception {
		AtomicReference<String> requestUri = new AtomicReference<>();
		AtomicReference<String> contentType = new AtomicReference<>();
		AtomicReference<byte[]> body = new AtomicReference<>();
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Records the request line, Content-Type and body the upload sent, then replies with a
			// fixed JSON header.
			requestUri.set(exchange.getRequestURI().toString());
			contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
			body.set(readAll(exchange.getRequestBody()));
			byte[] reply = "{\"header\":{\"code\":\"1\"}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(reply);
			}
		});
		server.start();
		// Saved so that the finally block can restore them; a null saved value means the key was
		// unset and is cleared.
		String[] keys = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
		String[] saved = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			saved[i] = System.getProperty(keys[i]);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// An empty nonProxyHosts lets no host bypass the proxy, so the api.example request goes to
		// the local server.
		System.setProperty("http.nonProxyHosts", "");
		try {
			// i*7 wraps past 255 as a byte, so the file holds non-text bytes that any text
			// conversion of the body would alter.
			byte[] photo = new byte[3000];
			for (int i = 0; i < photo.length; i++) {
				photo[i] = (byte) (i * 7);
			}
			File file = File.createTempFile("photo", ".jpg");
			Files.write(file.toPath(), photo);
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("type", "6");
			params.put("title", "二手自行车");

			String result = UploadUtil.postFile("http://api.example/interface/releaseTzInfo.aspx", params, Arrays.asList(file));

			assertEquals("{\"header\":{\"code\":\"1\"}}", result);
			// Through a proxy the request URI is the full URL, so only its ending is checked.
			assertTrue(requestUri.get(), requestUri.get().endsWith("/interface/releaseTzInfo.aspx"));
			assertTrue(contentType.get(), contentType.get().startsWith("multipart/form-data; boundary="));
			// Everything after "boundary=", which is 9 characters long, is the boundary itself.
			String boundary = contentType.get().substring(contentType.get().indexOf("boundary=") + 9);
			Map<String, byte[]> parts = parts(body.get(), boundary);
			assertEquals("6", new String(parts.get("type"), StandardCharsets.UTF_8));
			assertEquals("二手自行车", new String(parts.get("title"), StandardCharsets.UTF_8));
			assertTrue(parts.keySet().toString(), Arrays.equals(photo, parts.get("file:" + file.getName())));
			// Exactly the two text fields and the one file, with nothing extra.
			assertEquals(3, parts.size());
		} finally {
			for (int i = 0; i < keys.length; i++) {
				if (saved[i] == null) {
					System.clearProperty(keys[i]);
				} else {
					System.setProperty(keys[i], saved[i]);
				}
			}
			server.stop(0);
		}
	}

	/**
	 * Native graphics mode gives real bitmap pixels, which decode needs to read the code back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void qrCodeDrawnIntoAnImageViewReadsBackAsItsText() {
		ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
		// Non-ASCII characters and punctuation check that the text survives encoding and decoding
		// unchanged.
		String text = "http://www.portal.example/invite?code=我是分享url^_^";

		ZXingUtil.createImage(text, imageView);

		assertEquals(text, ZXingUtil.decode(((BitmapDrawable) imageView.getDrawable()).getBitmap()));
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Parts of a multipart body by field name, files as "file:" + their file name. */
	private static Map<String, byte[]> parts(byte[] body, String boundary) {
		// ISO-8859-1 maps each byte to one char and back unchanged, so binary file content
		// survives the string splitting.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		assertTrue("body ends with the closing boundary", text.endsWith(delim + "--\r\n"));
		Map<String, byte[]> parts = new LinkedHashMap<>();
		// Once the closing delimiter is cut off, splitting on delimiter plus CRLF leaves an empty
		// chunk before the first part; the -1 keeps empty chunks.
		String[] chunks = text.substring(0, text.length() - (delim + "--\r\n").length()).split(java.util.regex.Pattern.quote(delim + "\r\n"), -1);
		assertEquals("", chunks[0]);
		for (int i = 1; i < chunks.length; i++) {
			String chunk = chunks[i];
			int headEnd = chunk.indexOf("\r\n\r\n");
			// Header bytes are re-read as UTF-8 so that non-ASCII names decode correctly.
			String head = new String(chunk.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			assertTrue(chunk, chunk.endsWith("\r\n"));
			// Content starts after the blank line (4 chars) and ends before the CRLF that precedes
			// the next delimiter.
			byte[] content = chunk.substring(headEnd + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			// Searching for "; name=" cannot match inside "; filename=", because "; " must come
			// right before the key.
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			parts.put(fileName == null ? name : name + ":" + fileName, content);
		}
		return parts;
	}

	private static String attr(String head, String key) {
		// For key "name" the value starts key.length()+4 = 8 chars after the match, past "; ", the
		// key, "=" and the opening quote.
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		i += key.length() + 4;
		return head.substring(i, head.indexOf('"', i));
	}
}
