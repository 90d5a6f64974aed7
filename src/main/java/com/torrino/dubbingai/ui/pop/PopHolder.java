/*
 * Base for the popup holders; it keeps the Context that subclasses' show methods read.
 */
package com.torrino.dubbingai.ui.pop;

import android.content.Context;

public abstract class PopHolder {
    public Context context;

    public PopHolder(final Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }
}
