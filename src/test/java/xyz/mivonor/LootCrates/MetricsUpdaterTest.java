/*
 * Runs metrics reporting and the update check against an HTTP server on a free local port. The
 * server records each request as method, URI and body, and answers with files, or with OK while
 * files is null. Each test points the metrics url or the Updater host at that port before start,
 * because ServerTestBase.start writes its disabling configs only when those files are missing.
 */
package xyz.mivonor.LootCrates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Metrics and the update check against a local server. */
public class MetricsUpdaterTest extends ServerTestBase {
	private HttpServer server;

	private final List<String> requests = new ArrayList<String>();

	private String files;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			final Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			// The \A delimiter makes next return the whole body as one token; an empty body has no
			// token, hence the hasNext check.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (body.hasNext() ? body.next() : ""));
			final byte[] answer = (files != null ? files : "OK").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	@After
	public void stopServing() {
		server.stop(0);
	}

	@Test
	public void metricsReportOnStartAndEveryQuarterHourUnlessOptedOut() throws Exception {
		final String url = "url: http://localhost:" + server.getAddress().getPort() + "\n";
		write("plugins/PluginMetrics/config.yml", url);
		start();
		tick();
		final String guid = YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/PluginMetrics/config.yml"))
				.getString("guid");
		// tick runs the report scheduled with delay 0, and exactly one report has been sent.
		assertEquals(1, requests.size());
		assertTrue(requests.get(0), requests.get(0).startsWith("POST /plugin/LootCrates {\"plugin\":\"LootCrates\""));
		assertTrue(requests.get(0), requests.get(0).contains("\"guid\":\"" + guid + "\""));
		// 18000 ticks is PING_INTERVAL, 15 × 60 × 20, so exactly one more report follows.
		Bukkit.getScheduler().advance(18000);
		assertEquals(2, requests.size());

		// After opt-out, a fresh start sends nothing, and the count stays at 2.
		write("plugins/PluginMetrics/config.yml", "opt-out: true\n" + url);
		start();
		tick();
		assertEquals(2, requests.size());
	}

	@Test
	public void anotherVersionInTheNewestFileIsLogged() throws Exception {
		write("plugins/Updater/config.yml", "host: http://localhost:" + server.getAddress().getPort() + "\n");
		// The newest file is the last in the list, so v1.2, not v0.9, is compared with the
		// plugin's 1.0 and reported with its game version.
		files = "[{\"name\":\"LootCrates v0.9\",\"gameVersion\":\"CB 1.7.9\"},{\"name\":\"LootCrates v1.2\",\"gameVersion\":\"CB 1.8\"}]";
		start();
		tick();
		assertEquals("GET /servermods/files?projectIds=80342 ", requests.get(0));
		assertTrue(log.contains("New version v1.2 for CB 1.8 is available now!"));

		log.clear();
		files = "[{\"name\":\"LootCrates v1.0\",\"gameVersion\":\"CB 1.8\"}]";
		start();
		tick();
		// Equal versions give NO_UPDATE. This line is Updater's own announce line, and "New
		// version" is not logged.
		assertTrue(log.contains("Update check: NO_UPDATE"));
		assertFalse(log.toString().contains("New version"));
	}
}
