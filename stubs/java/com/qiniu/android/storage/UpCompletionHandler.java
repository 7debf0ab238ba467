// Stands in for the Qiniu storage client (com.qiniu.android), whose served build uploads only to Qiniu's hosts:
// the upload result (key, outcome, and the server's JSON answer, null on failure).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
