// Stand-in for the https side of the app's servers, written for this project's tests and runs: a TLS listener on the
// content server's address, port 443, that hands each connection's bytes to the plain content server and back, so
// https://<host>/... gets the same answers as http://<host>/... Its certificate
// (self-signed, for the .example names of stubs/hosts) is in tls.jks beside this file, made once with keytool
// -genkeypair -keystore tls.jks -storetype JKS -storepass contentserver -alias contentserver -keyalg RSA -validity 36500
// -ext san=dns:...; the same file, with the certificate also as entry "trusted", is the test JVM's trust store
// (pom.xml's argLine). ContentServer.start starts it.
package contentserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class TlsServer {
	private static final char[] PASSWORD = "contentserver".toCharArray();

	/** Starts the listener for the plain server at plain in daemon threads; a port already taken is reported and left alone. */
	static void start(InetSocketAddress plain) throws IOException {
		ServerSocket listener;
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("contentserver.catalogue",
				"stubs/contentserver/catalogue.json")).resolveSibling("tls.jks"))) {
			KeyStore keys = KeyStore.getInstance("JKS");
			keys.load(in, PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, PASSWORD);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			listener = tls.getServerSocketFactory().createServerSocket(443, 50, plain.getAddress());
		} catch (BindException e) {
			System.err.println("contentserver: https port 443 is taken (" + e.getMessage() + ")");
			return;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		daemon(() -> {
			while (true) {
				Socket client = listener.accept();
				daemon(() -> {
					Socket server;
					try {
						server = new Socket(plain.getAddress(), plain.getPort());
					} catch (IOException e) {
						client.close();
						throw e;
					}
					daemon(() -> pipe(server, client));
					pipe(client, server);
				});
			}
		});
	}

	interface Job {
		void run() throws IOException;
	}

	static void daemon(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
				// the connection ended
			}
		}, "contentserver-tls");
		t.setDaemon(true);
		t.start();
	}

	/** Copies from's bytes to to until either side ends, then closes both. */
	static void pipe(Socket from, Socket to) throws IOException {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} finally {
			from.close();
			to.close();
		}
	}
}
