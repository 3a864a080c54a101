package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the stats server that common.api reports app use to, which can't be had here.
 * It serves HTTPS with the certificate in stubs/stats.p12 (given as javax.net.ssl.keyStore), takes
 * POST on the path that api uses, reads the UTF-8 form and keeps and prints each report:
 * app_id, app_ver, use_id, the referer and the User-Agent.
 */
public class StatsServer {

	public final List<Map<String, String>> s_reports = new CopyOnWriteArrayList<>();
	private final HttpsServer s_server;

	public StatsServer(int port) throws Exception {
		s_server = HttpsServer.create(new InetSocketAddress(port), 0);
		s_server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		s_server.createContext("/common/app/V1/use", this::receive);
		s_server.start();
	}

	private void receive(HttpExchange p_exchange) throws IOException {
		if (!"POST".equals(p_exchange.getRequestMethod())) {
			p_exchange.sendResponseHeaders(405, -1);
			p_exchange.close();
			return;
		}
		Map<String, String> l_report = new LinkedHashMap<>();
		String l_body = new String(p_exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String l_pair : l_body.split("&")) {
			String[] l_kv = l_pair.split("=", 2);
			l_report.put(URLDecoder.decode(l_kv[0], StandardCharsets.UTF_8), l_kv.length > 1 ? URLDecoder.decode(l_kv[1], StandardCharsets.UTF_8) : "");
		}
		l_report.put("referer", p_exchange.getRequestHeaders().getFirst("referer"));
		l_report.put("User-Agent", p_exchange.getRequestHeaders().getFirst("User-Agent"));
		s_reports.add(l_report);
		System.out.println(l_report);
		p_exchange.sendResponseHeaders(200, -1);
		p_exchange.close();
	}

	public void stop() {
		s_server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new StatsServer(443);
	}
}
