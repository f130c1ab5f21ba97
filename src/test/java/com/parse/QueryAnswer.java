package com.parse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import bolts.Task;

/**
 * Test help: makes every find query answer with the objects a test supplies (the app's donor queries use
 * hidden, empty keys, which the server refuses), so the app's own result handling runs on them.
 */
public final class QueryAnswer {
    private static ParseQueryController saved;
    /** The skip of the last find query answered. */
    public static int lastSkip;

    @SuppressWarnings("unchecked")
    public static void set(List<? extends ParseObject> objects) throws Exception {
        set(null, objects);
    }

    /** Only queries on className (all when null) get the supplied objects; the others go to the server. */
    @SuppressWarnings("unchecked")
    public static void set(String className, List<? extends ParseObject> objects) throws Exception {
        final List<ParseObject> answer = new ArrayList<>(objects);
        AtomicReference<ParseQueryController> ref = reference();
        if (saved == null) saved = ParseCorePlugins.getInstance().getQueryController();
        final ParseQueryController server = saved;
        ref.set(new ParseQueryController() {
            public <T extends ParseObject> Task<List<T>> findAsync(ParseQuery.State<T> s, ParseUser u, Task<Void> c) {
                if (className != null && !className.equals(s.className())) return server.findAsync(s, u, c);
                lastSkip = s.skip();
                return Task.forResult((List<T>) new ArrayList<>(answer));
            }

            public <T extends ParseObject> Task<Integer> countAsync(ParseQuery.State<T> s, ParseUser u, Task<Void> c) {
                return Task.forResult(answer.size());
            }

            public <T extends ParseObject> Task<T> getFirstAsync(ParseQuery.State<T> s, ParseUser u, Task<Void> c) {
                return Task.forResult(answer.isEmpty() ? null : (T) answer.get(0));
            }
        });
    }

    public static void clear() throws Exception {
        if (saved != null) reference().set(saved);
        saved = null;
    }

    @SuppressWarnings("unchecked")
    private static AtomicReference<ParseQueryController> reference() throws Exception {
        java.lang.reflect.Field field = ParseCorePlugins.class.getDeclaredField("queryController");
        field.setAccessible(true);
        return (AtomicReference<ParseQueryController>) field.get(ParseCorePlugins.getInstance());
    }
}
