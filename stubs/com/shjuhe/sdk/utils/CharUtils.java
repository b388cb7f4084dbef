// Replacement for the aggregation SDK's string helper (the SDK itself is not served).
package com.shjuhe.sdk.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class CharUtils {
    /** The keys sorted, each "key=value" with the value URL-encoded, joined with "&". */
    public static String getSortString(Map<String, Object> map) {
        StringJoiner joined = new StringJoiner("&");
        for (Map.Entry<String, Object> e : new TreeMap<>(map).entrySet()) {
            joined.add(e.getKey() + "=" + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        return joined.toString();
    }
}
