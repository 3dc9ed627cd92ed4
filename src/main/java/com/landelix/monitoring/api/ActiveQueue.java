/*
 * Holds one queue's routing settings (location, browser, spillover queue name and redirect flag)
 * and copies them to and from a SimpleDB item named after the queue. update reads attribute
 * name/value pairs into the fields, and save writes them back. Both replace a null spillover name
 * with NO_QUEUE, so save never stores a null spillover. The approximate message count is kept only
 * in memory, because save does not write it.
 */
package com.landelix.monitoring.api;

import com.landelix.core.util.Log;
import com.landelix.core.util.SDBUtils;
import com.landelix.runner.api.AgentBrowser;
import com.landelix.runner.api.AgentLocation;
import com.xerox.amazonws.sdb.Domain;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.SDBException;

import java.util.List;

public class ActiveQueue {
	private static final Log LOG = new Log();

	private String queueName;
	private AgentLocation location;
	private AgentBrowser browser;
	/**
	 * Transient, and not written by save, so it holds only whatever a caller last passed to the
	 * setter.
	 */
	private transient int approximateNumberOfMessages;
	private String spilloverQueueName = null;
	private boolean redirect = false;

	/**
	 * Marker spillover name that update and save put in place of a missing or null spillover
	 * queue.
	 */
	public static final String NO_QUEUE = "__NONE__";

	public ActiveQueue() {}
	
	/**
	 * The queue name is set before update so the object is complete once built; attrs must not be
	 * null, since update loops over it.
	 */
	public ActiveQueue(String queueName, List<ItemAttribute> attrs) {
		this.queueName = queueName;
		update(attrs);
	}
	
	public void update(List<ItemAttribute> attrs) {
		for(ItemAttribute attr : attrs) {
			String name = attr.getName();
			String value = attr.getValue();
			
			if("location".equals(name)) {
				// An empty value maps to a null location, matching save, which writes "" when
				// location is null.
				this.setLocation(value.isEmpty() ? null : AgentLocation.valueOf(value));
			} else if("browser".equals(name)) {
				this.setBrowser(value.isEmpty() ? null : AgentBrowser.valueOf(value));
			} else if("spillover".equals(name)) {
				setSpilloverQueueName(value);
			} else if("redirect".equals(name)) {
				// Only the exact string "t" gives true; "true", "T" or an empty value all give
				// false.
				setRedirect("t".equals(value));
			}
		}
		// Runs after the loop, so a list with no spillover attribute leaves an earlier value in
		// place, or NO_QUEUE if none was ever set.
		if(spilloverQueueName == null)
		{
			spilloverQueueName = NO_QUEUE;
		}
	}
	
	public void save(Domain domain) throws SDBException {
		if(spilloverQueueName == null)
		{
			spilloverQueueName = NO_QUEUE;
		}
		// The location is written as "" when null so update reads it back as null, and the item is
		// picked by queueName.
		SDBUtils.newAttributeBuilder()
			.addAttribute("location", location != null ? location.toString() : "")
			.addAttribute("browser", browser)
			.addAttribute("spillover", spilloverQueueName)
			.addAttribute("redirect", redirect)
			.store(domain.getItem(queueName));
	}
		
	public AgentLocation getLocation() {
		return location;
	}

	public void setLocation(AgentLocation location) {
		this.location = location;
	}

	public AgentBrowser getBrowser() {
		return browser;
	}

	public void setBrowser(AgentBrowser browser) {
		this.browser = browser;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public int getApproximateNumberOfMessages() {
		return approximateNumberOfMessages;
	}

	public void setApproximateNumberOfMessages(int approximateNumberOfMessages) {
		this.approximateNumberOfMessages = approximateNumberOfMessages;
	}

	public String getSpilloverQueueName() {
		return spilloverQueueName;
	}

	public void setSpilloverQueueName(String spilloverQueueName) {
		this.spilloverQueueName = spilloverQueueName;
	}
	
	public boolean isRedirect() {
		return redirect;
	}
	
	// same as isRedirect, in get-style form
	public boolean getRedirect() {
		return redirect;
	}

	public void setRedirect(boolean redirect) {
		this.redirect = redirect;
	}
}
