/*
 * Defines a checked exception whose behaviour lives in Clojure functions. Class initialisation
 * loads a namespace through clojure.core/load, and that namespace binds the private Vars interned
 * by the static fields. Construction calls -init, and the other overrides look up their Var at
 * call time and call its function with this plus the arguments. When a Var is unbound, every
 * override except getData falls back to the inherited method. Construction, getData and main have
 * no fallback and throw UnsupportedOperationException instead.
 */
package deps.toolsreader.v0v8v12.clojure.tools.reader.impl;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ExceptionInfo extends Exception{
/**
 * Each Var is read again on every call rather than cached, so rebinding a function in the
 * namespace takes effect at once without reloading this class.
 */
private final static Var initVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-init");
private final static Var mainVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-main");
private final static Var getDataVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-getData");
private final static Var getLocalizedMessageVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-getLocalizedMessage");
private final static Var fillInStackTraceVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-fillInStackTrace");
private final static Var printStackTraceVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-printStackTrace");
private final static Var toStringVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-toString");
private final static Var getMessageVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-getMessage");
private final static Var getCauseVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-getCause");
private final static Var getStackTraceVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-getStackTrace");
private final static Var initCauseVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-initCause");
private final static Var hashCodeVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-hashCode");
private final static Var cloneVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-clone");
private final static Var setStackTraceVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-setStackTrace");
private final static Var equalsVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-equals");
private final static Var printStackTracePrintWriterVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-printStackTrace-PrintWriter");
private final static Var printStackTracePrintStreamVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-printStackTrace-PrintStream");
private final static Var printStackTraceVoidVar =
           Var.internPrivate("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo", "-printStackTrace-void");

static{
	// Static field initialisers run before this block, so the Vars already exist when the
	// namespace loads and its definitions bind them. If the load fails, initialisation of this
	// class fails.
	RT.var("clojure.core", "load").invoke("/deps/toolsreader/v0v8v12/clojure/tools/reader/impl/ExceptionInfo");
}

public ExceptionInfo(String message, IPersistentMap data){
	this(initResult(message,data), false);
}

private ExceptionInfo(Object initResult, boolean noCause){
	super(((String)RT.nth(RT.nth(initResult, 0), 0)));
	this.data = RT.nth(initResult, 1);
}

public ExceptionInfo(String message, IPersistentMap data, Throwable cause){
	this(initResult(message,data,cause), cause);
}

/**
 * Both superclass arguments are taken from the -init result. With [["bad token" c] state], the
 * message is "bad token" and the recorded cause is c.
 */
private ExceptionInfo(Object initResult, Throwable cause){
	super(((String)RT.nth(RT.nth(initResult, 0), 0)), ((Throwable)RT.nth(RT.nth(initResult, 0), 1)));
	this.data = RT.nth(initResult, 1);
}

public final Object data;

static private Object initResult(String message, IPersistentMap data){
	final Var v = ExceptionInfo.initVar;
	final Object f =(v.isBound() ? v.get() : null);
	if (f == null) {
		throw new UnsupportedOperationException("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo/-init not defined");
	}
	return ((IFn)f).invoke(message, data);
}

static private Object initResult(String message, IPersistentMap data, Throwable cause){
	final Var v = ExceptionInfo.initVar;
	final Object f =(v.isBound() ? v.get() : null);
	if (f == null) {
		throw new UnsupportedOperationException("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo/-init not defined");
	}
	return ((IFn)f).invoke(message,data,cause);
}

public String toString(){
	final Var v = ExceptionInfo.toStringVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((String)((IFn)f).invoke(this)) : super.toString());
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

/**
 * Lookup order is -printStackTrace-PrintWriter, then -printStackTrace, then Throwable's printer.
 * The generic function receives (this, s) here but only (this) from the no-argument overload, so a
 * bound one must accept both arities.
 */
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

public StackTraceElement[] getStackTrace(){
	final Var v = ExceptionInfo.getStackTraceVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (StackTraceElement[])(f != null ? ((IFn)f).invoke(this) : super.getStackTrace());
}

/**
 * Throwable's constructors call this method, so a bound function runs while the superclass is
 * still being built and before data is assigned. It must return a Throwable.
 */
public Throwable fillInStackTrace(){
	final Var v = ExceptionInfo.fillInStackTraceVar;
	final Object f = (v.isBound() ? v.get() : null);
	return f != null ? (Throwable)((IFn)f).invoke(this) : super.fillInStackTrace();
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

public String getLocalizedMessage(){
	final Var v = ExceptionInfo.getLocalizedMessageVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((String)((IFn)f).invoke(this)) : super.getLocalizedMessage());
}

/**
 * The conditional expression has type Number, so the function may return any Number. For example,
 * a Long of 4294967297 becomes 1 through intValue, which keeps only the low 32 bits.
 */
public int hashCode(){
	final Var v = ExceptionInfo.hashCodeVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((Number)((IFn)f).invoke(this)) : super.hashCode()).intValue();
}

public Throwable getCause(){
	final Var v = ExceptionInfo.getCauseVar;
	final Object f = (v.isBound() ? v.get() : null);
	return f != null ? (Throwable)((IFn)f).invoke(this) : super.getCause();
}

/**
 * Neither this class nor Exception implements Cloneable, so with -clone unbound, super.clone
 * throws CloneNotSupportedException. sneakyThrow lets that checked exception, or any failure of
 * the function, leave a method that declares none.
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

public Throwable initCause(Throwable cause){
	final Var v = ExceptionInfo.initCauseVar;
	final Object f = (v.isBound() ? v.get() : null);
	return (f != null ? ((Throwable)((IFn)f).invoke(this, cause)) : super.initCause(cause));
}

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

public void setStackTrace(StackTraceElement[] stackTrace){
	final Var v = ExceptionInfo.setStackTraceVar;
	final Object f = (v.isBound() ? v.get() : null);
	if (f != null)
		((IFn)f).invoke(this, stackTrace);
	else
		super.setStackTrace(stackTrace);
}

/**
 * Exception has no getData to fall back on. This method reads the data field only if the bound
 * function does.
 */
public IPersistentMap getData() {
		final Var v = ExceptionInfo.getDataVar;
		final Object f = (v.isBound() ? v.get() : null);
		if (f != null)
			return (IPersistentMap)((IFn)f).invoke(this);
		else
			throw new UnsupportedOperationException("getData (deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo/-getData not defined?)");
}

/**
 * applyTo spreads the command-line strings as separate arguments to -main.
 */
public static void main(String[] args){
	final Var v = ExceptionInfo.mainVar;
	final Object f = (v.isBound() ? v.get() : null);
	if (f != null) {
		((IFn)f).applyTo(RT.seq(args));
	} else {
		throw new UnsupportedOperationException("deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo/-main not defined");
	}
}
/**
 * The cast to T is erased, and T is inferred as RuntimeException at the call site, so any
 * Throwable propagates as itself. The return type only lets callers write throw sneakyThrow(ex).
 */
private static<T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T  {
	throw (T) ex;
}
}
