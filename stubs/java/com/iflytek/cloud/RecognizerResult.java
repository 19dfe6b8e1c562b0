// Stand-in for the iflytek speech SDK (not served here): one recognition result as a JSON string.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
