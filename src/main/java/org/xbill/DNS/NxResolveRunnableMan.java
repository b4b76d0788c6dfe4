/*
 * Singleton that runs Runnable tasks on one cached thread pool and caps how many pool threads it
 * lets that pool grow to. launch compares the pool size with maxThreadNum: below the cap it
 * submits the task, and at or above it only hands the task to the pool's queue, returning false if
 * refused. Every 100 submissions it logs pool statistics.
 */
package org.xbill.DNS;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs resolve tasks on a shared cached thread pool with a limit on its size.
 * 
 */
public class NxResolveRunnableMan
{
    private static NxResolveRunnableMan instance = null;
    private Logger log = null;
    private ExecutorService executorService = null;
    private ThreadPoolExecutor threadPoolExecutor = null;
    /**
     * Cap compared against the pool size in launch, including idle threads.
     */
    private int maxThreadNum = 512;
    /**
     * Submissions since the last statistics log, reset to zero at 100.
     */
    private int cnt = 0;

    public static NxResolveRunnableMan getInstance()
    {
        if (instance == null) instance = new NxResolveRunnableMan();
        return instance;
    }

    private NxResolveRunnableMan()
    {
        log = LoggerFactory.getLogger(getClass());
        executorService = Executors.newCachedThreadPool();
        // The cast holds because newCachedThreadPool returns a ThreadPoolExecutor, whose size and
        // queue launch inspects.
        threadPoolExecutor = (ThreadPoolExecutor)executorService;
    }

    public void setMaxThreadNum(int num)
    {
        maxThreadNum = num;
    }

    public String getStatsLine()
    {
        return String.format("Current pool size = %s, Active thread number = %s",
          threadPoolExecutor.getPoolSize(), threadPoolExecutor.getActiveCount());
    }

    /**
     * Submits the runner, or returns false if the pool already has maxThreadNum busy threads.
     */
    public boolean launch(Runnable runner)
    {
        int curPoolSize = threadPoolExecutor.getPoolSize();
        if (curPoolSize >= maxThreadNum)
        {
            // A cached pool's queue is a direct handoff, so offer succeeds only when an idle
            // worker is already waiting.
            if (threadPoolExecutor.getQueue().offer(runner)) return true;
            log.info("NxResolveRunnableMan.launch, Too many thread already, curPoolSize = {}.", curPoolSize);
            return false;
        }
        executorService.submit(runner);
        log.debug("NxResolveRunnableMan.launch, Thread pool is in action, curPoolSize = {}, activeCount = {}.", curPoolSize, threadPoolExecutor.getActiveCount()); 
        ++cnt;
        if ((cnt % 100) == 0) 
        {
            log.debug("NxResolveRunnableMan.launch, {}.", getStatsLine());
            cnt = 0;
        }
        return true;
    }

    public void shutdown()
    {
        // Stops new submissions; tasks already accepted still run.
        executorService.shutdown();
    }
}
