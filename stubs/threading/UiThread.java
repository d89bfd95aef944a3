// Stand-in for blankj ThreadUtils.runOnUiThread: posts to the main looper.
package threading;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {
    private UiThread() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
