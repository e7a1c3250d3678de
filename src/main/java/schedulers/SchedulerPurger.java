package schedulers;

import io.reactivex.internal.schedulers.RxThreadFactory;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Utility class to start a thread purging the ScheduledThreadPoolExecutors for
 * cancelled ScheduledFutureTasks.
 */
public final class SchedulerPurger {

    /** The executor running the purge task. */
    public static final AtomicReference<ScheduledExecutorService> purgeExecutor = new AtomicReference<>();

    /** Registry for all our ScheduledThreadPoolExecutors. */
    public static final Map<ScheduledThreadPoolExecutor, Object> purgeRegistry = new ConcurrentHashMap<>();

    /** Purge enabled: allows turning it off easily. */
    public static final boolean purgeEnabled;

    /** The period of the purge task, in seconds. */
    public static final int purgePeriodSeconds;

    public SchedulerPurger() {
    }

    static {
        // Attempt to gather the system properties for requesting automatic purge
        Properties properties = System.getProperties();
        // Enabled unless the property is set; then only "true" (any case) keeps it on, so an empty
        // or misspelled value turns purging off.
        boolean purgeEnableSetting = !properties.containsKey("rx2.purge-enabled") || Boolean.parseBoolean(properties.getProperty("rx2.purge-enabled"));

        int purgePeriodSecondsSetting = 1;
        // The period is read only when purging is enabled, and a non-integer value falls back to 1
        // second. Zero or a negative value is raised to 1 second, since scheduleAtFixedRate throws
        // on zero or negative periods.
        if (purgeEnableSetting && properties.containsKey("rx2.purge-period-seconds")) {
            try {
                purgePeriodSecondsSetting = Math.max(1, Integer.parseInt(properties.getProperty("rx2.purge-period-seconds")));
            } catch (NumberFormatException ex) {
                purgePeriodSecondsSetting = 1;
            }
        }
        purgeEnabled = purgeEnableSetting;
        purgePeriodSeconds = purgePeriodSecondsSetting;

        if(purgeEnableSetting) {
            // Start the Purger thread
            for (;;) {
                ScheduledExecutorService current = purgeExecutor.get();
                if (current != null) {
                    break;
                }

                // if there is no purge service running, create it now
                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
                // Only the thread whose compare-and-set wins schedules the purge task; a losing
                // thread shuts its own unused executor down.
                if (purgeExecutor.compareAndSet(current, next)) {
                    PurgeTask task = new PurgeTask();
                    next.scheduleAtFixedRate(task, purgePeriodSeconds, purgePeriodSeconds, TimeUnit.SECONDS);
                    break;
                } else {
                    next.shutdownNow();
                }
            }
        }
    }

    /**
     * Creates a new ScheduledExecutorService and configures it if necessary for being able
     * to remove cancelled tasks on some regularity.
     * @param factory the factory to use
     * @return the ScheduledExecutorService
     */
    public static ScheduledExecutorService newExecutor(ThreadFactory factory) {
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, factory);
        if(purgeEnabled && exec instanceof ScheduledThreadPoolExecutor) {
            ScheduledThreadPoolExecutor e = (ScheduledThreadPoolExecutor) exec;
            // Registered only when purging is on. The map serves as a set, so the value is just
            // the executor again.
            purgeRegistry.put(e, exec);
        }
        return exec;
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Iterates a snapshot, so removals here and registrations from other threads don't
            // disturb this pass. Shut-down executors are dropped from the registry; live ones get
            // their cancelled tasks removed by purge().
            for(ScheduledThreadPoolExecutor e : new ArrayList<>(purgeRegistry.keySet())) {
                if(e.isShutdown()) {
                    purgeRegistry.remove(e);
                } else {
                    e.purge();
                }
            }
        }
    }

}
