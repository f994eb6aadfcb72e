/*
 * Holds the name of the app's JPush message permission as a constant.
 */
package com.zj.qixiangboshi;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.zj.qixiangboshi.permission.JPUSH_MESSAGE";
    }
}
