package viewstate;

import java.util.function.IntSupplier;

/** Counts the active users of a view state; refresh() takes a new count from its source. */
public class ViewStateHolder {
    /**
     * 0 until the first refresh(), and unchanged between calls.
     */
    public int activeCount;
    private final IntSupplier users;

    public ViewStateHolder(IntSupplier users) {
        this.users = users;
    }

    public void refresh() {
        activeCount = users.getAsInt();
    }
}
