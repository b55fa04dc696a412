package com.ixlavan.safesignal.ee.result;

/** A server's answer: the response code and the body as text. */
public class ResultRest {
    private final int responseCode;
    private final String body;

    public ResultRest(int responseCode, String body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getInputStream() {
        return body;
    }
}
