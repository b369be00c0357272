package com.loovee.lib.http;

import java.util.List;
import java.util.Map;

/** Replacement for the maker's HTTP library: the response headers of a download. */
public class LooveeHeaders {
    private final Map<String, List<String>> fields;

    LooveeHeaders(Map<String, List<String>> fields) {
        this.fields = fields;
    }
}
