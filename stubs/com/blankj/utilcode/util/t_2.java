// Stand-in for blankj ToastUtils (R8 name t_2): only its default instance is read.
package com.blankj.utilcode.util;

public final class t_2 {
    public static final t_2 b = new t_2();
}
