/*
 * Holds only static int arrays of identifiers, one array per group, and no code that reads them.
 * Within every array the values rise strictly, with the 1684… values placed before the 2130…
 * values, and no array repeats a value. Many values are shared between arrays, so one identifier
 * can belong to several groups, and changing a value in one array does not change its copies
 * elsewhere.
 */
package app.resources;

/**
 * Declared abstract and given only static fields, so it is never instantiated and its arrays are
 * reached through the class name.
 */
public abstract class StyleableIds {

    /**
     * Like every array here, the smaller 1684… values come first and the 2130… values follow in
     * ascending order; keep that ordering when adding or removing a value.
     */
    public static final int[] attrsFirst = {
            16842964, 16843919, 16844096, 2130969003, 2130969035, 2130969291, 2130969292,
            2130969293, 2130969669
    };

    public static final int[] attrsSecond = {
            2130969287, 2130969288, 2130969289
    };

    /**
     * Twenty-two values, all in the 2130… range, with a run of consecutive values from 2130968668
     * to 2130968676.
     */
    public static final int[] attrsThird = {
            2130968652, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968668,
            2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130969144,
            2130969145, 2130969390, 2130969472, 2130969474, 2130969879, 2130969880
    };

    /**
     * Its first five values, 16843039 through 2130968683, are also the first five of
     * attrsTwentyFifth.
     */
    public static final int[] attrsFourth = {
            16843039, 16843040, 16843840, 2130968660, 2130968683, 2130968684, 2130968685,
            2130968686, 2130968687, 2130968689, 2130968690, 2130968691, 2130968692, 2130969122, 2130969339, 2130969340,
            2130969341, 2130969487, 2130969489, 2130969490, 2130969493, 2130969596, 2130969604, 2130969609
    };

    /**
     * Carries the pair 2130969596 and 2130969604, which also forms the whole of attrsEighteenth.
     */
    public static final int[] attrsFifth = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968760,
            2130968761, 2130968765, 2130968766, 2130968769, 2130968770, 2130968771, 2130968773, 2130968774, 2130968775,
            2130968776, 2130968777, 2130968778, 2130968779, 2130968784, 2130968785, 2130968786, 2130968788, 2130968807,
            2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130969021, 2130969134, 2130969148,
            2130969153, 2130969570, 2130969596, 2130969604, 2130969614, 2130969777, 2130969792
    };

    public static final int[] attrsSixth = {
            2130968803, 2130968806
    };

    public static final int[] attrsSeventh = {
            2130968804, 2130969370, 2130969594
    };

    public static final int[] attrsEighth = {
            2130968681, 2130968682
    };

    /**
     * The single value here is the first value of attrsEighth.
     */
    public static final int[] attrsNinth = {
            2130968681
    };

    public static final int[] attrsTenth = {
            16843017, 16843264, 2130969118
    };

    public static final int[] attrsEleventh = {
            16843296, 16843916, 2130969622, 2130969623, 2130969624, 2130969625
    };

    /**
     * Begins with the same run 16843191 to 16843194 that opens attrsFifteenth.
     */
    public static final int[] attrsTwelfth = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661,
            2130968921, 2130969003, 2130969147, 2130969149, 2130969150, 2130969151, 2130969154, 2130969155, 2130969570,
            2130969596, 2130969604, 2130969671, 2130969672, 2130969837
    };

    public static final int[] attrsThirteenth = {
            16842766, 2130968758, 2130969593, 2130969629
    };

    public static final int[] attrsFourteenth = {
            16843277, 2130968946, 2130968947, 2130968948, 2130968949, 2130969469, 2130969548,
            2130969906, 2130969907, 2130969908
    };

    public static final int[] attrsFifteenth = {
            16843191, 16843192, 16843193, 16843194, 2130969181, 2130969193, 2130969194,
            2130969201, 2130969202, 2130969206
    };

    public static final int[] attrsSixteenth = {
            16843015, 2130968722, 2130968724, 2130968726, 2130968727, 2130968731, 2130968751,
            2130968767, 2130969024, 2130969031, 2130969876
    };

    /**
     * Both values also appear in attrsSixteenth, in the same order.
     */
    public static final int[] attrsSeventeenth = {
            2130968731, 2130969876
    };

    /**
     * This pair also appears inside attrsFourth, attrsFifth, attrsTwelfth, attrsTwentyFifth,
     * attrsTwentySixth and attrsUpperFourth.
     */
    public static final int[] attrsEighteenth = {
            2130969596, 2130969604
    };

    /**
     * Differs from attrsTwentieth only in its first value; the last two values are the same in
     * both arrays.
     */
    public static final int[] attrsNineteenth = {
            16843958, 16844159, 2130969295
    };

    public static final int[] attrsTwentieth = {
            16842804, 16844159, 2130969295
    };

    public static final int[] attrsTwentyFirst = {
            2130969314, 2130969316, 2130969462, 2130969680, 2130969823
    };

    /**
     * The single value also appears in attrsSeventh.
     */
    public static final int[] attrsTwentySecond = {
            2130969370
    };

    public static final int[] attrsTwentyThird = {
            2130968688
    };

    public static final int[] attrsTwentyFourth = {
            2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968922, 2130968923,
            2130968924, 2130968925, 2130968926
    };

    /**
     * Shares its first five values with attrsFourth and ends with the 2130969596 and 2130969604
     * pair.
     */
    public static final int[] attrsTwentyFifth = {
            16843039, 16843040, 16843840, 2130968660, 2130968683, 2130968915, 2130969596,
            2130969604
    };

    public static final int[] attrsTwentySixth = {
            16843039, 2130968612, 2130968635, 2130968657, 2130968660, 2130968661, 2130969003,
            2130969388, 2130969596, 2130969604
    };

    /**
     * The values are consecutive from 2130969699 to 2130969720; the gaps where 2130969721 and
     * 2130969724 are left out are part of the data.
     */
    public static final int[] attrsUpper = {
            2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705,
            2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714,
            2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969722, 2130969723, 2130969725,
            2130969726, 2130969727
    };

    public static final int[] attrsUpperSecond = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969105, 2130969114, 2130969732, 2130969787
    };

    public static final int[] attrsUpperThird = {
            2130969782
    };

    /**
     * The largest array here, made of many short runs of consecutive values; it also holds the
     * 2130969596 and 2130969604 pair.
     */
    public static final int[] attrsUpperFourth = {
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968705,
            2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714,
            2130968715, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130969011, 2130969012,
            2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969025, 2130969026, 2130969027,
            2130969028, 2130969029, 2130969030, 2130969032, 2130969033, 2130969036, 2130969129, 2130969130, 2130969131,
            2130969132, 2130969138, 2130969139, 2130969140, 2130969141, 2130969497, 2130969498, 2130969499, 2130969500,
            2130969501, 2130969512, 2130969513, 2130969514, 2130969532, 2130969533, 2130969534, 2130969596, 2130969604,
            2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969684, 2130969685,
            2130969686
    };

    /**
     * The first value, 16842804, also opens attrsFifth and attrsTwentieth.
     */
    public static final int[] attrsUpperFifth = {
            16842804, 2130969019, 2130969020
    };

}
