/*
 * Holds fixed tables of int constants as public static arrays, with no logic of its own. Code that
 * reads these tables by index depends on the order of the entries.
 */
package unnamed;

public final class ResStyleable {
    public ResStyleable(){}

    /**
     * Nine entries; inserting or reordering shifts every later index. Values recur across tables:
     * the second entry here is also the first of attrsD and attrsG. Each table must therefore be
     * edited on its own.
     */
    public static final int[] attrsA = {
        0x010100c4, 0x010100d4, 0x7f010006, 0x7f010008,
        0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
        0x7f01000e
    };
    public static final int[] attrsB = {
        0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
        0x7f010023, 0x7f010024, 0x7f010025
    };
    public static final int[] attrsC = {
        0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7,
        0x010100f8, 0x010100f9, 0x010100fa, 0x7f010026,
        0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a
    };
    public static final int[] attrsD = {
        0x010100d4, 0x7f010006, 0x7f010007, 0x7f010008,
        0x7f010009, 0x7f01000f, 0x7f010010
    };
    /**
     * The largest table, nineteen entries ascending in steps of one.
     */
    public static final int[] attrsE = {
        0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
        0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
        0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
        0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
        0x7f01003b, 0x7f01003c, 0x7f01003d
    };
    public static final int[] attrsF = {
        0x01010095, 0x01010098, 0x010100d4, 0x7f010007,
        0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
        0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
        0x7f010019, 0x7f01001a, 0x7f01001b
    };
    public static final int[] attrsG = {
        0x010100d4, 0x7f010007, 0x7f01001c, 0x7f01001d,
        0x7f01001e
    };
    public static final int[] attrsH = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004, 0x7f010005
    };
}
