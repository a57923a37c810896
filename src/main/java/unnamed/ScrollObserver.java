package unnamed;

/**
 * Told the vertical scroll offset of a WizardScrollView after each scroll and layout.
 */
public interface ScrollObserver {
    void onScrolled(int scrollTop);
}
