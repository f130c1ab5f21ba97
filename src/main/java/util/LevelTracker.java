package util;

import java.util.HashMap;
import java.util.Map;

/** Counts the donor profiles opened per level during this run. */
public class LevelTracker {
    private static final Map<Integer, Integer> views = new HashMap<>();

    public int track(int level) {
        synchronized (views) {
            Integer count = views.get(level);
            int next = count == null ? 1 : count + 1;
            views.put(level, next);
            return next;
        }
    }
}
