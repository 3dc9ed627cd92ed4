/*
 * Keeps one monitoring agent's health number and lifecycle state in step with a SimpleDB item. The
 * Item constructor loads both values through refreshItem. The id-and-domain constructor does not
 * read the store: it starts the agent as STARTING with a random health. saveItem writes both
 * values back to the item.
 */
package com.landelix.monitoring.api;

import com.xerox.amazonws.sdb.Domain;
import com.xerox.amazonws.sdb.Item;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.SDBException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MonitoringAgent {
	private String id;
	private int health;
	private MonitoringAgentState state;
	private Item item;
	
	public MonitoringAgent(Item item) throws SDBException {
		this.item = item;
		this.id = item.getIdentifier();
		refreshItem();
	}
	
	public MonitoringAgent(String id, Domain domain) {
		try {
			this.item = domain.getItem(id);
		} catch (SDBException e) {
			e.printStackTrace();
		}
		this.id = id;
		// nextInt(100) gives a starting health from 0 to 99.
		this.health = new Random().nextInt(100);
		this.state = MonitoringAgentState.STARTING;
	}

	public void saveItem() throws SDBException {
		ArrayList<ItemAttribute> attrs = new ArrayList<ItemAttribute>();
		attrs.add(new ItemAttribute("health", String.valueOf(health), true));
		// state must be set before saving, as toString is called on it.
		attrs.add(new ItemAttribute("state", this.state.toString(), true));
		item.putAttributes(attrs);
	}
	
	public void refreshItem() throws SDBException {
		List<ItemAttribute> attrs = item.getAttributes();
		for(ItemAttribute attr : attrs) {
			if(attr.getName().equals("health")) {
				// A health value that is not an integer throws NumberFormatException; names other
				// than health and state are skipped.
				health = Integer.parseInt(attr.getValue());
			} else if(attr.getName().equals("state")) {
				state = MonitoringAgentState.valueOf(attr.getValue());
			}
		}
	}
	
	public String getId() {
		return id;
	}
	
	public int getHealth() {
		return health;
	}
	
	public void setHealth(int health) {
		this.health = health;
	}
	
	public MonitoringAgentState getState() {
		return state;
	}
	
	public void setState(MonitoringAgentState state) {
		this.state = state;
	}
}
