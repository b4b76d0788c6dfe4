/*
 * Shows the shared resolve runnable manager in use: each task prints its thread, counts down a
 * start latch and then blocks on a hold latch, so the stats line is read while tasks are still
 * running. A launch that returns false is turned into an exception and printed.
 */
package org.xbill.DNS;

import java.util.concurrent.CountDownLatch;

// Launches three named tasks on a pool capped at two, then prints its stats.
public class NxResolveExample
{
    public static void main(String[] args) throws Exception
    {
        NxResolveRunnableMan man = NxResolveRunnableMan.getInstance();
        man.setMaxThreadNum(2);
        CountDownLatch started = new CountDownLatch(2), hold = new CountDownLatch(1);
        for (int i = 1; i <= 3; i++)
        {
            String name = "resolve-" + i;
            try
            {
                if (!man.launch(() -> {
                    System.out.println(name + " runs on " + Thread.currentThread().getName());
                    started.countDown();
                    try { hold.await(); } catch (InterruptedException e) { }
                })) throw new NxTooManyThreadException("refused " + name);
            }
            catch (NxTooManyThreadException e)
            {
                System.out.println(e.getMessage());
            }
        }
        // Waits for two task starts, so this blocks for good if fewer than two tasks ever run.
        started.await();
        System.out.println(man.getStatsLine());
        // Frees the blocked tasks before shutdown.
        hold.countDown();
        man.shutdown();
    }
}
