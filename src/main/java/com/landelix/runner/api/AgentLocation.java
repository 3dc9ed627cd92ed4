package com.landelix.runner.api;

/**
 * Where an agent runs; stored by name.
 */
public enum AgentLocation {
	US_EAST,
	US_WEST,
	EU_WEST
}
