/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: a tagged event bus. An event
 * posted with a tag reaches every registered @Subscriber method with that tag whose parameter accepts it.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class EventBus {
    static final String DEFAULT_TAG = "default_tag";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> mSubscribers = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    /**
     * AndroidEventBus also offers sticky events (postSticky and registerSticky), which reach
     * subscribers that register later; this stub has none, so an event posted before a subscriber
     * registers never reaches it.
     */
    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        List<Object> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(mSubscribers);
        }
        for (Object subscriber : subscribers) {
            for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation != null && annotation.tag().equals(tag) && method.getParameterTypes().length == 1
                            && accepts(method.getParameterTypes()[0], event)) {
                        deliver(subscriber, method, event, annotation.mode());
                    }
                }
            }
        }
    }

    private static boolean accepts(Class<?> parameter, Object event) {
        if (event == null) {
            return !parameter.isPrimitive();
        }
        if (parameter == boolean.class) {
            return event instanceof Boolean;
        }
        if (parameter == int.class) {
            return event instanceof Integer;
        }
        return parameter.isInstance(event);
    }

    private void deliver(Object subscriber, Method method, Object event, ThreadMode mode) {
        Runnable call = () -> {
            synchronized (EventBus.this) {
                if (!mSubscribers.contains(subscriber)) {
                    return;
                }
            }
            try {
                method.setAccessible(true);
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        };
        // Only MAIN and POST are handled here. AndroidEventBus also has ASYNC, which runs the
        // subscriber on a worker thread; this stub has no such mode.
        if (mode == ThreadMode.POST || Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mMainHandler.post(call);
        }
    }
}
