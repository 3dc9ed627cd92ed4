/*
 * Lifecycle states of a monitoring agent, stored and parsed by name.
 */
package com.landelix.monitoring.api;

public enum MonitoringAgentState {
	STARTING,
	RUNNING,
	PAUSING,
	PAUSED,
	STOPPING,
	STOPPED
}
