// Stand-in for blankj's merged Runnable (R8 name m_2): case 1 shows a short toast of the text.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class m_2 implements Runnable {
    public final int kind;
    public final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            Toast.makeText(app.files.App.getApp(), (CharSequence) String.valueOf(target), Toast.LENGTH_SHORT).show();
        }
    }
}
