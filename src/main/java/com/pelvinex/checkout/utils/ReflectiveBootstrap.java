package com.pelvinex.checkout.utils;

/**
 * Loads a class of the SDK by name, for the helpers that are called reflectively.
 */
public final class ReflectiveBootstrap {

    private ReflectiveBootstrap() {
    }

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
