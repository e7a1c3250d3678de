/*
 * RxJava Scheduler whose direct tasks and workers all run on one thread from a single-threaded
 * ScheduledExecutorService. The executor is created through SchedulerPurger.newExecutor, so it is
 * registered for periodic purging when purging is enabled. Delays of zero or less submit at once
 * and positive delays use schedule. A rejected submission is passed to RxHooks.onError, and
 * EmptyDisposable is returned in place of a task.
 */
package schedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.*;
import rx.plugins.RxHooks;
import io.reactivex.Scheduler;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scheduler that uses a single worker thread.
 * <p>Use the system property {@code rx2.single-priority} (int) to set the {@link Thread} priority of
 * the worker thread created.</p>
 */
public final class SingleScheduler2 extends Scheduler {

    /** Holds the executor of the single worker thread. */
    public final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<>();

    // thread factory for the single worker thread
    public static final RxThreadFactory singleThreadFactory;

    /**
     * Creates a new SingleScheduler.
     */
    public SingleScheduler2() {
        // Created once per scheduler; every worker and direct task later reads this same executor
        // through get.
        executor.lazySet(SchedulerPurger.newExecutor(singleThreadFactory));
    }

    @Override
    public Worker createWorker() {
        // Each worker gets its own task set but shares the executor, so work from all workers runs
        // one task at a time on the same thread.
        return new SingleWorker(executor.get());
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run is null");

        ScheduledDirectTask task = new ScheduledDirectTask(run);

        try {
            Future<?> f;
            if (delay <= 0L) {
                f = executor.get().submit(task);
            } else {
                f = executor.get().schedule(task, delay, unit);
            }
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxHooks.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Disposable d = EmptyDisposable.INSTANCE;

        // A non-positive period cannot go to scheduleAtFixedRate, which throws
        // IllegalArgumentException for it, so it takes this separate path with InstantTask and the
        // executor.
        if (period <= 0L) {
            ScheduledExecutorService exec = executor.get();
            InstantTask initialTask = new InstantTask(run, exec);
            try {
                Future<?> f;
                if (initialDelay <= 0) {
                    f = exec.submit(initialTask); // run immediately
                } else {
                    f = exec.schedule(initialTask, initialDelay, unit); // run after delay
                }

                initialTask.setFuture(f);

                return initialTask;
            } catch (RejectedExecutionException ex) {
                RxHooks.onError(ex);
                return d;
            }
        }

        ScheduledDirectPeriodicTask task = new ScheduledDirectPeriodicTask(run);

        try {
            // Positive period means fixed-rate repetition: initialDelay 1 and period 5 seconds
            // runs at 1, 6, 11 and so on, and a run longer than the period delays the next one
            // rather than overlapping it.
            Future<?> f = executor.get().scheduleAtFixedRate(task, initialDelay, period, unit);
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxHooks.onError(ex);
            return d;
        }
    }

    static {
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(0);
        exec.shutdown();

        // The priority property is clamped to 1..10; if it is absent or not a number the result is
        // 5, and 20 becomes 10.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx2.single-priority", Thread.NORM_PRIORITY)));

        singleThreadFactory = new RxThreadFactory("RxSingleScheduler", priority, true);
    }

    public static final class SingleWorker extends Worker {
        public final ScheduledExecutorService executor;

        public final CompositeDisposable tasks;

        /**
         * Volatile so that schedule on another thread sees a dispose at once.
         */
        public volatile boolean disposed;

        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @Override
        public void dispose() {
            // Only the first call disposes the task set, which disposes every task still in it.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }

        @Override
        public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            Objects.requireNonNull(action, "run is null");

            // Added to tasks before submitting, so disposing the worker reaches a task even before
            // its Future is set.
            ScheduledRunnable sr = new ScheduledRunnable(action, tasks);
            tasks.add(sr);

            try {
                Future<?> f;
                if (delayTime <= 0) {
                    // The cast selects the Callable overloads of submit and schedule.
                    f = executor.submit((Callable)sr);
                } else {
                    f = executor.schedule((Callable)sr, delayTime, unit);
                }
                sr.setFuture(f);
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, so every later schedule on it returns
                // EmptyDisposable.
                dispose();
                RxHooks.onError(ex);
                return EmptyDisposable.INSTANCE;
            }

            return sr;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
