/*
 * Checks what ActiveQueue and MonitoringAgent store in SimpleDB and read back, against the stub
 * server started once for the class. Tests share one domain and the stub's data, so each uses its
 * own item names; stored turns an item into sorted name=value strings so that attribute order
 * doesn't matter.
 */
package com.landelix.monitoring.api;

import static org.junit.Assert.*;

import com.landelix.runner.api.*;
import com.sun.net.httpserver.HttpServer;
import com.xerox.amazonws.sdb.*;
import org.junit.*;
import stubs.SimpleDBServer;

import java.util.*;
import java.util.stream.Collectors;

public class MonitoringApiTest {
	private static HttpServer server;
	private static Domain domain;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which the next line reads back.
		server = SimpleDBServer.start(0);
		domain = new SimpleDB("id", "key", false, "127.0.0.1", server.getAddress().getPort()).getDomain("test");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/**
	 * A value added instead of replacing would show as an extra entry here.
	 */
	private static List<String> stored(String name) throws Exception {
		return domain.getItem(name).getAttributes().stream().map(attr -> attr.getName() + "=" + attr.getValue()).sorted()
			.collect(Collectors.toList());
	}

	private static ActiveQueue queue(String name, AgentLocation location, String spillover, boolean redirect) {
		ActiveQueue queue = new ActiveQueue();
		queue.setQueueName(name);
		queue.setLocation(location);
		queue.setBrowser(AgentBrowser.CHROME);
		queue.setSpilloverQueueName(spillover);
		queue.setRedirect(redirect);
		return queue;
	}

	@Test
	public void queueSaveStoresSettingsAndASecondSaveReplacesThem() throws Exception {
		queue("q1", AgentLocation.US_EAST, null, false).save(domain);
		// A null spillover is stored as the marker __NONE__, not as an empty value, and false is
		// stored as f.
		assertEquals(Arrays.asList("browser=CHROME", "location=US_EAST", "redirect=f", "spillover=__NONE__"), stored("q1"));
		queue("q1", null, "spill", true).save(domain);
		// The list still has four entries, so the second save replaced each value; the null
		// location was stored as an empty string and reads back as null.
		assertEquals(Arrays.asList("browser=CHROME", "location=", "redirect=t", "spillover=spill"), stored("q1"));
		assertNull(new ActiveQueue("q1", domain.getItem("q1").getAttributes()).getLocation());
	}

	@Test
	public void queueLoadReadsSavedSettingsBack() throws Exception {
		queue("q2", AgentLocation.EU_WEST, "spill", true).save(domain);
		ActiveQueue loaded = new ActiveQueue("q2", domain.getItem("q2").getAttributes());
		assertEquals("EU_WEST CHROME spill true", loaded.getLocation() + " " + loaded.getBrowser() + " " + loaded.getSpilloverQueueName() + " " + loaded.isRedirect());
	}

	@Test
	public void queueUpdateDefaultsSpilloverTakesOnlyTIgnoresUnknownNamesAndRejectsUnknownLocations() {
		// These attributes are built in memory without the server: redirect is true only for t, so
		// true reads as false, and the unknown color attribute is skipped.
		ActiveQueue loaded = new ActiveQueue("q3", Arrays.asList(new ItemAttribute("redirect", "true", true),
			new ItemAttribute("color", "red", true)));
		assertEquals(ActiveQueue.NO_QUEUE, loaded.getSpilloverQueueName());
		assertFalse(loaded.isRedirect());
		// A stored location that names no AgentLocation constant fails the update, rather than
		// being skipped like an unknown attribute.
		assertThrows(IllegalArgumentException.class, () -> loaded.update(Arrays.asList(new ItemAttribute("location", "MARS", true))));
	}

	@Test
	public void agentRegisterStartsAndSaveReplacesStoredHealthAndState() throws Exception {
		MonitoringAgent agent = new MonitoringAgent("a1", domain);
		assertEquals(MonitoringAgentState.STARTING, agent.getState());
		assertTrue(agent.getHealth() >= 0 && agent.getHealth() < 100);
		agent.saveItem();
		assertEquals(Arrays.asList("health=" + agent.getHealth(), "state=STARTING"), stored("a1"));
		agent.setState(MonitoringAgentState.PAUSED);
		agent.saveItem();
		assertEquals(Arrays.asList("health=" + agent.getHealth(), "state=PAUSED"), stored("a1"));
	}

	@Test
	public void agentLoadReadsItBackAndRefreshSeesALaterSave() throws Exception {
		MonitoringAgent registered = new MonitoringAgent("a2", domain);
		registered.saveItem();
		MonitoringAgent loaded = new MonitoringAgent(domain.getItem("a2"));
		assertEquals(registered.getHealth(), loaded.getHealth());
		assertEquals(MonitoringAgentState.STARTING, loaded.getState());
		registered.setState(MonitoringAgentState.RUNNING);
		registered.saveItem();
		// refreshItem re-reads the item, so the loaded copy picks up a save made through another
		// object.
		loaded.refreshItem();
		assertEquals(MonitoringAgentState.RUNNING, loaded.getState());
	}

	@Test
	public void agentLoadOfAnEmptyItemLeavesHealthZeroAndNoStateAndRejectsAHealthThatIsNotANumber() throws Exception {
		// Item a3 was never written, so loading finds no attributes.
		MonitoringAgent loaded = new MonitoringAgent(domain.getItem("a3"));
		assertEquals(0, loaded.getHealth());
		assertNull(loaded.getState());
		domain.getItem("a3").putAttributes(Arrays.asList(new ItemAttribute("health", "high", true)));
		assertThrows(NumberFormatException.class, loaded::refreshItem);
	}
}
