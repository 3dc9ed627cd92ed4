/*
 * Holds one shared constant, a page-view multiplier set to ten.
 */
package com.landelix.monitoring.api;

public interface MonitoringConstants {
	int PAGE_VIEW_MULTIPLIER = 10;
}
