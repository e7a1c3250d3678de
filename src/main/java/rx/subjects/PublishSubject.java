/*
 * Multicasts each event to the observers subscribed at that moment, without replaying earlier
 * items. Subscribers sit in an array held by an AtomicReference. Subscribing and disposing build a
 * new array and swap it in with compare-and-set, retrying on contention, so onNext can walk a
 * snapshot without locks. A terminal event swaps in the terminatedSubscribers sentinel, after
 * which late subscribers get the stored error or completion at once.
 */
package rx.subjects;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import rx.plugins.RxHooks;
import io.reactivex.disposables.Disposable;

public final class PublishSubject<T> extends SubjectBase<T> {


    /**
     * Compared by identity against the two sentinels; any other array is a live snapshot that gets
     * replaced rather than modified in place.
     */
    public final AtomicReference<PublishSubscriber<T>[]> subscribers;

    /**
     * Read by late subscribers after termination; null there means the subject completed.
     */
    public Throwable error;

    /**
     * Both sentinels are empty arrays told apart only by reference, so they must stay distinct
     * instances.
     */
    public static final PublishSubscriber[] terminatedSubscribers = new PublishSubscriber[0];

    public static final PublishSubscriber[] emptySubscribers = new PublishSubscriber[0];

    public PublishSubject() {
        subscribers = new AtomicReference<PublishSubscriber<T>[]>(emptySubscribers);
    }


    @Override
    public void onSubscribe(Disposable d) {
        // An upstream arriving after termination is disposed at once; otherwise it is ignored.
        PublishSubscriber<T>[] array = subscribers.get();
        if (array == terminatedSubscribers) {
            d.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        Objects.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        for (PublishSubscriber<T> ps : subscribers.get()) {
            // The flag is true once that subscriber has disposed, so it is skipped even while
            // still in this snapshot.
            if (!ps.get()) {
                ps.actual.onNext(t);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        Objects.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        // A second terminal error goes to RxHooks.onError instead of to any observer.
        if (subscribers.get() == terminatedSubscribers) {
            RxHooks.onError(t);
            return;
        }
        error = t;
        // getAndSet detaches all current subscribers in one step, so each receives at most one
        // terminal event from this call; for subscribers already disposed, the error goes to
        // RxHooks.onError.
        for (PublishSubscriber<T> ps : subscribers.getAndSet(terminatedSubscribers)) {
            if (ps.get()) {
                RxHooks.onError(t);
            } else {
                ps.actual.onError(t);
            }
        }
    }

    @Override
    public void onComplete() {
        // Completion after termination is dropped.
        Object o = subscribers.get();
        if (o == terminatedSubscribers) {
            return;
        }
        @SuppressWarnings("unchecked")
        PublishSubscriber<T>[] subscribers = this.subscribers.getAndSet(terminatedSubscribers);
        for (PublishSubscriber<T> ps : subscribers) {
            if (!ps.get()) {
                ps.actual.onComplete();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        PublishSubscriber<T> ps = new PublishSubscriber<>(observer, this);
        // onSubscribe runs before the subscriber is added, so the observer may dispose during it;
        // the check after the loop then removes it.
        observer.onSubscribe(ps);

        boolean b;
        for (; ; ) {
            PublishSubscriber<T>[] current = subscribers.get();
            if (current == terminatedSubscribers) {
                b = false;
                break;
            }
            int n = current.length;

            // Example: with two subscribers, a three-slot copy is made with ps last. If another
            // thread swapped the array meanwhile, compareAndSet fails and the copy is rebuilt.
            PublishSubscriber<T>[] next = new PublishSubscriber[n + 1];
            System.arraycopy(current, 0, next, 0, n);
            next[n] = ps;
            if (subscribers.compareAndSet(current, next)) {
                b = true;
                break;
            }
        }

        if (b) {
            if (ps.get()) {
                remove(ps);
            }
        } else {
            // Reached only after termination: the stored error is replayed, otherwise completion.
            Throwable ex = error;
            if (ex != null) {
                observer.onError(ex);
                return;
            }
            observer.onComplete();
        }
    }

    @SuppressWarnings("unchecked")
    public void remove(PublishSubscriber<T> subscriber) {
        for (; ; ) {
            PublishSubscriber<T>[] current = subscribers.get();
            // There is nothing to remove from either sentinel, and a subscriber that is not found
            // was already removed.
            if (current == terminatedSubscribers || current == emptySubscribers) {
                return;
            }
            int n = current.length;

            int j = -1;
            for (int i = 0; i < n; i++) {
                if (current[i] == subscriber) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            PublishSubscriber<T>[] next;
            // Removing the last subscriber reuses emptySubscribers, which keeps the identity check
            // above valid. Example: removing index 1 of [a,b,c] copies a and then c into [a,c].
            if (n == 1) {
                next = emptySubscribers;
            } else {
                next = new PublishSubscriber[n - 1];
                System.arraycopy(current, 0, next, 0, j);
                System.arraycopy(current, j + 1, next, j, n - j - 1);
            }
            if (subscribers.compareAndSet(current, next)) {
                return;
            }
        }
    }

    /**
     * The AtomicBoolean value is the disposed flag; compareAndSet lets dispose call remove only
     * once, even when called from several threads.
     */
    public static final class PublishSubscriber<T> extends AtomicBoolean implements Disposable {
        public final Observer<? super T> actual;
        public final PublishSubject<T> parent;

        public PublishSubscriber(Observer<? super T> actual, PublishSubject<T> parent) {
            this.actual = actual;
            this.parent = parent;
        }

        @Override
        public void dispose() {
            if (compareAndSet(false, true)) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
