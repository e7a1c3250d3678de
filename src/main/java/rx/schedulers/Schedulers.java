/*
 * Builds the shared schedulers once, when the class is first loaded. Each scheduler sits in a
 * holder class whose static field is created on the holder's first access, and a matching Callable
 * returns it. The static block runs these callables through RxHooks.callScheduler, which throws on
 * a null result. IO and SINGLE are exposed as fields.
 */
package rx.schedulers;

import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import schedulers.SingleScheduler2;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import schedulers.TrampolineScheduler2;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import rx.plugins.RxHooks;

public final class Schedulers {
    public static final Scheduler IO;
    public static final Scheduler SINGLE;

    static {
        // An exception from any lookup escapes the static initializer, so loading Schedulers fails
        // with ExceptionInInitializerError and later uses throw NoClassDefFoundError.
        RxHooks.callScheduler(new ComputationCallable());
        IO = RxHooks.callScheduler(new IoCallable());
        SINGLE = RxHooks.callScheduler(new SingleCallable());
        TrampolineScheduler2 trampoline = TrampolineScheduler2.INSTANCE;
        TrampolineScheduler2 trampolineAgain = TrampolineScheduler2.INSTANCE;
        RxHooks.callScheduler(new TrampolineCallable());
    }


    /**
     * Default instance.
     */
    public static final class TrampolineHolder {
        public static final Scheduler instance = TrampolineScheduler.instance();
    }

    public static final class IoHolder {
        public static final Scheduler instance = new IoScheduler();
    }

    public static final class SingleHolder {
        public static final Scheduler instance = new SingleScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler instance = new SingleScheduler2();
    }

    public static final class IoCallable implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return IoHolder.instance;
        }
    }

    public static final class SingleCallable implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return SingleHolder.instance;
        }
    }

    public static final class ComputationCallable implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return ComputationHolder.instance;
        }
    }

    public static final class TrampolineCallable implements Callable<Scheduler> {

        @Override
        public Scheduler call() {
            return TrampolineHolder.instance;
        }
    }
}
