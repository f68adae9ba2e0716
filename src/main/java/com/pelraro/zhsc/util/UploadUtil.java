/*
 * Builds a multipart/form-data POST by hand and writes it straight to the connection's output
 * stream: one part per map entry, then one part per file, then the closing boundary. The reply is
 * read only on status 200, with its lines joined without separators. Any other status returns
 * null, while connection or file errors surface as IOException.
 */
package com.pelraro.zhsc.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 表单上传：文本字段和图片文件一起以multipart/form-data方式POST
 */
public class UploadUtil {

	/**
	 * One boundary serves the whole process, generated once when the class loads; a random UUID
	 * makes it unlikely to appear inside a file's bytes.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "UTF-8";

	/**
	 * 每个文本字段一段；每个文件一段，字段名为file，文件名为文件自己的名字。
	 * 服务器返回200时返回回复的文本，否则返回null。
	 */
	public static String postFile(String url, Map<String, Object> params, List<File> files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", CHARSET);
		// The boundary in this header must match the one each part starts with, or the server
		// cannot split the body into parts.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// 文本字段
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			StringBuilder sb = new StringBuilder();
			// Each part is laid out as --boundary on its own line, then its headers, then an empty
			// line, then the content followed by CRLF.
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
			sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
			sb.append(LINE_END);
			sb.append(entry.getValue()).append(LINE_END);
			out.write(sb.toString().getBytes(CHARSET));
		}
		// 文件
		for (File file : files) {
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			// Every file goes under the same field name, file, so the server receives the files as
			// repeated values of one field.
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END);
			sb.append(LINE_END);
			out.write(sb.toString().getBytes(CHARSET));
			InputStream is = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				is.close();
			}
			// This CRLF ends the file's bytes before the next boundary line.
			out.write(LINE_END.getBytes(CHARSET));
		}
		// The final boundary carries a trailing -- to mark the end of the body.
		out.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(CHARSET));
		out.flush();
		out.close();

		String result = null;
		// getResponseCode completes the request and waits for the status line.
		if (conn.getResponseCode() == 200) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), CHARSET));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so a multi-line reply comes back as a single line.
				sb.append(line);
			}
			reader.close();
			result = sb.toString();
		}
		conn.disconnect();
		return result;
	}
}
