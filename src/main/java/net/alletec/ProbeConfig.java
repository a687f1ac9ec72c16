/*
 * Holds the settings for one connectivity probe in final fields: URL, port, timeouts, expected
 * status code, retry count, strategy and the factory that creates the probe. Values normally come
 * from ProbeConfigBuilder, whose fields start at defaults and are copied once when build runs; the
 * eight-argument constructor sets them directly.
 */
package net.alletec;

import probefactory.DefaultProbeFactory;
import probestrategy.DefaultProbeStrategy;
import probestrategy.ProbeStrategy;

public final class ProbeConfig {


	// Connect timeout in ms
	public final int connectTimeoutMs;
	// Probe URL
	public final String url;
	// Probe port
	public final int port;
	// Read timeout in ms
	public final int readTimeoutMs;
	// Expected status code value
	public final int expectedStatusCode;
	// Strategy handed to the probe
	public final ProbeStrategy strategy;
	// Creates the probe
	public final ProbeFactory probeFactory;
	public final int retries;

	/**
	 * Only url and readTimeoutMs have setters, so the other settings are changed by assigning the
	 * public fields directly before build.
	 */
	public static final class ProbeConfigBuilder {

		/**
		 * Defaults are no retries, 2000 ms for both timeouts, port 80, and status 204 expected
		 * from the default URL.
		 */
		public int retries = 0;
		public int connectTimeoutMs = 2000;
		public String url = "http://clients3.google.com/generate_204";
		public int port = 80;
		public int readTimeoutMs = 2000;
		public int expectedStatusCode = 204;
		public ProbeStrategy strategy = new DefaultProbeStrategy();
		public ProbeFactory probeFactory = new DefaultProbeFactory();

		/**
		 * Each call returns a new ProbeConfig; later changes to the builder leave built configs
		 * unchanged, though strategy and factory objects are shared by reference.
		 */
		public ProbeConfig build() {
			return new ProbeConfig(this);
		}


		public ProbeConfigBuilder setUrl(String url) {
			this.url = url;
			return this;
		}

		public ProbeConfigBuilder setReadTimeoutMs(int readTimeoutMs) {
			this.readTimeoutMs = readTimeoutMs;
			return this;
		}
	}

	public ProbeConfig(int retries, int connectTimeoutMs, String url, int port, int readTimeoutMs, int expectedStatusCode, ProbeStrategy strategy, ProbeFactory probeFactory) {
		this.retries = retries;
		this.connectTimeoutMs = connectTimeoutMs;
		this.url = url;
		this.port = port;
		this.readTimeoutMs = readTimeoutMs;
		this.expectedStatusCode = expectedStatusCode;
		this.strategy = strategy;
		this.probeFactory = probeFactory;
	}

	public ProbeConfig(ProbeConfigBuilder b) {
		this(b.retries, b.connectTimeoutMs, b.url, b.port, b.readTimeoutMs, b.expectedStatusCode, b.strategy, b.probeFactory);
	}

	public static ProbeConfigBuilder newBuilder() {
		return new ProbeConfigBuilder();
	}


	public ProbeStrategy getStrategy() {
		return strategy;
	}

	public String getUrl() {
		return url;
	}


	public int getExpectedStatusCode() {
		return expectedStatusCode;
	}

	public int getPort() {
		return port;
	}

	public ProbeFactory getProbeFactory() {
		return probeFactory;
	}

	public int getReadTimeoutMs() {
		return readTimeoutMs;
	}
}
