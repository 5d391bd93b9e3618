(ns ferret.parser
  (:gen-class)
  (:require [ferret.io :as io])
  (:import (java.io PushbackReader StringReader)))

(defn read-forms [text]
  (let [reader (PushbackReader. (StringReader. text))
        eof (Object.)]
    (take-while #(not (identical? eof %))
                (repeatedly #(read reader false eof)))))

(defn -main [& files]
  (doseq [file files
          form (read-forms (io/read-file file))]
    (prn form)))
