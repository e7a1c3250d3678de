/*
 * Static hooks used by the subject and scheduler classes: onAssembly passes an Observable through
 * unchanged, callScheduler gets a scheduler from a callable and rejects null, and onError reports
 * errors that cannot be delivered to a subscriber.
 */
package rx.plugins;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.exceptions.UndeliverableException;

public final class RxHooks {

    public static <T> Observable<T> onAssembly(Observable<T> observable) {
        return observable;
    }

    /**
     * Any failure, including a null result, is rethrown through Exceptions.propagate, which
     * rethrows runtime exceptions and errors unchanged and wraps checked exceptions.
     */
    public static Scheduler callScheduler(Callable<Scheduler> schedulerCallable) {
        Scheduler scheduler;
        try {
            scheduler = schedulerCallable.call();
            Objects.requireNonNull(scheduler, "Scheduler Callable result can't be null");
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
        return scheduler;
    }

    public static void onError(Throwable error) {
        if (error == null) {
            // A null error becomes a NullPointerException with an explanatory message, so it is
            // still reported.
            error = new NullPointerException(
                    "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // errors that are bugs are reported as they are, all others get wrapped
            boolean isBug = error instanceof MissingBackpressureException
                    || error instanceof IllegalStateException
                    || error instanceof NullPointerException
                    || error instanceof IllegalArgumentException
                    || error instanceof ProtocolViolationException;
            if (!isBug) {
                error = new UndeliverableException(error);
            }
        }
        // Prints the error, then hands it to the current thread's uncaught-exception handler;
        // getUncaughtExceptionHandler falls back to the thread's group when no handler was set.
        error.printStackTrace();
        Thread currentThread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = currentThread.getUncaughtExceptionHandler();
        handler.uncaughtException(currentThread, error);
    }
}
