package unnamed;

/**
 * Reports the new vertical scroll offset of a scroll view.
 */
public interface PositionListener {

    void onScrollYChanged(int scrollY);

}
