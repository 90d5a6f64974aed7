package com.torrino.dubbingai.model.request;

import ob.c0_2;

import app.net.NetworkClient;

public class BaseReq {
    // Serializes this request into a body for the network call.
    public final c0_2 toReqBody() {
        return NetworkClient.INSTANCE.toRequestBody(this);
    }
}
