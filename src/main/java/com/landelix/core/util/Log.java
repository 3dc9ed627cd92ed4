package com.landelix.core.util;

/**
 * Logger handle for the library's classes.
 */
public class Log {
}
