/*
 * Exercises the singleton manager across ordered tests. JUnit builds a fresh test instance per
 * method, so each test gets new latches while all of them share one manager. The held task records
 * its thread, signals started, then blocks until go is released before signalling done.
 */
package org.xbill.DNS;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// in name order, as shutdown is final for the singleton
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NxResolveRunnableManTest
{
    private final NxResolveRunnableMan man = NxResolveRunnableMan.getInstance();
    private final CountDownLatch started = new CountDownLatch(1), go = new CountDownLatch(1), done = new CountDownLatch(1);
    private volatile Thread ran;
    private final Runnable held = () -> {
        ran = Thread.currentThread();
        started.countDown();
        try { go.await(); } catch (InterruptedException e) { return; }
        done.countDown();
    };

    @Test
    public void test1Launch() throws Exception
    {
        go.countDown();
        assertTrue(man.launch(held));
        assertTrue(done.await(5, SECONDS));
        assertNotSame(Thread.currentThread(), ran);
    }

    @Test(timeout = 5000)
    public void test2Cap() throws Exception
    {
        // Splitting on '=' or ',' makes index 1 the pool size, e.g. "Current pool size = 3, ..."
        // gives 3, so the cap equals the threads already pooled.
        man.setMaxThreadNum(Integer.parseInt(man.getStatsLine().split("[=,]")[1].trim()));
        while (!man.launch(held)) Thread.sleep(20);
        assertFalse(man.launch(held));
        // Raises the cap again for later tests, since the manager outlives this test.
        man.setMaxThreadNum(512);
        go.countDown();
    }

    @Test
    public void test3Stats() throws Exception
    {
        assertTrue(man.launch(held));
        assertTrue(started.await(5, SECONDS));
        String line = man.getStatsLine();
        go.countDown();
        assertTrue(line, line.matches("Current pool size = [1-9]\\d*, Active thread number = [1-9]\\d*"));
    }

    @Test(expected = RejectedExecutionException.class)
    public void test4Shutdown() throws Exception
    {
        assertTrue(man.launch(held));
        // Shuts down while the task is still blocked; releasing go then shows it still finishes.
        man.shutdown();
        go.countDown();
        assertTrue(done.await(5, SECONDS));
        man.launch(held);
    }
}
