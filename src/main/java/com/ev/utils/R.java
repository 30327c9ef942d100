package com.ev.utils;

public final class R {
    private R() {
        // can't instantiate
    }

}
