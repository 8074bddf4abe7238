/*
 * Holds at most one pending value so one thread can hand a result to another thread that waits
 * with a deadline. The producer stores the value and wakes one waiter under the lock. The consumer
 * takes and clears it, either at once or by waiting up to a timeout, and gets null when nothing
 * arrived.
 */
package com.garvolio.openx.client.impl;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class FutureQueue<E> {
    private E item;
    private ReentrantLock lock = new ReentrantLock();
    private Condition notEmpty = lock.newCondition();

    public boolean offer(E e) {
        // Null is refused because a null slot means empty.
        if (e == null) {
            throw new NullPointerException();
        }
        lock.lock();
        try {
            // A second offer before a poll replaces the first value.
            this.item = e;
            notEmpty.signal();

        } finally {
            lock.unlock();
        }
        return true;
    }

    public E poll() {
        E tmp;
        lock.lock();
        try {
            tmp = this.item;
            this.item = null;
        } finally {
            lock.unlock();
        }
        return tmp;
    }

    public E poll(long timeout) throws InterruptedException {
          E tmp = null;
          long nanos = TimeUnit.MILLISECONDS.toNanos(timeout);
          final ReentrantLock lock = this.lock;
          lock.lockInterruptibly();
          try {
              for (;;) {
                  if (this.item != null) {
                      tmp = this.item;
                      this.item = null;
                      break;
                  }
                  if (nanos <= 0)
                      break;
                  try {
                      // awaitNanos returns the time left, so early wakeups loop back and wait only
                      // for the rest; e.g. a timeout of 3000 waits at most about 3 s in total, and
                      // a timeout of 0 checks the slot once.
                      nanos = notEmpty.awaitNanos(nanos);
                  } catch (InterruptedException ie) {
                      notEmpty.signal(); // propagate to non-interrupted thread
                      throw ie;
                  }

              }
              return tmp;
          } finally {
              lock.unlock();
          }
      }
}
