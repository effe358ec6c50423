package com.landarix.printkit;

public final class R {

    private R() {}
}
