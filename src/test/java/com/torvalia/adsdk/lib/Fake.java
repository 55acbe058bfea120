/*
 * Builds dynamic-proxy implementations of any interface for tests, sending every call to one
 * handler that counts calls per method name, keeps the last argument array and answers from a map
 * of canned returns keyed by name. A test creates the object with of(Class, Map) and passes it to
 * the code under test. It then gets the handler back with of(Object) to read calls and arg.
 * Methods are keyed by name only, so overloads share one count and one argument slot.
 */
package com.torvalia.adsdk.lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in object for a consumer's interface: it keeps the arguments of each method's last call
 * and answers from the given returns (a RuntimeException is thrown), else with a zero value.
 */
public class Fake implements InvocationHandler {

    /**
     * Each call replaces the array kept for that name, so only the last call can be read; a call
     * with no parameters stores null here, as Proxy passes null arguments.
     */
    public final Map<String, Object[]> args = new HashMap<>();
    public final Map<String, Integer> calls = new HashMap<>();
    private final Map<String, Object> returns;

    private Fake(Map<String, Object> returns) {
        this.returns = returns;
    }

    @SuppressWarnings("unchecked")
    public static <T> T of(Class<T> type, Map<String, Object> returns) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Fake(returns));
    }

    /**
     * Proxy.getInvocationHandler throws IllegalArgumentException for an object that is not a
     * proxy; a proxy with another handler fails the cast.
     */
    public static Fake of(Object fake) {
        return (Fake) Proxy.getInvocationHandler(fake);
    }

    /**
     * The argument at the index in the named method's last call, e.g. the listener of a setter.
     */
    @SuppressWarnings("unchecked")
    public <T> T arg(String method, int index) {
        // A method that was never called has no entry, so this throws NullPointerException rather
        // than answering null.
        return (T) args.get(method)[index];
    }

    public int calls(String method) {
        Integer count = calls.get(method);
        return count == null ? 0 : count;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) {
        String name = method.getName();
        // Counting and recording happen before the canned answer is looked at, so a call that
        // throws is still counted and its arguments kept.
        calls.merge(name, 1, Integer::sum);
        args.put(name, arguments);
        Object answer = returns.get(name);
        if (answer instanceof RuntimeException) {
            throw (RuntimeException) answer;
        }
        if (answer != null) {
            return answer;
        }
        // Only these four primitive return types get a zero; every other return type, void
        // included, gets null.
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        // Canned values still win here, so "toString" is answered "Fake" only when not given;
        // unless canned, equals answers false, even for the proxy itself, and hashCode answers 0.
        return name.equals("toString") ? "Fake" : null;
    }
}
