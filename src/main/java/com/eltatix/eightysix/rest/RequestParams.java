package com.eltatix.eightysix.rest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Form params of a request: string params in getUrlParams, lists and sets in
 * getUrlParamsWithObjects.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, Object> getUrlParamsWithObjects() {
        return urlParamsWithObjects;
    }

    /**
     * Puts "sign": the MD5 hex of every string param but sign itself, as k=v pairs sorted by key
     * and joined with '&'. Signing again replaces the old sign.
     */
    public void sign() {
        // A TreeMap sorts by key, so the order params were put in never changes the sign. For
        // example, b=2 then a=1 signs "a=1&b=2".
        Map<String, String> sorted = new TreeMap<>(urlParams);
        // Drops any earlier sign, so signing twice gives the same value. Object params are not in
        // urlParams and are never signed.
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> en : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(en.getKey()).append('=').append(en.getValue());
        }
        put("sign", md5(sb.toString()));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Formatter maps a negative byte to 0..255, so every byte gives two chars and the
                // hex is 32 chars.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
