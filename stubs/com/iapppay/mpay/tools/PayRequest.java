// Stand-in for the iAppPay SDK's request builder: params as a URL query, signed with MD5 over the query and the key.
package com.iapppay.mpay.tools;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PayRequest {
    private final StringBuilder query = new StringBuilder();

    public void addParam(String name, Object value) {
        if (query.length() > 0) query.append('&');
        query.append(name).append('=').append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }

    public String genSignedUrlParamString(String key) {
        return query + "&sign=" + sign(query + key);
    }

    public static boolean isLegalSign(String signValue, String key) {
        int at = signValue.lastIndexOf("&sign=");
        return at >= 0 && signValue.substring(at + 6).equals(sign(signValue.substring(0, at) + key));
    }

    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
