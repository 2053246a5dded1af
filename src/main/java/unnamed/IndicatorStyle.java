package unnamed;

/**
 * Defines style of the tab indicator: none, triangle or underline.
 *
 */
public enum IndicatorStyle {
    None(0),
    Triangle(1),
    Underline(2);

    public final int value;

    IndicatorStyle(int value) {
        this.value = value;
    }

    /**
     * Returns null for an unknown value; callers must handle that.
     */
    public static IndicatorStyle fromValue(int value) {
        for (IndicatorStyle style : IndicatorStyle.values()) {
            if (style.value == value) {
                return style;
            }
        }
        return null;
    }
}
