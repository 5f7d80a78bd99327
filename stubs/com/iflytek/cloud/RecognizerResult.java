// Stand-in for the iFlytek MSC speech SDK's com.iflytek.cloud.RecognizerResult (vendor SDK, no
// registry): a recognition result as the engine's JSON text.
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
