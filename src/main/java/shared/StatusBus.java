package shared;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries the web server's state (true = listening, false = failed to start) from HttpService to the
 * screen. The last value is kept, so an observer that subscribes later still gets it.
 */
public final class StatusBus {
    public interface Observer {
        void onChanged(Object value);
    }

    private static final StatusBus INSTANCE = new StatusBus();

    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();
    private volatile Object lastValue;

    private StatusBus() {
    }

    public static StatusBus getInstance() {
        return INSTANCE;
    }

    /** Keeps the value and hands it to every observer on the main thread. */
    public void post(Object value) {
        lastValue = value;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(value);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(value));
        }
    }

    private void deliver(Object value) {
        for (Observer observer : observers) {
            observer.onChanged(value);
        }
    }

    /** Adds the observer and, when a value was posted before, gives it that value at once. */
    public void subscribe(Observer observer) {
        observers.add(observer);
        Object value = lastValue;
        if (value != null) {
            observer.onChanged(value);
        }
    }

    public void unsubscribe(Observer observer) {
        observers.remove(observer);
    }

    /** Forgets the last value, before a new start. */
    public void clear() {
        lastValue = null;
    }
}
