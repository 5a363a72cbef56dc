// Stand-in for the app's file hosts (not rebuilt here), written for this project's tests and runs: serves the files the
// catalogue names, with content and size computed from the catalogue entry - each item's media file (the path that
// ContentServer gives an item's resource URL: /media/<column>_<nid>.mp3|.mp4, and /media/<column>_<nid>_<n>.mp3|.mp4
// for its episodes / chapters n = 1..volumes), each release's APK (the path of its vcapkdownpath) and each
// recommended app's APK (ContentServer.appApk): a zip holding a binary AndroidManifest.xml with the package,
// version code and version name.
// A "Range: bytes=<from>-" header gets the rest of the file (206), or 416 past its end. ContentServer.start registers it.
package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FileHandler implements HttpHandler {
	/** path -> served file: content type and bytes, or content type, text and length (the bytes made when asked). */
	private final Map<String, Object[]> files = new HashMap<String, Object[]>();

	/** Adds a context for each folder of the catalogue's files to the server s. */
	static void register(HttpServer s) throws IOException {
		FileHandler h = new FileHandler(ContentServer.loadCatalogue());
		Set<String> folders = new LinkedHashSet<String>();
		for (String path : h.files.keySet()) {
			folders.add(path.substring(0, path.lastIndexOf('/') + 1));
		}
		for (String folder : folders) {
			s.createContext(folder, h);
		}
	}

	FileHandler(JsonObject root) throws IOException {
		for (JsonElement ce : root.getAsJsonArray("columns")) {
			JsonObject c = ce.getAsJsonObject();
			int ntype = c.get("ntype").getAsInt();
			if (ntype == 21) {
				continue; // news items are article pages
			}
			boolean audio = ntype == 2 || ntype == 7 || ntype == 20;
			for (JsonElement ie : c.getAsJsonArray("items")) {
				JsonObject it = ie.getAsJsonObject();
				int nid = it.get("nid").getAsInt();
				// The item's name and id (and episode) over and over, 64 KB plus 64 bytes per unit of nid % 1000.
				String base = "/media/" + c.get("prefix").getAsString().substring(2) + "_" + nid;
				String ext = audio ? ".mp3" : ".mp4";
				String type = audio ? "audio/mpeg" : "video/mp4";
				int size = 65536 + (nid % 1000) * 64;
				files.put(base + ext, new Object[] { type, it.get("name").getAsString() + " " + nid + "\n", size });
				int volumes = it.has("volumes") ? it.get("volumes").getAsInt() : 0;
				for (int n = 1; n <= volumes; n++) {
					files.put(base + "_" + n + ext, new Object[] { type, it.get("name").getAsString() + " " + nid + " " + n + "\n", size });
				}
			}
		}
		for (JsonElement re : root.getAsJsonArray("releases")) {
			JsonObject r = re.getAsJsonObject();
			apk(URI.create(r.get("vcapkdownpath").getAsString()).getPath(), r);
		}
		for (JsonElement ae : root.getAsJsonArray("apps")) {
			apk(URI.create(ContentServer.appApk(ae.getAsJsonObject())).getPath(), ae.getAsJsonObject());
		}
	}

	/** The APK of a release or app (package, nversion, versionName) at path. */
	private void apk(String path, JsonObject r) throws IOException {
		ByteArrayOutputStream apk = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(apk);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(manifest(r.get("package").getAsString(), r.get("nversion").getAsInt(), r.get("versionName").getAsString()));
		zip.closeEntry();
		zip.close();
		files.put(path, new Object[] { "application/vnd.android.package-archive", apk.toByteArray() });
	}

	/** A media file's bytes: its text over and over up to its length. */
	private static byte[] body(Object[] file) {
		if (file.length == 2) {
			return (byte[]) file[1];
		}
		byte[] unit = ((String) file[1]).getBytes(StandardCharsets.UTF_8);
		byte[] body = new byte[(Integer) file[2]];
		for (int i = 0; i < body.length; i++) {
			body[i] = unit[i % unit.length];
		}
		return body;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Object[] file = files.get(ex.getRequestURI().getPath());
		byte[] body = file == null ? "not found".getBytes(StandardCharsets.UTF_8) : body(file);
		int status = file == null ? 404 : 200;
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (file != null && range != null && range.matches("bytes=\\d+-")) {
			from = Integer.parseInt(range.substring(6, range.length() - 1));
			status = from < body.length ? 206 : 416;
			ex.getResponseHeaders().set("Content-Range", status == 206
					? "bytes " + from + "-" + (body.length - 1) + "/" + body.length : "bytes */" + body.length);
		}
		ex.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : (String) file[0]);
		int length = status == 416 ? 0 : body.length - from;
		ex.sendResponseHeaders(status, length == 0 ? -1 : length);
		OutputStream out = ex.getResponseBody();
		out.write(body, from, length);
		out.close();
	}

	/** Binary XML (as aapt writes it) of <manifest xmlns:android=.. package=.. android:versionCode=.. android:versionName=../>. */
	static byte[] manifest(String pkg, int versionCode, String versionName) {
		// Strings 0 and 1 are the android attribute names, in the order of the resource map below.
		List<String> strings = new ArrayList<String>();
		for (String s : new String[] { "versionCode", "versionName", "android", "http://schemas.android.com/apk/res/android",
				"manifest", "package", pkg, versionName }) {
			strings.add(s);
		}
		ByteArrayOutputStream pool = new ByteArrayOutputStream();
		ByteArrayOutputStream chars = new ByteArrayOutputStream();
		for (String s : strings) {
			le(pool, chars.size(), 4);
			le(chars, s.length(), 2);
			for (char ch : s.toCharArray()) {
				le(chars, ch, 2);
			}
			le(chars, 0, 2);
		}
		while (chars.size() % 4 != 0) {
			chars.write(0);
		}
		ByteArrayOutputStream x = new ByteArrayOutputStream();
		// string pool (UTF-16)
		chunk(x, 0x0001, 28, 28 + pool.size() + chars.size());
		le(x, strings.size(), 4);
		le(x, 0, 4);
		le(x, 0, 4);
		le(x, 28 + pool.size(), 4);
		le(x, 0, 4);
		x.write(pool.toByteArray(), 0, pool.size());
		x.write(chars.toByteArray(), 0, chars.size());
		// resource map: android:versionCode, android:versionName
		chunk(x, 0x0180, 8, 16);
		le(x, 0x0101021b, 4);
		le(x, 0x0101021c, 4);
		// start namespace android
		node(x, 0x0100, 24);
		le(x, 2, 4);
		le(x, 3, 4);
		// start element manifest with its three attributes
		node(x, 0x0102, 36 + 3 * 20);
		le(x, -1, 4);
		le(x, 4, 4);
		le(x, 20, 2);
		le(x, 20, 2);
		le(x, 3, 2);
		le(x, 0, 2);
		le(x, 0, 2);
		le(x, 0, 2);
		attribute(x, 3, 0, -1, 0x10, versionCode);
		attribute(x, 3, 1, 7, 0x03, 7);
		attribute(x, -1, 5, 6, 0x03, 6);
		// end element, end namespace
		node(x, 0x0103, 24);
		le(x, -1, 4);
		le(x, 4, 4);
		node(x, 0x0101, 24);
		le(x, 2, 4);
		le(x, 3, 4);
		ByteArrayOutputStream doc = new ByteArrayOutputStream();
		chunk(doc, 0x0003, 8, 8 + x.size());
		doc.write(x.toByteArray(), 0, x.size());
		return doc.toByteArray();
	}

	private static void node(ByteArrayOutputStream out, int type, int size) {
		chunk(out, type, 16, size);
		le(out, 1, 4); // line number
		le(out, -1, 4); // no comment
	}

	private static void attribute(ByteArrayOutputStream out, int ns, int name, int raw, int dataType, int data) {
		le(out, ns, 4);
		le(out, name, 4);
		le(out, raw, 4);
		le(out, 8, 2);
		out.write(0);
		out.write(dataType);
		le(out, data, 4);
	}

	private static void chunk(ByteArrayOutputStream out, int type, int headerSize, int size) {
		le(out, type, 2);
		le(out, headerSize, 2);
		le(out, size, 4);
	}

	private static void le(ByteArrayOutputStream out, int v, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(v >>> (8 * i));
		}
	}
}
