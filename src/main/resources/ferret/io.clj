(ns ferret.io
  (:gen-class))

(defn read-file
  "Text of the file at path; on failure, reports it and exits with status 1."
  [path]
  (try
    (slurp path)
    (catch java.io.IOException _
      (binding [*out* *err*]
        (println "error reading =>" path))
      (System/exit 1))))

(defn -main [& files]
  (doseq [file files]
    (print (read-file file))
    (flush)))
