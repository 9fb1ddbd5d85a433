package app.core;

@Keep
public interface Holder<T> {
    T get();

    void reset();
}
