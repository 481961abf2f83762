(ns deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo
  "Functions behind the Java class of the same name, which loads this file
  and calls each Var that is bound. Vars left unbound fall back to Exception.")

(defn -init
  ([message data] [[message] data])
  ([message data cause] [[message cause] data]))

(defn -getData [this]
  (.data this))
