package viewstate;

/** A view state and the holder that counts who is still using it. */
public class ViewState {
    /**
     * One shared instance, whose holder counts 0 after every refresh.
     */
    public static final ViewState INACTIVE = new ViewState(new ViewStateHolder(() -> 0));

    public final ViewStateHolder holder;

    public ViewState(ViewStateHolder holder) {
        this.holder = holder;
    }
}
