package common;

import static org.junit.Assert.assertEquals;

import java.util.Map;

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
}
