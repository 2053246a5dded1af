/*
 * Holds attribute resource identifiers as public static final int constants, one per attribute
 * name, with no methods and no state besides these constants. The fields are listed in name order,
 * but their values are not in that order, so a field's place in the list tells nothing about its
 * number. Each value is a compile-time constant. Any class that reads one copies the number in
 * when that class is compiled, so a changed value here reaches such a class only when it is
 * recompiled.
 */
package android.support.v7.gridlayout;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Every member is static,
 * so an instance holds no state and is never needed to read the constants.
 */
public final class R$attr
{
    /**
     * Neighbours in the list can be far apart in value: alignmentMode is 2130772003 and the next
     * field, alphabetPadding, is 2130772054, a gap of 51. Code that maps a number back to a name
     * must search every field rather than rely on position.
     */
    public static final int alignmentMode = 2130772003;
    public static final int alphabetPadding = 2130772054;
    public static final int animationDuration = 2130772083;
    public static final int cellHeight = 2130772067;
    public static final int cellWidth = 2130772066;
    public static final int centered = 2130771974;
    public static final int className = 2130772074;
    public static final int clipPadding = 2130771985;
    public static final int closedHandle = 2130772090;
    public static final int columnCount = 2130772001;
    public static final int columnOrderPreserved = 2130772005;
    public static final int content = 2130772086;
    public static final int contentColor = 2130772050;
    public static final int contentPadding = 2130772052;
    public static final int contentSize = 2130772049;
    /**
     * defaultScreen (2130772065) and default_screen (2130772064) are two separate constants with
     * different values, not aliases, so code must use the one that matches the attribute it reads.
     * defaultScreen is listed first because the capital S sorts below the underscore.
     */
    public static final int defaultScreen = 2130772065;
    public static final int default_screen = 2130772064;
    public static final int direction = 2130772063;
    /**
     * drawable0 through drawable6 take the seven consecutive values 2130772034 to 2130772040, so
     * drawableN equals 2130772034 plus N; for drawable3 that gives 2130772037. The next value,
     * 2130772041, is progressDrawable, so such arithmetic holds only for N from 0 to 6.
     */
    public static final int drawable0 = 2130772034;
    public static final int drawable1 = 2130772035;
    public static final int drawable2 = 2130772036;
    public static final int drawable3 = 2130772037;
    public static final int drawable4 = 2130772038;
    public static final int drawable5 = 2130772039;
    public static final int drawable6 = 2130772040;
    public static final int drawableLine = 2130772061;
    public static final int drawableLineSelected = 2130772062;
    public static final int drawableNode = 2130772058;
    public static final int drawableThumb = 2130772059;
    public static final int drawableThumbPressed = 2130772060;
    public static final int fadeDelay = 2130771997;
    public static final int fadeLength = 2130771998;
    public static final int fades = 2130771996;
    public static final int fillColor = 2130771978;
    public static final int footerColor = 2130771986;
    public static final int footerIndicatorHeight = 2130771989;
    public static final int footerIndicatorStyle = 2130771988;
    public static final int footerIndicatorUnderlinePadding = 2130771990;
    public static final int footerLineHeight = 2130771987;
    public static final int footerPadding = 2130771991;
    public static final int gapWidth = 2130771984;
    public static final int handle = 2130772085;
    public static final int ignoreZone = 2130772082;
    public static final int indicatorCount = 2130772046;
    public static final int indicatorDrawable = 2130772044;
    public static final int indicatorPadding = 2130772045;
    /**
     * The grid attributes form one run of eleven consecutive values, which the name order
     * scatters: rowCount 2130772000, columnCount 2130772001, useDefaultMargins 2130772002,
     * alignmentMode 2130772003, rowOrderPreserved 2130772004, columnOrderPreserved 2130772005,
     * layout_row 2130772006, layout_rowSpan 2130772007, layout_column 2130772008,
     * layout_columnSpan 2130772009 and layout_gravity 2130772010.
     */
    public static final int layout_column = 2130772008;
    public static final int layout_columnSpan = 2130772009;
    public static final int layout_gravity = 2130772010;
    public static final int layout_row = 2130772006;
    public static final int layout_rowSpan = 2130772007;
    public static final int lineHeight = 2130772057;
    public static final int linePosition = 2130771992;
    public static final int lineWidth = 2130771983;
    public static final int linearFlying = 2130772087;
    public static final int longAxisCells = 2130772073;
    public static final int longAxisEndPadding = 2130772069;
    public static final int longAxisStartPadding = 2130772068;
    public static final int mtAlphabetViewStyle = 2130772032;
    public static final int mtMenuViewStyle = 2130772031;
    public static final int mtRangeSeekBarStyle = 2130772033;
    public static final int mtUserGrowthViewStyle = 2130772030;
    public static final int openedHandle = 2130772089;
    public static final int orientation = 2130771999;
    public static final int packageName = 2130772075;
    public static final int pageColor = 2130771979;
    public static final int pathColor = 2130772055;
    public static final int pathRadius = 2130772056;
    public static final int position = 2130772084;
    public static final int pricePadding = 2130772053;
    public static final int progressDrawable = 2130772041;
    public static final int progressDrawablePadding = 2130772043;
    /**
     * The nineteen ptr-prefixed constants fill the run 2130772011 to 2130772029 without gaps. The
     * run starts at ptrRefreshableViewBackground and ends at ptrDrawableBottom, even though the
     * name order lists them differently.
     */
    public static final int ptrAdapterViewBackground = 2130772027;
    public static final int ptrAnimationStyle = 2130772023;
    public static final int ptrDrawable = 2130772017;
    public static final int ptrDrawableBottom = 2130772029;
    public static final int ptrDrawableEnd = 2130772019;
    public static final int ptrDrawableStart = 2130772018;
    public static final int ptrDrawableTop = 2130772028;
    public static final int ptrHeaderBackground = 2130772012;
    public static final int ptrHeaderSubTextColor = 2130772014;
    public static final int ptrHeaderTextAppearance = 2130772021;
    public static final int ptrHeaderTextColor = 2130772013;
    public static final int ptrListViewExtrasEnabled = 2130772025;
    public static final int ptrMode = 2130772015;
    public static final int ptrOverScroll = 2130772020;
    public static final int ptrRefreshableViewBackground = 2130772011;
    public static final int ptrRotateDrawableWhilePulling = 2130772026;
    public static final int ptrScrollingWhileRefreshingEnabled = 2130772024;
    public static final int ptrShowIndicator = 2130772016;
    public static final int ptrSubHeaderTextAppearance = 2130772022;
    public static final int radius = 2130771980;
    public static final int rowCount = 2130772000;
    public static final int rowOrderPreserved = 2130772004;
    public static final int screen = 2130772076;
    public static final int secondaryProgressDrawable = 2130772042;
    public static final int selectedBold = 2130771993;
    public static final int selectedColor = 2130771975;
    public static final int sepPadding = 2130772051;
    public static final int shortAxisCells = 2130772072;
    public static final int shortAxisEndPadding = 2130772071;
    public static final int shortAxisStartPadding = 2130772070;
    public static final int snap = 2130771981;
    public static final int spanX = 2130772079;
    public static final int spanY = 2130772080;
    public static final int strokeColor = 2130771982;
    public static final int strokeWidth = 2130771976;
    public static final int titleColor = 2130772048;
    public static final int titlePadding = 2130771994;
    public static final int titleSize = 2130772047;
    public static final int topPadding = 2130771995;
    public static final int unselectedColor = 2130771977;
    public static final int uri = 2130772081;
    public static final int useDefaultMargins = 2130772002;
    /**
     * The six vpi style constants from 2130771968 to 2130771973 hold the lowest values in the
     * class. vpiTabTextStyle, listed among them, is 2130772091, the highest, so a shared prefix
     * does not mean neighbouring values.
     */
    public static final int vpiCirclePageIndicatorStyle = 2130771968;
    public static final int vpiIconPageIndicatorStyle = 2130771969;
    public static final int vpiLinePageIndicatorStyle = 2130771970;
    public static final int vpiTabPageIndicatorStyle = 2130771972;
    public static final int vpiTabTextStyle = 2130772091;
    public static final int vpiTitlePageIndicatorStyle = 2130771971;
    public static final int vpiUnderlinePageIndicatorStyle = 2130771973;
    public static final int weight = 2130772088;
    public static final int x = 2130772077;
    public static final int y = 2130772078;
}
