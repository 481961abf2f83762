/*
 * Gives Clojure code control over an Exception subclass: each Java entry point is a thin shim that
 * asks a namespace-level Var for its function at the moment of the call. The namespace is loaded
 * once, in the static initialiser, which binds those functions. Construction routes through -init,
 * whose result supplies both the superclass arguments and the public data field. Unbound Vars
 * leave the inherited behaviour in place, except for -init, -getData and -main, which throw
 * UnsupportedOperationException.
 */
package draveRex.clojure.tools.reader.impl;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ExceptionInfo extends Exception{
/**
 * Var names are the method names prefixed with a dash. The print overloads add a -void,
 * -PrintWriter or -PrintStream suffix, and a function defined under any other name is not found by
 * this class.
 */
private final static Var initVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-init");
private final static Var mainVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-main");
private final static Var getDataVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-getData");
private final static Var getLocalizedMessageVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-getLocalizedMessage");
private final static Var fillInStackTraceVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-fillInStackTrace");
private final static Var printStackTraceVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-printStackTrace");
private final static Var toStringVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-toString");
private final static Var getMessageVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-getMessage");
private final static Var getCauseVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-getCause");
private final static Var getStackTraceVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-getStackTrace");
private final static Var initCauseVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-initCause");
private final static Var hashCodeVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-hashCode");
private final static Var cloneVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-clone");
private final static Var setStackTraceVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-setStackTrace");
private final static Var equalsVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-equals");
private final static Var printStackTraceVoidVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-printStackTrace-void");
private final static Var printStackTracePrintWriterVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-printStackTrace-PrintWriter");
private final static Var printStackTracePrintStreamVar =
           Var.internPrivate("draveRex.clojure.tools.reader.impl.ExceptionInfo", "-printStackTrace-PrintStream");

static{
	// Runs on first initialisation of the class, which any constructor or static call triggers, so
	// the functions are bound before -init is looked up.
	RT.var("clojure.core", "load").invoke("/draveRex/clojure/tools/reader/impl/ExceptionInfo");
}

/**
 * The message handed to Exception is whatever -init returns, which need not be this argument.
 */
public ExceptionInfo(String message, IPersistentMap data){
	this(initResult(message,data), false);
}

/**
 * Index 0 of element 0 is the message and element 1 is the state. A shorter vector makes RT.nth
 * throw.
 */
private ExceptionInfo(Object initResult, boolean noCause){
	super(((String)RT.nth(RT.nth(initResult, 0), 0)));
	this.data = RT.nth(initResult, 1);
}

public ExceptionInfo(String message, IPersistentMap data, Throwable cause){
	this(initResult(message,data,cause), cause);
}

/**
 * Exception receives the Throwable at position 1 of the first element returned by -init. Nil there
 * records no cause.
 */
private ExceptionInfo(Object initResult, Throwable cause){
	super(((String)RT.nth(RT.nth(initResult, 0), 0)), ((Throwable)RT.nth(RT.nth(initResult, 0), 1)));
	this.data = RT.nth(initResult, 1);
}

/**
 * Public and final, so callers can read the -init state directly without going through getData.
 */
public final Object data;

static private Object initResult(String message, IPersistentMap data){
	final Var v = ExceptionInfo.initVar;
	final Object f =(v.isBound() ? v.get() : null);
	if (f == null) {
		throw new UnsupportedOperationException("clojure.tools.reader.impl.ExceptionInfo/-init not defined");
	}
	return ((IFn)f).invoke(message, data);
}

static private Object initResult(String message, IPersistentMap data, Throwable cause){
	final Var v = ExceptionInfo.initVar;
	final Object f =(v.isBound() ? v.get() : null);
	if (f == null) {
		throw new UnsupportedOperationException("clojure.tools.reader.impl.ExceptionInfo/-init not defined");
	}
	return ((IFn)f).invoke(message,data,cause);
}

/**
 * With -toString unbound, Throwable's toString builds its text from getLocalizedMessage, which
 * uses getMessage. Binding -getMessage alone therefore already changes this fallback output.
 */
public String toString(){
	final Var v = ExceptionInfo.toStringVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((String)((IFn)f).invoke(this)) : super.toString());
}

/**
 * Unlike the value-returning shims, this one discards the function's result, so the bound function
 * alone decides what trace is kept.
 */
public void setStackTrace(StackTraceElement[] stackTrace){
	final Var v = ExceptionInfo.setStackTraceVar;
	final Object f = (v.isBound() ? v.get() : null);
	if (f != null)
		((IFn)f).invoke(this, stackTrace);
	else
		super.setStackTrace(stackTrace);
}

