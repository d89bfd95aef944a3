// Stand-in for blankj ToastUtils: only its default instance is read.
package com.blankj.utilcode.util;

public final class ToastUtils {
    public static final ToastUtils b = new ToastUtils();
}
