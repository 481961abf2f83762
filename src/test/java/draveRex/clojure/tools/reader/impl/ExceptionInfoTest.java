/*
 * Checks that this packaged ExceptionInfo needs no setup and keeps the message, data map and cause
 * passed to its three-argument constructor.
 */
package draveRex.clojure.tools.reader.impl;

import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import org.junit.Test;

import static org.junit.Assert.*;

public class ExceptionInfoTest {
	@Test
	public void loadsOwnNamespaceAndCarriesMessageDataAndCause() {
		IPersistentMap data = (IPersistentMap)RT.readString("{:col 7}");
		Throwable cause = new IllegalStateException("root");
		ExceptionInfo e = new ExceptionInfo("eof", data, cause);
		assertEquals("eof", e.getMessage());
		assertEquals(data, e.getData());
		assertSame(cause, e.getCause());
	}
}
