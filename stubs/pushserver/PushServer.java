// Stand-in for the push server of version B's MINA client (package mina: MinaManager, ClientIoHandler), which did
// not come with the code; written for this project's tests. Version C's client (com.tellelix.mina.MinaConnector) speaks
// the same protocol but sends no receipts. An Apache MINA 2.0.19 NioSocketAcceptor with the text-line
// codec the client uses (UTF-8, lines up to 10240 characters), on the address that minaHost of the app's
// src/main/assets/mina.properties resolves to (stubs/hosts) and its minaPort (-Dpushserver.properties=<file> names
// another properties file). Tests start it in their JVM; it keeps no canned answers:
// - the first line of a connection is the client's TPushUser (ClientIoHandler.sessionOpened): the session is kept
//   under its phoneImei and answered with a connection notice {"msg":"连接通知","phoneImei":...};
// - push(imei, message) sends a TPushMessage to the user's session;
// - every later line is a TPushMessage sent back as a receipt (messageStatu "1" from ClientIoHandler on arrival,
//   "2" from ABusinessDistributeActivity): receipts(nid) gives the statuses seen for a message.
package pushserver;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import mina.TPushMessage;
import mina.TPushUser;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public final class PushServer extends IoHandlerAdapter {
	private static final String USER = "pushserver.user";
	private static final Gson GSON = new Gson();
	private static NioSocketAcceptor acceptor;
	/** phoneImei -> the session of its latest connection. */
	private static final Map<String, IoSession> SESSIONS = Collections.synchronizedMap(new HashMap<String, IoSession>());
	/** nid of a message -> the statuses its receipts carried, in order of arrival. */
	private static final Map<Integer, List<String>> RECEIPTS = Collections.synchronizedMap(new LinkedHashMap<Integer, List<String>>());
	private static final AtomicInteger NID = new AtomicInteger();

	/** Starts listening on minaHost:minaPort; a second call does nothing. */
	public static synchronized void start() throws IOException {
		if (acceptor != null) {
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("pushserver.properties", "src/main/assets/mina.properties"))) {
			p.load(in);
		}
		InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(p.getProperty("minaHost")),
				Integer.parseInt(p.getProperty("minaPort")));
		TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8);
		codec.setDecoderMaxLineLength(1024 * 10);
		codec.setEncoderMaxLineLength(1024 * 10);
		NioSocketAcceptor a = new NioSocketAcceptor();
		a.setReuseAddress(true);
		a.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		a.setHandler(new PushServer());
		a.bind(address);
		acceptor = a;
	}

	/** Closes every connection and the port. */
	public static synchronized void stop() {
		if (acceptor != null) {
			acceptor.unbind();
			acceptor.dispose(true);
			acceptor = null;
			SESSIONS.clear();
		}
	}

	/** The user connected under this IMEI, or null. */
	public static TPushUser user(String imei) {
		IoSession s = SESSIONS.get(imei);
		return s != null && s.isConnected() ? (TPushUser) s.getAttribute(USER) : null;
	}

	/**
	 * Sends the message to the user connected under this IMEI, with a new nid, the target IMEI and the send time.
	 * Returns the nid, or -1 when that user is not connected.
	 */
	public static int push(String imei, TPushMessage message) {
		IoSession s = SESSIONS.get(imei);
		if (s == null || !s.isConnected()) {
			return -1;
		}
		message.setNid(NID.incrementAndGet());
		message.setMessageToimei(imei);
		message.setMessageSendTime(now());
		s.write(GSON.toJson(message));
		return message.getNid();
	}

	/** The statuses of the receipts received so far for message nid. */
	public static List<String> receipts(int nid) {
		List<String> r = RECEIPTS.get(nid);
		return r == null ? new ArrayList<String>() : new ArrayList<String>(r);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		String line = (String) message;
		if (session.getAttribute(USER) == null) {
			TPushUser user = GSON.fromJson(line, TPushUser.class);
			user.setPhoneIp(((InetSocketAddress) session.getRemoteAddress()).getAddress().getHostAddress());
			user.setPhoneOnlinetime(now());
			session.setAttribute(USER, user);
			SESSIONS.put(user.getPhoneImei(), session);
			Map<String, String> notice = new LinkedHashMap<String, String>();
			notice.put("msg", "连接通知");
			notice.put("phoneImei", user.getPhoneImei());
			session.write(GSON.toJson(notice));
			return;
		}
		TPushMessage receipt = GSON.fromJson(line, TPushMessage.class);
		synchronized (RECEIPTS) {
			List<String> statuses = RECEIPTS.get(receipt.getNid());
			if (statuses == null) {
				statuses = new ArrayList<String>();
				RECEIPTS.put(receipt.getNid(), statuses);
			}
			statuses.add(receipt.getMessageStatu());
		}
	}

	@Override
	public void sessionClosed(IoSession session) {
		TPushUser user = (TPushUser) session.getAttribute(USER);
		if (user != null) {
			SESSIONS.remove(user.getPhoneImei(), session);
		}
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		cause.printStackTrace();
		session.closeNow();
	}
}
