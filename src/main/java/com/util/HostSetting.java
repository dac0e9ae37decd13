/*
 * Reads the sjzmj.host system property to redirect the hosts the client connects to, either a bare
 * host name or the host part of a URL.
 */
package com.util;

/**
 * The setting that points the hosts the code names at another machine: system property
 * sjzmj.host (for example 127.0.0.1). Unset, every host stays as the code gives it.
 */
public final class HostSetting {
	public static String host(String name) {
		return System.getProperty("sjzmj.host", name);
	}

	/** The URL with its host replaced by the setting */
	public static String map(String url) {
		String override = System.getProperty("sjzmj.host");
		return override == null ? url : url.replaceFirst("^(\\w+://)[^/:]+", "$1" + override);
	}
}
