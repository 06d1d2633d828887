/*
 * Splits a query into lower-case terms separated by whitespace, and returns null rather than an
 * empty list when the text holds no terms.
 */
package com.brabeza;

import java.util.Vector;

class TermParser {

    static Vector parse(String text) {
        Vector<String> terms = new Vector<String>();
        for (String term : text.trim().toLowerCase().split("\\s+")) {
            if (term.length() > 0) {
                terms.add(term);
            }
        }
        return terms.isEmpty() ? null : terms;
    }
}
