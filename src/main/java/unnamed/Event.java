package unnamed;

/**
 * A value for LiveData that is handed out once: getContentIfNotHandled gives it the first time and
 * null after that.
 */
public class Event<T> {
    private final T content;
    private boolean handled = false;

    public Event(T content) {
        this.content = content;
    }

    public T getContentIfNotHandled() {
        if (handled) return null;
        handled = true;
        return content;
    }
}
