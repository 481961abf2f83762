;; Constructs both ExceptionInfo classes, throws and catches one, and prints
;; the message, data and cause of each.

(defn show [^Throwable e]
  (println (.getName (class e)))
  (println "  message:" (.getMessage e))
  (println "  data:   " (.getData e))
  (println "  cause:  " (some-> (.getCause e) str)))

(show (try
        (throw (deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo.
                "unexpected EOF" {:line 3 :col 7}))
        (catch deps.toolsreader.v0v8v12.clojure.tools.reader.impl.ExceptionInfo e
          e)))

(show (draveRex.clojure.tools.reader.impl.ExceptionInfo.
       "bad token" {:token "#<"} (IllegalStateException. "reader closed")))
