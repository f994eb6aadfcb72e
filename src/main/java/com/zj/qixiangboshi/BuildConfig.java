package com.zj.qixiangboshi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
