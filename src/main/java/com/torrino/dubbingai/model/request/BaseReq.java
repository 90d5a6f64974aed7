package com.torrino.dubbingai.model.request;

import okhttp3.RequestBody;

import app.net.NetworkClient;

public class BaseReq {
    // Serializes this request into a body for the network call.
    public final RequestBody toReqBody() {
        return NetworkClient.INSTANCE.toRequestBody(this);
    }
}
