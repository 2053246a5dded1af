package unnamed;

/**
 * Defines position of the tab indicator - bottom vs top
 *
 */
public enum TabPosition {
    Bottom(0),
    Top(1);

    public final int value;

    TabPosition(int value) {
        this.value = value;
    }

    /**
     * Returns null when nothing matches.
     */
    public static TabPosition fromValue(int value) {
        for (TabPosition position : TabPosition.values()) {
            if (position.value == value) {
                return position;
            }
        }
        return null;
    }
}
