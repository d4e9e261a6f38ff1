package com.solranex.ceramicgiftpurchasing.utils;

/**
 * The app's log helper: hands on to the Timber library.
 */
public class Timber {

    public static void d(String message) {
        timber.log.Timber.d(message);
    }

    public static void plant(timber.log.Timber.Tree tree) {
        timber.log.Timber.plant(tree);
    }

    public static class DebugTree extends timber.log.Timber.DebugTree {
    }
}
