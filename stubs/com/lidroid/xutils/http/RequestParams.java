// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Body parameters of a request. Text only: an application/x-www-form-urlencoded UTF-8 body.
 * With a file: a multipart/form-data body (written here; httpclient 4.0.3 has no mime module).
 */
public class RequestParams {

	/** Parameters in the order added; value is a String or a File. */
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
	}

	/** The request body, or null when no body parameter was added. */
	public HttpEntity getEntity() {
		if (bodyParams.isEmpty()) {
			return null;
		}
		boolean hasFile = false;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Object[] p : bodyParams) {
			if (p[1] instanceof File) {
				hasFile = true;
			} else {
				pairs.add(new BasicNameValuePair((String) p[0], (String) p[1]));
			}
		}
		if (hasFile) {
			return new MultipartEntity(bodyParams);
		}
		try {
			return new UrlEncodedFormEntity(pairs, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** multipart/form-data: text parts in UTF-8, file parts streamed from disk. */
	private static final class MultipartEntity extends AbstractHttpEntity {
		private static final byte[] CRLF = "\r\n".getBytes(StandardCharsets.UTF_8);
		private final String boundary = "----xUtilsBoundary" + UUID.randomUUID().toString().replace("-", "");
		private final List<Object[]> params;

		MultipartEntity(List<Object[]> params) {
			this.params = params;
			setContentType("multipart/form-data; boundary=" + boundary);
		}

		private byte[] partHeader(String name, Object value) {
			StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append(name).append('"');
			if (value instanceof File) {
				sb.append("; filename=\"").append(((File) value).getName()).append("\"\r\n");
				sb.append("Content-Type: application/octet-stream\r\n");
				sb.append("Content-Transfer-Encoding: binary\r\n\r\n");
			} else {
				sb.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
			}
			return sb.toString().getBytes(StandardCharsets.UTF_8);
		}

		private byte[] closing() {
			return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		}

		@Override
		public long getContentLength() {
			long len = 0;
			for (Object[] p : params) {
				len += partHeader((String) p[0], p[1]).length + CRLF.length;
				len += p[1] instanceof File ? ((File) p[1]).length()
						: (p[1] == null ? 0 : ((String) p[1]).getBytes(StandardCharsets.UTF_8).length);
			}
			return len + closing().length;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			for (Object[] p : params) {
				out.write(partHeader((String) p[0], p[1]));
				if (p[1] instanceof File) {
					InputStream in = new FileInputStream((File) p[1]);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
				} else if (p[1] != null) {
					out.write(((String) p[1]).getBytes(StandardCharsets.UTF_8));
				}
				out.write(CRLF);
			}
			out.write(closing());
			out.flush();
		}

		@Override
		public InputStream getContent() throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			writeTo(bos);
			return new ByteArrayInputStream(bos.toByteArray());
		}

		@Override
		public boolean isRepeatable() {
			return true;
		}

		@Override
		public boolean isStreaming() {
			return false;
		}
	}
}