public boolean equals(Object obj){
	final Var v = ExceptionInfo.equalsVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((Boolean)((IFn)f).invoke(this, obj)).booleanValue() : super.equals(obj));
}

public String getMessage(){
	final Var v = ExceptionInfo.getMessageVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((String)((IFn)f).invoke(this)) : super.getMessage());
}

public Throwable getCause(){
	final Var v = ExceptionInfo.getCauseVar;
	final Object f = (v.isBound() ? v.get() : null);
	return f != null ? (Throwable)((IFn)f).invoke(this) : super.getCause();
}

public int hashCode(){
	final Var v = ExceptionInfo.hashCodeVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((Number)((IFn)f).invoke(this)) : super.hashCode()).intValue();
}

/**
 * Checks -printStackTrace-void first, then calls the generic function with only this, whereas the
 * stream overloads also pass the target.
 */
public void printStackTrace(){
	Var v = ExceptionInfo.printStackTraceVoidVar;
	Object f = (v.isBound() ? v.get() : null);
        if (f == null) {
            v = ExceptionInfo.printStackTraceVar;
            f = (v.isBound() ? v.get() : null);
            if (f == null) {
                super.printStackTrace();
                return;
            }
        }
	((IFn)f).invoke(this);
}

public String getLocalizedMessage(){
	final Var v = ExceptionInfo.getLocalizedMessageVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((String)((IFn)f).invoke(this)) : super.getLocalizedMessage());
}

public void printStackTrace(PrintWriter s){
	Var v = ExceptionInfo.printStackTracePrintWriterVar;
	Object f = (v.isBound() ? v.get() : null);
        if (f == null) {
            v = ExceptionInfo.printStackTraceVar;
            f = (v.isBound() ? v.get() : null);
            if (f == null) {
                super.printStackTrace(s);
                return;
            }
        }
	((IFn)f).invoke(this, s);
}

public void printStackTrace(PrintStream s){
	Var v = ExceptionInfo.printStackTracePrintStreamVar;
	Object f = (v.isBound() ? v.get() : null);
        if (f == null) {
            v = ExceptionInfo.printStackTraceVar;
            f = (v.isBound() ? v.get() : null);
            if (f == null) {
                super.printStackTrace(s);
                return;
            }
        }
	((IFn)f).invoke(this, s);
}

public Throwable initCause(Throwable cause){
	final Var v = ExceptionInfo.initCauseVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((Throwable)((IFn)f).invoke(this, cause)) : super.initCause(cause));
}

public StackTraceElement[] getStackTrace(){
	final Var v = ExceptionInfo.getStackTraceVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (StackTraceElement[])(f != null ? ((IFn)f).invoke(this) : super.getStackTrace());
}

/**
 * Called by Throwable during construction, so an exception thrown by the bound function aborts
 * creating the ExceptionInfo.
 */
public Throwable fillInStackTrace(){
	final Var v = ExceptionInfo.fillInStackTraceVar;
	final Object f = (v.isBound() ? v.get() : null);
	return f != null ? (Throwable)((IFn)f).invoke(this) : super.fillInStackTrace();
}

/**
 * Any exception raised by the function or by Object.clone leaves through the catch block
 * unwrapped.
 */
public Object clone()
    {
    try {
        final Var v = ExceptionInfo.cloneVar;
        final Object f = (v.isBound() ? v.get() : null);
        return f != null ? ((IFn)f).invoke(this) : super.clone();
    } catch (Throwable ex) {
        throw sneakyThrow(ex);
    }
}

/**
 * The map comes from -getData and need not be the data field. A result that is not an
 * IPersistentMap fails the cast.
 */
public IPersistentMap getData() {
		final Var v = ExceptionInfo.getDataVar;
		final Object f = (v.isBound() ? v.get() : null);
		if (f != null)
			return (IPersistentMap)((IFn)f).invoke(this);
		else
			throw new UnsupportedOperationException("getData (clojure.tools.reader.impl.ExceptionInfo/-getData not defined?)");
}

/**
 * Launching the class as a program runs the static initialiser first, so -main is bound by the
 * same namespace load as the other functions.
 */
public static void main(String[] args){
	final Var v = ExceptionInfo.mainVar;
	final Object f = (v.isBound() ? v.get() : null);
	if (f != null) {
		((IFn)f).applyTo(RT.seq(args));
	} else {
		throw new UnsupportedOperationException("clojure.tools.reader.impl.ExceptionInfo/-main not defined");
	}
}
/**
 * Rethrows ex itself after an erased cast, so callers see the type and stack trace of the original
 * failure.
 */
private static<T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T  {
	throw (T) ex;
}
}
