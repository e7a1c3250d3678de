package rx.subjects;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Represents a hot Observable that is also an Observer.
 *
 * @param <T> the input and output type
 */
public abstract class SubjectBase<T> extends Observable<T> implements Observer<T> {

}
