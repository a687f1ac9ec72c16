/*
 * Creates one probe from a host, timeouts, expected status code and strategy.
 */
package net.alletec;

import probestrategy.ProbeStrategy;

public interface ProbeFactory {

	sf.a0_2 createProbe(final String host, final int connectTimeout, final int readTimeout, final int expectedCode, final ProbeStrategy probeStrategy);

}
