package unnamed;

/**
 * Reports an index chosen by the user.
 */
public interface PositionListener {

    void onIndexSelected(int type);

}
