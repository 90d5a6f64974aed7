package com.torrino.dubbingai.view.activity;

import androidx.lifecycle.Observer;

import ga.c_2;

import ta.l_2;

import ua.h_2;
import ua.m_2;

public final class FunctionObserver implements Observer, h_2 {
    public final l_2 function;

    public FunctionObserver(l_2 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof h_2)) {
            return m_2.a(getFunctionDelegate(), ((h_2) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final c_2 getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
