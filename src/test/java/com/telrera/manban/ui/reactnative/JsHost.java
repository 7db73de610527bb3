package com.telrera.manban.ui.reactnative;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.telrera.manban.StartHarness;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.reactnative.packages.RnPackages;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * The JS host's part in the tests: the React context React Native builds (with a bridge whose JS
 * side records the events native code emits to it), the modules RnPackages registers, looked up by
 * the name the JS side uses, and the arguments and callbacks the bridge hands them (JS objects and
 * arrays as React Native's native maps, numbers as doubles; callbacks and promises that record what
 * they are answered).
 */
final class JsHost {

    /** One event emitted to JS (RCTDeviceEventEmitter.emit). */
    static final class Event {
        final String name;
        final Object body;

        Event(String name, Object body) {
            this.name = name;
            this.body = body;
        }
    }

    /** A JS callback: each invocation's arguments, in order. */
    static final class Answer implements Callback {
        final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        /** The arguments of the one invocation, waiting up to ms for it (main looper run meanwhile). */
        Object[] await(long ms) {
            long end = System.currentTimeMillis() + ms;
            while (calls.isEmpty() && System.currentTimeMillis() < end) StartHarness.settle(100);
            if (calls.isEmpty()) throw new AssertionError("the callback was not called");
            return calls.get(0);
        }

        Object first(long ms) {
            return await(ms)[0];
        }
    }

    /** A JS promise as the bridge makes it (PromiseImpl over its resolve and reject callbacks). */
    static final class Pending {
        final Answer resolved = new Answer();
        final Answer rejected = new Answer();
        final PromiseImpl promise = new PromiseImpl(resolved, rejected);

        /** waits until the promise is settled; true when it was resolved */
        boolean await(long ms) {
            long end = System.currentTimeMillis() + ms;
            while (resolved.calls.isEmpty() && rejected.calls.isEmpty() && System.currentTimeMillis() < end) {
                StartHarness.settle(100);
            }
            if (resolved.calls.isEmpty() && rejected.calls.isEmpty()) throw new AssertionError("the promise was not settled");
            return !resolved.calls.isEmpty();
        }
    }

    final ReactApplicationContext context;
    final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();

    JsHost() {
        oneApplicationOnTheEventBus();
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance(bridge());
        for (NativeModule m : new RnPackages().createNativeModules(context)) modules.put(m.getName(), m);
    }

    private final ExecutorService nativeModulesThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mqt_native_modules");
        t.setDaemon(true);
        return t;
    });

    /** A @ReactMethod call as the bridge makes it: on React Native's native-modules thread; returns its value. */
    <T> T call(Callable<T> call) {
        try {
            return nativeModulesThread.submit(call).get();
        } catch (ExecutionException e) {
            throw new AssertionError("the module call threw", e.getCause());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    void run(Runnable call) {
        call(() -> {
            call.run();
            return null;
        });
    }

    /**
     * A phone's process has one Application; the tests of one JVM each create theirs, and each registers
     * on the one EventBus and stays there. Only this test's application keeps hearing the app's events.
     */
    private static void oneApplicationOnTheEventBus() {
        EventBus bus = EventBus.getDefault();
        Map<Object, ?> subscribers = ReflectionHelpers.getField(bus, "typesBySubscriber");
        for (Object s : new ArrayList<>(subscribers.keySet())) {
            if (s instanceof MbApplication && s != RuntimeEnvironment.getApplication()) bus.unregister(s);
        }
    }

    /** The module the JS side reaches as NativeModules[name]. */
    @SuppressWarnings("unchecked")
    <T extends NativeModule> T module(String name) {
        NativeModule m = modules.get(name);
        if (m == null) throw new AssertionError("no module registered as " + name + ": " + modules.keySet());
        return (T) m;
    }

    /** The activities started since the last look, in order (Android starts them; the test reads the intents). */
    static List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(next);
        }
        return out;
    }

    /**
     * The RN screen an app helper started (the last started activity, an RNActivity), created as Android
     * creates it; the host gets its JS page. The screen is resumed, as the host sees it.
     */
    RNActivity open() {
        List<Intent> intents = started();
        if (intents.isEmpty()) throw new AssertionError("no screen was started");
        RNActivity screen = Robolectric.buildActivity(RNActivity.class, intents.get(intents.size() - 1)).setup().get();
        context.onHostResume(screen);
        return screen;
    }

    /** A JS object literal: key, value, key, value... (lists and maps nest). */
    static ReadableMap map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return Arguments.makeNativeMap(m);
    }

    /** A JS object literal as a plain Java map, for nesting in a JS array or object. */
    static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static ReadableArray array(Object... items) {
        return Arguments.makeNativeArray(Arrays.asList(items));
    }

    /** Events with this name emitted so far, waiting up to ms for one. */
    List<Event> events(String name, long ms) {
        long end = System.currentTimeMillis() + ms;
        List<Event> out = new ArrayList<>();
        do {
            out.clear();
            synchronized (events) {
                for (Event e : events) if (e.name.equals(name)) out.add(e);
            }
            if (!out.isEmpty()) break;
            StartHarness.settle(100);
        } while (System.currentTimeMillis() < end);
        return out;
    }

    private CatalystInstance bridge() {
        Handler main = new Handler(Looper.getMainLooper());
        MessageQueueThread queue = proxy(MessageQueueThread.class, (name, args) -> {
            if (name.equals("runOnQueue")) main.post((Runnable) args[0]);
            return name.equals("isOnThread") ? Boolean.TRUE : null;
        });
        ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class, (name, args) -> name.startsWith("get") ? queue : null);
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = proxy(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, args) -> {
                    if (name.equals("emit")) events.add(new Event((String) args[0], args[1]));
                    return null;
                });
        return proxy(CatalystInstance.class, (name, args) -> {
            switch (name) {
                case "getReactQueueConfiguration":
                    return queues;
                case "getJSModule":
                    return args[0] == DeviceEventManagerModule.RCTDeviceEventEmitter.class ? emitter : null;
                case "hasRunJSBundle":
                case "hasNativeModule":
                case "isDestroyed":
                    return Boolean.FALSE;
                default:
                    return null;
            }
        });
    }

    private interface Calls {
        Object on(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Calls calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode":
                        return System.identityHashCode(p);
                    case "equals":
                        return p == args[0];
                    default:
                        return type.getSimpleName() + " of the test's JS host";
                }
            }
            return calls.on(method.getName(), args == null ? new Object[0] : args);
        });
    }
}
