/*
 * Turns the yes/no answer from a MessageDialog into the WebView's SSL decision: a confirm lets the
 * load proceed, and a refusal cancels it.
 */
package com.torrino.dubbingai.view.activity;

import android.webkit.SslErrorHandler;

import app.dialog.MessageDialog;

public final class SslDecisionListener implements MessageDialog.ResultListener {
    public final SslErrorHandler handler;

    public SslDecisionListener(SslErrorHandler sslErrorHandler) {
        this.handler = sslErrorHandler;
    }

    @Override
    public void onResult(boolean isConfirm) {
        if (isConfirm) {
            this.handler.proceed();
        } else {
            this.handler.cancel();
        }
    }
}
