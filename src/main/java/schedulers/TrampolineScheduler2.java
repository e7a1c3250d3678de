/*
 * RxJava Scheduler that runs work on the calling thread. Direct scheduling runs the task inline,
 * after sleeping on the caller's thread when a delay is given. A worker keeps tasks in a priority
 * queue ordered by due time and then arrival. Whichever enqueue call finds wip at zero drains the
 * queue, including tasks that running tasks add. Delayed tasks are wrapped so they sleep until due
 * before running.
 */
package schedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;
import rx.plugins.RxHooks;
import io.reactivex.Scheduler;

import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executes work on the current thread either immediately or to be executed after the current
 * work completes.
 */
public final class TrampolineScheduler2 extends Scheduler {

    public static final TrampolineScheduler2 INSTANCE = new TrampolineScheduler2();

    @Override
    public Worker createWorker() {
        return new TrampolineWorker();
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        // The task has finished by the time this returns; the EmptyDisposable returned has nothing
        // to cancel.
        run.run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        try {
            // The calling thread blocks for the whole delay; if interrupted, the interrupt flag is
            // restored, the error goes to RxHooks and run is never called.
            unit.sleep(delay);
            Objects.requireNonNull(run, "run is null");
            run.run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            RxHooks.onError(ex);
        }
        return EmptyDisposable.INSTANCE;
    }

    public static final class TrampolineWorker extends Worker {
        public final PriorityBlockingQueue<TimedRunnable> queue =
                new PriorityBlockingQueue<>();

        public volatile boolean disposed;

        /**
         * Counts enqueue calls not yet matched by the drain loop; only the call that moves it up
         * from 0 drains.
         */
        public final AtomicInteger wip = new AtomicInteger();

        /**
         * Gives each task a rising sequence number that breaks ties between equal due times.
         */
        public final AtomicInteger counter = new AtomicInteger();

        @Override
        public Disposable schedule(Runnable run) {
            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // Due time in milliseconds; the queue orders by it, and the SleepingRunnable still
            // waits until it is reached.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);

            return enqueue(new SleepingRunnable(run, this, execTime), execTime);
        }

        public Disposable enqueue(Runnable run, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(run, execTime, counter.incrementAndGet());
            queue.add(timedRunnable);

            if (wip.getAndIncrement() == 0) {
                int missed = 1;

                TimedRunnable polled;

                for (;;) {
                    if (disposed) {
                        // Disposing the worker drops every queued task at the next loop pass,
                        // including ones not yet run.
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }

                    polled = queue.poll();

                    if (polled == null) {
                        // Re-entrant adds raise wip: if task A, drained at wip 1, schedules B, wip
                        // becomes 2 and B is queued; after B runs, the first empty poll subtracts
                        // 1 leaving 1, the next leaves 0 and the loop exits.
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!polled.disposed) {
                        // Skips tasks marked disposed by their QueueRemover.
                        polled.run.run();
                    }
                }
            }

            // Only a call that queued its task without draining gets a removable handle; the
            // draining call returned EmptyDisposable inside the loop after its task had run.
            return Disposables.fromRunnable(new QueueRemover(timedRunnable));
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        public final class QueueRemover implements Runnable {

            public final TimedRunnable timedRunnable;

            public QueueRemover(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                timedRunnable.disposed = true;
                queue.remove(timedRunnable);
            }
        }
    }

    public static final class SleepingRunnable implements Runnable {
        public final Runnable task;
        public final TrampolineWorker worker;
        public final long execTime;

        public SleepingRunnable(Runnable task, TrampolineWorker worker, long execTime) {
            this.task = task;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // Checked before and after sleeping, so disposing the worker during the wait stops the
            // task from running.
            if (worker.disposed) {
                return;
            }

            long now = worker.now(TimeUnit.MILLISECONDS);
            if (execTime > now) {
                try {
                    // Sleeping blocks the draining thread, so tasks queued behind this one wait
                    // too.
                    Thread.sleep(execTime - now);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    RxHooks.onError(e);
                    return;
                }
            }

            if (worker.disposed) {
                return;
            }

            task.run();
        }
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final Runnable run;
        public final long execTime;
        public final int count;
        public volatile boolean disposed;

        public TimedRunnable(Runnable run, Long execTime, int count) {
            this.run = run;
            this.execTime = execTime;
            this.count = count;
        }

        @Override
        public int compareTo(TimedRunnable that) {
            // order by execution time, then by insertion order
            int result = execTime < that.execTime ? -1 : (execTime > that.execTime ? 1 : 0);
            if (result == 0) {
                return count < that.count ? -1 : (count > that.count ? 1 : 0);
            }
            return result;
        }
    }
}
