package unnamed;

/**
 * Host for list rows. It receives row actions and can block them per row through isItemVisible.
 */
public abstract class ActionListBase {

    /*
     * Called when an item is clicked or its check state changes.
     */
    protected abstract void onItemAction(int itemId);

    /**
     * By default every row accepts actions.
     */
    protected boolean isItemVisible(int itemId) {
        return true;
    }

}
