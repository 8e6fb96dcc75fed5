/*
 * Holds weakly referenced items in a singly linked list with the newest first, so items can be
 * collected while they are in the pool. Each node is a weak reference registered with
 * referenceQueue, and size, add, remove and iterator all first call expungeStale to unlink nodes
 * the collector has cleared and enqueued. The iterator walks the same links and can unlink the
 * item it just returned.
 */
package com.garlavo.media.control.assist;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;

public class WeakPool<T> implements Iterable<T> {

    private final ReferenceQueue<T> referenceQueue = new ReferenceQueue<>();
    private WeakLink<T> head;

    public int size() {
        expungeStale();
        int size = 0;
        // This can still count nodes that were cleared but not yet enqueued.
        for (WeakLink node = head; node != null; node = node.next) {
            size++;
        }
        return size;
    }

    public void add(T data) {
        expungeStale();
        WeakLink<T> node = new WeakLink<>(data, referenceQueue);
        node.next = head;
        head = node;
    }

    /**
     * Removes every node holding data, so duplicates go too; matching is by identity.
     */
    public void remove(T data) {
        expungeStale();
        WeakLink<T> node = head, prev = null;
        while (node != null) {
            WeakLink next = node.next;
            if (node.get() == data) {
                if (prev == null) {
                    head = next;
                } else {
                    prev.next = next;
                }
                node.next = null;
            } else {
                prev = node;
            }
            node = next;
        }
    }

    @Override
    public Iterator<T> iterator() {
        expungeStale();
        return new WeakPoolIterator();
    }

    private void expungeStale() {
        WeakLink<T> ref;
        // Each enqueued node is searched from head, so cleanup costs one list walk per cleared
        // item.
        while ((ref = (WeakLink<T>) referenceQueue.poll()) != null) {
            WeakLink<T> prev = null, node = head;
            while (node != null) {
                if (node == ref) {
                    if (prev == null) {
                        head = ref.next;
                    } else {
                        prev.next = ref.next;
                    }
                    ref.next = null;
                    break;
                }
                prev = node;
                node = node.next;
            }
        }
    }

    private static final class WeakLink<T> extends WeakReference<T> {

        WeakLink<T> next;

        WeakLink(T referent, ReferenceQueue<T> q) {
            super(referent, q);
        }
    }

    private class WeakPoolIterator implements Iterator<T> {

        private WeakLink<T> cursor, previous, lastReturned;

        WeakPoolIterator() {
            cursor = head;
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public T next() {
            WeakLink<T> node = cursor;
            cursor = node.next;
            if (lastReturned != null) {
                previous = lastReturned;
            }
            lastReturned = node;
            // May return null if the referent was cleared after the iterator was created.
            return node.get();
        }

        @Override
        public void remove() {
            // previous is the last node kept before lastReturned; it is not changed by a removal,
            // so it stays the predecessor of the following node.
            WeakLink<T> next = lastReturned.next;
            if (previous == null) {
                head = next;
            } else {
                previous.next = next;
            }
            lastReturned.next = null;
            lastReturned = null;
        }
    }
}
