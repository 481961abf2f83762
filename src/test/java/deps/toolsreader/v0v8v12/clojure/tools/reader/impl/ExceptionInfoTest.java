/*
 * Tests ExceptionInfo by swapping the root values of the Vars in the NS namespace that its methods
 * consult, then checking message, data, cause, toString, stack-trace printing, clone and main. The
 * with helper always restores each root afterwards, so bindings never leak between tests. An
 * unbound Var makes the matching method throw UnsupportedOperationException.
 */
package deps.toolsreader.v0v8v12.clojure.tools.reader.impl;

import clojure.lang.AFn;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.Var;
import org.junit.Test;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import static org.junit.Assert.*;

public class ExceptionInfoTest {
	private static final String NS = "deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo";
	/**
	 * Parsed once and shared, so the equality and identity checks all compare against the same
	 * map.
	 */
	private static final IPersistentMap DATA = (IPersistentMap)RT.readString("{:line 3}");

	/**
	 * Reads and then evaluates a Clojure form through clojure.core/eval, yielding for example a
	 * function value to install as a Var root.
	 */
	private static Object clj(String code) {
		return RT.var("clojure.core", "eval").invoke(RT.readString(code));
	}

	/** Runs body with the named Var's root set to root (null unbinds it), then restores the root. */
	private static void with(String name, Object root, Runnable body) {
		Var v = RT.var(NS, name);
		// Captured before any change so the finally block can put it back even when the body's
		// assertion fails.
		Object saved = v.getRawRoot();
		if (root == null) v.unbindRoot(); else v.bindRoot(root);
		try {
			body.run();
		} finally {
			// Runs on every exit path, so nested calls unwind in reverse order and leave the outer
			// binding intact.
			v.bindRoot(saved);
		}
	}

	/**
	 * Returns everything printStackTrace writes to a PrintWriter as a single string.
	 */
	private static String printed(ExceptionInfo e) {
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out, true));
		return out.toString();
	}

	@Test
	public void carriesMessageAndData() {
		try {
			throw new ExceptionInfo("bad token", DATA);
		} catch (ExceptionInfo e) {
			assertEquals("bad token", e.getMessage());
			assertEquals(DATA, e.getData());
			// getData hands back the very object held in the public data field.
			assertSame(e.getData(), e.data);
		}
	}

	@Test
	public void carriesCause() {
		Throwable cause = new IllegalStateException("root");
		ExceptionInfo e = new ExceptionInfo("eof", DATA, cause);
		assertSame(cause, e.getCause());
		assertTrue(printed(e).contains("Caused by: java.lang.IllegalStateException: root"));
	}

	@Test
	public void reboundVarAppliesAtOnceAndUnbindingFallsBack() {
		final ExceptionInfo e = new ExceptionInfo("eof", DATA);
		with("-toString", clj("(fn [e] (str (.getMessage e) \" at \" (.data e)))"),
				() -> assertEquals("eof at {:line 3}", e.toString()));
		// With the root restored, toString falls back to the class name, ": ", then the message.
		assertEquals(NS + ": eof", e.toString());
	}

	@Test
	public void printStackTraceToWriterPrefersWriterThenGenericThenOwn() {
		final ExceptionInfo e = new ExceptionInfo("eof", DATA);
		// Nesting shows the precedence: -printStackTrace-PrintWriter wins, then -printStackTrace,
		// and with neither rebound the class's own trace output appears.
		with("-printStackTrace", clj("(fn [e w] (.print w \"generic\"))"), () -> {
			with("-printStackTrace-PrintWriter", clj("(fn [e w] (.print w \"writer\"))"),
					() -> assertEquals("writer", printed(e)));
			assertEquals("generic", printed(e));
		});
		assertTrue(printed(e).startsWith(NS + ": eof"));
	}

	@Test
	public void unboundInitGetDataCloneAndMainThrow() {
		with("-init", null, () -> {
			try {
				new ExceptionInfo("eof", DATA);
				fail();
			} catch (UnsupportedOperationException expected) {
			}
		});
		final ExceptionInfo e = new ExceptionInfo("eof", DATA);
		with("-getData", null, () -> {
			try {
				e.getData();
				fail();
			} catch (UnsupportedOperationException expected) {
			}
		});
		// Catching Throwable and comparing exact classes rules out any subclass of
		// CloneNotSupportedException.
		try {
			e.clone();
			fail();
		} catch (Throwable t) {
			assertEquals(CloneNotSupportedException.class, t.getClass());
		}
		try {
			ExceptionInfo.main(new String[0]);
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void mainHandsArgsToBoundMain() {
		final Object[] seen = new Object[1];
		// This AFn's applyTo stores the argument seq it receives; the one-slot array lets the
		// lambda pass it out.
		with("-main", new AFn() {
			public Object applyTo(ISeq args) {
				seen[0] = args;
				return null;
			}
		}, () -> ExceptionInfo.main(new String[]{"a", "b"}));
		// The String[] reaches -main as a seq equal to the list ("a", "b").
		assertEquals(Arrays.asList("a", "b"), seen[0]);
	}
}
