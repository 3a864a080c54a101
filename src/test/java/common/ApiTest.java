/*
 * Checks the use report of common.api against the StatsServer stub on port 443: one sendAppUse
 * call must deliver exactly one report carrying the app id, the version as text, the use id and
 * the referer and User-Agent headers. A second call with nothing listening must not throw, and a
 * raw TLS socket checks that the client closes its connection.
 */
package common;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.SSLServerSocketFactory;

import org.junit.Test;

import stats.StatsServer;

public class ApiTest {

	@Test
	public void sendAppUseReachesStatsServerAndSwallowsFailure() throws Exception {
		api l_api = new api("FREE", "itotsuka.additive_encyclopedia");
		StatsServer l_server = new StatsServer(443);
		try {
			l_api.sendAppUse(8, "device-1");
		} finally {
			l_server.stop();
		}
		assertEquals(1, l_server.s_reports.size());
		assertEquals(Map.of("app_id", "itotsuka.additive_encyclopedia", "app_ver", "8", "use_id", "device-1",
				"referer", "itotsuka.additive_encyclopedia", "User-Agent", "device-1"), l_server.s_reports.get(0));

		// nothing listens now: the failure is swallowed
		l_api.sendAppUse(8, "device-1");
	}

	@Test
	public void sendAppUseClosesItsConnection() throws Exception {
		try (ServerSocket l_server = SSLServerSocketFactory.getDefault().createServerSocket(443)) {
			Thread l_send = new Thread(() -> new api("FREE", "itotsuka.additive_encyclopedia").sendAppUse(8, "device-1"));
			l_send.start();
			try (Socket l_socket = l_server.accept()) {
				l_socket.setSoTimeout(5000);
				l_socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
				// join has a timeout and readAllBytes returns only at end of stream, so an
				// unclosed connection fails through the 5000 ms socket timeout instead of hanging.
				l_send.join(5000);
				// the request is read to its end: the client has closed the connection
				l_socket.getInputStream().readAllBytes();
			}
		}
	}
}
