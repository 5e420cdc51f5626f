/*
 * Keeps at most limit strings in insertion order and drops the oldest first; every method locks
 * the instance, so the checks and removals in add happen as one step.
 */
package com.framework.lib.net.model;

import java.util.LinkedList;

/**
 * 定长队列：超出容量时丢弃最早加入的元素；线程安全
 */
public class LimitQueue {

    private final int limit;
    private final LinkedList<String> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public synchronized void add(String e) {
        // Removing first makes re-adding an existing entry move it to the newest end rather than
        // storing it twice, e.g. limit 2, [a, b], add a gives [b, a]; with limit 0 every add
        // leaves the queue empty.
        queue.remove(e);
        queue.add(e);
        while (queue.size() > limit) {
            queue.removeFirst();
        }
    }

    public synchronized boolean contain(String e) {
        return queue.contains(e);
    }

    public synchronized void remove(String e) {
        queue.remove(e);
    }
}
