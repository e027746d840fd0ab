/*
 * Queues long values first-in first-out in a ring of 192 slots; the array and both indexes are
 * static, so every instance shares one queue.
 */
package com.obrerio.nuribase.template;

public class QueueInt
{
    private static final int SIZE = 192;
    private static long queue[] = new long[SIZE];
    private static int head = 0;
    private static int tail = 0;
 
    public QueueInt()
    {
        // Resets the shared indexes, emptying the queue for all instances.
        clear();
    }
 
    public void clear()
    {
        tail = 0;
        head = 0;
    }
 
    public boolean ready()
    {
        return (head != tail);
    }
 
    public long get()
    {
        long ret = queue[tail];
        tail = (tail+1) % SIZE;
        return ret;
    }
 
    public void put(long s)
    {
        queue[head] = s;
        head = (head + 1) % SIZE;
    }
}
