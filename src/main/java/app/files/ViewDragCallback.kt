/*
 * An abstract drag callback: subclasses must answer capture, clamping, state, key and text hooks,
 * while the open members return inert defaults (0, false, null or no-op) until overridden. The
 * companion holds static helpers. One toggles layout suppression, remembering in a shared flag
 * when the call is missing below API 29. Two copy collections into arrays while tolerating an
 * iterator that yields fewer or more elements than the reported size. One writes debug text to
 * Logcat in 1000-character pieces, each prefixed with the calling method.
 */
package app.files

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.y_2
import modes.ModeHandle

abstract class ViewDragCallback {
    abstract fun tryCaptureView(child: View?, pointerId: Int): Boolean

    abstract fun setContentLabel(text: String?)

    abstract fun onViewReleased(releasedChild: View?, xvel: Float, yvel: Float)

    abstract fun onViewPositionChanged(child: View?, left: Int, top: Int)

    abstract fun onStateChanged(state: Int)

    abstract fun clampViewPositionVertical(child: View?, top: Int): Int

    abstract fun clampViewPositionHorizontal(child: View?, left: Int): Int

    abstract fun setSettleEnabled(enabled: Boolean)

    abstract fun canCaptureView(): Boolean

    abstract fun setHintText(text: CharSequence?)

    abstract fun setHapticEnabled(enabled: Boolean)

    abstract fun setFlingEnabled(enabled: Boolean)

    abstract fun setDismissEnabled(enabled: Boolean)

    open fun onViewCaptured(capturedChild: View?, activePointerId: Int) {}

    abstract fun onViewDragStateChanged(state: Int)

    abstract val dragOrientation: Int
    /**
     * Threshold, drag range, enabled, blocked and dismiss checks all default to off or zero, so a
     * subclass opts in by overriding only what it uses.
     */
    open val dragThreshold: Int
        get() {
            return 0
        }

    open fun getViewDragRange(capturedChild: View?): Int {
        return 0
    }

    open val isDragEnabled: Boolean
        get() {
            return false
        }

    open val isTouchBlocked: Boolean
        get() {
            return false
        }

    open fun canDismiss(): Boolean {
        return false
    }

    abstract fun dispatchKeyEvent(keyCode: Int, event: KeyEvent?): Boolean

    open fun onKeyEvent(event: KeyEvent?): Boolean {
        return false
    }

    open fun onDragStart() {
    }

    open fun onDragEnd() {
    }
    open fun createNodeProvider(host: y_2?): ModeHandle? {
        return null
    }

    abstract val context: Context?

    companion object {
        @JvmField
        var DEBUG: Boolean = false
        @JvmField
        var sDismissing: Boolean = false

        @JvmStatic
		fun setLayoutSuppressed(v: ViewGroup, suppress: Boolean) {
            // From API 29 suppressLayout is public; below that it is attempted only until the
            // first NoSuchMethodError clears the flag, which then skips every later call.
            if (Build.VERSION.SDK_INT >= 29) {
                v.suppressLayout(suppress)
            } else if (sSuppressLayoutSupported) {
                try {
                    v.suppressLayout(suppress)
                } catch (e: NoSuchMethodError) {
                    sSuppressLayoutSupported = false
                }
            }
        }

        @JvmField
        var sSuppressLayoutSupported = true
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOf<Any?>()

        @JvmStatic
		fun collectionToArray(collection: Collection<*>): Array<Any?> {
            // The size is only a hint for the first allocation; the loop trusts the iterator.
            val size: Int = collection.size
            if (size == 0) {
                return EMPTY_ARRAY
            }
            val it: Iterator<*> = collection.iterator()
            if (!it.hasNext()) {
                return EMPTY_ARRAY
            }
            var result: Array<Any?> = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = it.next()
                if (i >= result.size) {
                    if (!it.hasNext()) {
                        return result
                    }
                    // Grows by about half: with i = 4, (12 + 1) ushr 1 = 6. If the multiplication
                    // overflows, newCap is not above i, so it is capped just under Int.MAX_VALUE,
                    // or OutOfMemoryError is thrown once already there.
                    var newCap = (i * 3) + 1 ushr 1
                    if (newCap <= i) {
                        if (i >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newCap = 2147483645
                    }
                    result = result.copyOf(newCap)
                } else if (!it.hasNext()) {
                    // The iterator ended before the array filled, so the result is trimmed to the
                    // i elements read.
                    return result.copyOf(i)
                }
            }
        }

        @JvmStatic
		fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?>? {
            val size: Int = collection.size
            if (size == 0) {
                // An empty collection writes null into slot 0 of a non-empty caller array, marking
                // where its contents end.
                if (array.size > 0) {
                    array[0] = null
                }
                return array
            }
            val it: Iterator<*> = collection.iterator()
            if (!it.hasNext()) {
                if (array.size > 0) {
                    array[0] = null
                }
                return array
            }
            // The caller's array is reused when it can hold size elements; otherwise a new array
            // of the same component type is made by reflection.
            var result: Array<Any?>? =
                if ((size <= array.size)) array else java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType, size
                ) as Array<Any?>
            var i = 0
            while (true) {
                result!![i++] = it.next()
                if (i >= result.size) {
                    if (!it.hasNext()) {
                        return result
                    }
                    var newCap = (i * 3) + 1 ushr 1
                    if (newCap <= i) {
                        if (i >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newCap = 2147483645
                    }
                    result = result.copyOf(newCap)
                } else if (!it.hasNext()) {
                    // When the caller's array was filled in place, the slot after the last element
                    // is nulled rather than trimming, so the caller's array itself is returned.
                    if ((result === array)) {
                        array[i] = null /* null-terminate */
                        return array
                    }
                    return result.copyOf(i)
                }
            }
        }

        private const val CHUNK_MAX_LENGTH: Int = 1000

        @JvmStatic
		fun logChunked(s: String?) {
            val message: String = ViewDragCallback.buildLogMessage(s)
            val strLength = message.length
            var i = 0
            // Runs strLength / 1000 + 1 times: 2500 characters give pieces [0,1000), [1000,2000)
            // and [2000,2500).
            while (i <= strLength / CHUNK_MAX_LENGTH) {
                val start = i * CHUNK_MAX_LENGTH
                var end: Int = start + CHUNK_MAX_LENGTH
                if (end > strLength) {
                    end = strLength
                }
                Log.d("Super Share", message.substring(start, end))
                i++
            }
        }

        @JvmStatic
		fun buildLogMessage(s: String?): String {
            // Frame 0 is this method and frame 1 its direct caller, so index 2 names the caller of
            // logChunked when reached through it.
            val caller: StackTraceElement = Throwable().fillInStackTrace().stackTrace!![2 /* index of the calling frame */]
            return caller.className + "." + caller.methodName + "(): " + s
        }
    }
}
