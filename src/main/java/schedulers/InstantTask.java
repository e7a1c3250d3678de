/*
 * Loops a Runnable on an executor by having each call submit itself again. The futures are kept in
 * two atomic slots, and dispose swaps both for a shared cancelled marker.
 */
package schedulers;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import rx.plugins.RxHooks;

/**
 * Does the job of RxJava's package-private InstantPeriodicTask, used by SingleScheduler2 for periods
 * of zero or less: each run resubmits the task to the executor at once, until disposed. setFuture
 * holds the first future; the resubmitted ones are held apart, so a resubmission that beats
 * setFuture is not lost.
 */
public final class InstantTask implements Callable<Void>, Disposable {
    /**
     * A shared sentinel: a slot holding it means disposed, and any future offered afterwards is
     * cancelled at once.
     */
    static final FutureTask<Void> CANCELLED = new FutureTask<>(() -> { }, null);

    public final Runnable task;

    public final ExecutorService executor;

    public final AtomicReference<Future<?>> first = new AtomicReference<>();

    public final AtomicReference<Future<?>> rest = new AtomicReference<>();

    /**
     * The thread inside call, or null. Cancelling interrupts only when it comes from another
     * thread, so a task that disposes itself is not interrupted.
     */
    public volatile Thread runner;

    public InstantTask(Runnable task, ExecutorService executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public Void call() {
        runner = Thread.currentThread();
        try {
            task.run();
            set(rest, executor.submit(this));
        } catch (Throwable ex) {
            // If run or submit throws, nothing is resubmitted, so the loop stops here.
            RxHooks.onError(ex);
        }
        runner = null;
        return null;
    }

    public void setFuture(Future<?> f) {
        set(first, f);
    }

    void set(AtomicReference<Future<?>> ref, Future<?> f) {
        // Retries the compare-and-set until it wins or sees the marker, so a CANCELLED slot is
        // never overwritten.
        for (;;) {
            Future<?> current = ref.get();
            if (current == CANCELLED) {
                // The set lost to a dispose: the new future is cancelled instead of stored.
                f.cancel(runner != Thread.currentThread());
                return;
            }
            if (ref.compareAndSet(current, f)) {
                return;
            }
        }
    }

    @Override
    public void dispose() {
        // Both slots are marked before anything is cancelled, so any later set sees CANCELLED.
        cancel(first.getAndSet(CANCELLED));
        cancel(rest.getAndSet(CANCELLED));
    }

    void cancel(Future<?> current) {
        if (current != null && current != CANCELLED) {
            current.cancel(runner != Thread.currentThread());
        }
    }

    @Override
    public boolean isDisposed() {
        // Only first is checked, since dispose always marks both slots.
        return first.get() == CANCELLED;
    }
}
