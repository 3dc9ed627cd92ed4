package com.landelix.runner.api;

/**
 * The browser an agent drives; stored by name.
 */
public enum AgentBrowser {
	FIREFOX,
	CHROME,
	IE
}
