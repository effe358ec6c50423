/*
 * Holds a fixed int priority together with the payload it ranks.
 */
package com.lorvavik.sdk.smartstorage.task;

/**
 * 带优先级的对象
 *
 */
class PriorityObject<E> {
    final int priority;
    final E obj;

    PriorityObject(int priority, E obj) {
        this.priority = priority;
        this.obj = obj;
    }
}
