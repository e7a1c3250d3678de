package rx.subjects;

import reactive.Observable;
import reactive.Observer2;

/**
 * Represents a hot Observable that is also an Observer.
 *
 * @param <T> the input and output type
 */
public abstract class SubjectBase<T> extends Observable<T> implements Observer2<T> {

}
