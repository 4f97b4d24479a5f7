/*
 * Holds public int arrays of attribute ids, followed by int constants that serve as zero-based
 * positions within such arrays. Nothing here links a constant to a particular array: a caller
 * picks both, and a constant selects an element only when its value is below that array's length.
 * The ids fall into two numeric bands, one near 16.8 million and one near 2.13 billion. In every
 * array that mixes the two bands, the lower-band ids come first. Positions are fixed numbers, so
 * inserting or removing an id shifts every later element and changes what an unchanged constant
 * selects.
 */
package app.ui.attrs;

/** Attribute id arrays and attribute index constants for styled attributes. */
public final class StyleableAttrs {

    /**
     * Twenty-nine ids, all in the higher band and in ascending order. Five of them, 2130968667,
     * 2130968674, 2130969168, 2130969866 and 2130970037, are also ids of attrIdsE. Each
     * initializer builds its own array object, so changing a shared value here leaves attrIdsE as
     * it is.
     */
    public static final int[] attrIdsA = {
        2130968667, 2130968674, 2130968675, 2130968906, 2130968907, 2130968908,
        2130968909, 2130968910, 2130968911, 2130968997, 2130969017, 2130969018,
        2130969049, 2130969168, 2130969176, 2130969184, 2130969185, 2130969189,
        2130969208, 2130969231, 2130969360, 2130969540, 2130969607, 2130969614,
        2130969615, 2130969862, 2130969866, 2130970023, 2130970037
    };
    /**
     * A single-entry array, so position 0 is its only valid index. Its id, 16842931, also opens
     * attrIdsQ2, attrIdsK3 and attrIdsS5.
     */
    public static final int[] attrIdsB = {
        16842931
    };
    /**
     * One id, 16843071. The same value leads attrIdsUpperD0 and also appears inside larger arrays
     * such as attrIdsL2, attrIdsM2 and attrIdsN7.
     */
    public static final int[] attrIdsC = {
        16843071
    };
    /**
     * Empty array with length 0. No position constant can select an element, since every constant
     * in this class is 0 or more, and any indexed read throws ArrayIndexOutOfBoundsException. A
     * loop over it runs zero times.
     */
    public static final int[] attrIdsD = {
    };
    /**
     * Six ids, and every one except 2130968840 is also in attrIdsA, in the same relative order.
     * Positions still differ: 2130969168 sits at index 3 here but at index 13 in attrIdsA, so a
     * constant chosen for one array does not carry over to the other.
     */
    public static final int[] attrIdsE = {
        2130968667, 2130968674, 2130968840, 2130969168, 2130969866, 2130970037
    };
    /**
     * Two higher-band ids, so the valid positions are 0 and 1.
     */
    public static final int[] attrIdsF = {
        2130969076, 2130969215
    };
    /**
     * Eight ids: one lower-band id at position 0, then seven higher-band ids in ascending order.
     */
    public static final int[] attrIdsG = {
        16842994, 2130968744, 2130968747, 2130969348, 2130969349, 2130969536, 2130969739, 2130969757
    };
    /**
     * Six lower-band ids, equal element for element to attrIdsP6. The two initializers still
     * create distinct arrays, so a change to one list has to be repeated in the other if the two
     * are to stay equal.
     */
    public static final int[] attrIdsH = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * Two ids. The second, 16843161, is the first entry of attrIdsJ and the only entry of
     * attrIdsQ6, so the same id is at position 1 here and at position 0 in those two.
     */
    public static final int[] attrIdsI = {
        16842960, 16843161
    };
    /**
     * Four lower-band ids in ascending order, starting with the id shared with attrIdsI and
     * attrIdsQ6.
     */
    public static final int[] attrIdsJ = {
        16843161, 16843849, 16843850, 16843851
    };
    /**
     * Nine ids: three lower-band ids at positions 0 to 2 and six higher-band ids at positions 3 to
     * 8. The id at position 3, 2130969049, recurs in many arrays here, for example attrIdsA,
     * attrIdsT2, attrIdsU2 and attrIdsS5.
     */
    public static final int[] attrIdsK = {
        16842964, 16843919, 16844096, 2130969049, 2130969077, 2130969337, 2130969338,
        2130969339, 2130969809
    };
    /**
     * Four higher-band ids forming two adjacent pairs: 2130969800 with 2130969801, then 2130969805
     * with 2130969806.
     */
    public static final int[] attrIdsU = {
        2130969800, 2130969801, 2130969805, 2130969806
    };
    /**
     * Three consecutive ids, 2130969333 through 2130969335, so position p holds 2130969333 + p.
     */
    public static final int[] attrIdsV = {
        2130969333, 2130969334, 2130969335
    };
    /**
     * Also empty, with the same zero-length behavior as attrIdsD. The two are separate array
     * objects even though both hold nothing.
     */
    public static final int[] attrIdsZ = {
    };
    /**
     * Four ids, one lower-band id followed by three higher-band ones, at positions 0 to 3.
     */
    public static final int[] attrIdsUpperA = {
        16843033, 2130969789, 2130970020, 2130970021
    };
    /**
     * Same shape as attrIdsUpperA: one lower-band id, 16843074, then three higher-band ids. The
     * value 16843074 is also the third entry of attrIdsS6.
     */
    public static final int[] attrIdsUpperB = {
        16843074, 2130970015, 2130970016, 2130970017
    };
    /**
     * Seven lower-band ids in ascending order, with no higher-band entry.
     */
    public static final int[] attrIdsUpperC = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    /**
     * Twenty-two ids. Four of them, 2130969145, 2130969155, 2130969934 and 2130969989, are also
     * the last four entries of attrIdsUpperX6. Here they sit at positions 16, 17, 20 and 21, with
     * 2130969258 and 2130969341 between the second and third.
     */
    public static final int[] attrIdsUpperD = {
        16842804, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662,
        2130969030, 2130969031, 2130969032, 2130969033, 2130969035, 2130969036,
        2130969037, 2130969038, 2130969053, 2130969109, 2130969145, 2130969155,
        2130969258, 2130969341, 2130969934, 2130969989
    };
    /**
     * The longest array in the class, at 127 entries: two lower-band ids at positions 0 and 1,
     * then 125 higher-band ids in ascending order. Its top valid position is 126, which is above
     * the largest position constant below (71), so every one of those constants lands inside it.
     */
    public static final int[] attrIdsUpperE = {
        16842839, 16842926, 2130968583, 2130968584, 2130968585, 2130968586,
        2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593,
        2130968594, 2130968595, 2130968597, 2130968598, 2130968599, 2130968600,
        2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
        2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612,
        2130968613, 2130968614, 2130968615, 2130968619, 2130968630, 2130968631, 2130968632,
        2130968633, 2130968656, 2130968716, 2130968736, 2130968737, 2130968738,
        2130968739, 2130968740, 2130968749, 2130968750, 2130968783, 2130968794,
        2130968853, 2130968854, 2130968855, 2130968857,
        2130968858, 2130968859, 2130968860, 2130968879, 2130968881, 2130968892, 2130968921,
        2130969014, 2130969015, 2130969016, 2130969020, 2130969025, 2130969042,
        2130969043, 2130969046, 2130969047, 2130969048, 2130969184, 2130969202,
        2130969344, 2130969345, 2130969346, 2130969347, 2130969350, 2130969351,
        2130969352, 2130969353, 2130969354, 2130969355, 2130969356,
        2130969357, 2130969358, 2130969571, 2130969572, 2130969573, 2130969606, 2130969608,
        2130969622, 2130969624, 2130969625, 2130969626, 2130969675, 2130969676,
        2130969677, 2130969678, 2130969768, 2130969769, 2130969899, 2130969957,
        2130969959, 2130969960, 2130969961, 2130969963, 2130969964, 2130969965,
        2130969966, 2130969977, 2130969978, 2130970040, 2130970041, 2130970043,
        2130970044, 2130970113, 2130970128, 2130970129, 2130970130, 2130970131,
        2130970132, 2130970133, 2130970134, 2130970135, 2130970136, 2130970137
    };
    /**
     * Twelve higher-band ids at positions 0 to 11.
     */
    public static final int[] attrIdsUpperF = {
        2130968668, 2130968679, 2130968681, 2130968683, 2130968684, 2130968685,
        2130969186, 2130969187, 2130969436, 2130969546, 2130970111, 2130970112
    };
    /**
     * Nine ids: one lower-band id first, then eight higher-band ids in ascending order.
     */
    public static final int[] attrIdsUpperS = {
        16843065, 2130969173, 2130969209, 2130969480, 2130969732, 2130969734, 2130970053,
        2130970056, 2130970061
    };
    /**
     * Seventeen higher-band ids. The trio 2130969558, 2130969560 and 2130969561 near the end also
     * occurs, in the same order, in attrIdsD0 and attrIdsC3.
     */
    public static final int[] attrIdsB0 = {
        2130968622, 2130968676, 2130969049, 2130969095, 2130969096, 2130969097,
        2130969098, 2130969099, 2130969100, 2130969101, 2130969177, 2130969445,
        2130969539, 2130969558, 2130969560, 2130969561, 2130969636
    };
    /**
     * Three ids, with the single lower-band id at position 0.
     */
    public static final int[] attrIdsC0 = {
        16843072, 2130968896, 2130969225
    };
    /**
     * Twenty-four ids: three lower-band ids, then higher-band ids in ascending order. Its first
     * five entries equal the first five of attrIdsUpperU5. All seven ids of attrIdsC3 appear here,
     * in the same order, at positions 14 to 20.
     */
    public static final int[] attrIdsD0 = {
        16843039, 16843040, 16843840, 2130968676, 2130968694,
        2130968695, 2130968696, 2130968697, 2130968698, 2130968700, 2130968701, 2130968702,
        2130968703, 2130969162, 2130969385, 2130969386, 2130969387, 2130969558, 2130969560, 2130969561,
        2130969564, 2130969691, 2130969699, 2130969731
    };
    /**
     * One higher-band id, so only position 0 is valid.
     */
    public static final int[] attrIdsUpperB0 = {
        2130968638
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsUpperC0 = {
        2130969621, 2130969730
    };
    /**
     * Thirteen ids, opening with 16843071 and 16843072. Its run from 2130968912 to 2130968918
     * leaves out 2130968914 and 2130968917, and both of those appear in attrIdsUpperT5.
     */
    public static final int[] attrIdsUpperD0 = {
        16843071, 16843072, 2130968760, 2130968761, 2130968762,
        2130968764, 2130968765, 2130968766, 2130968912, 2130968913, 2130968915,
        2130968916, 2130968918
    };
    /**
     * Four ids; the three higher-band ones are consecutive, 2130968780 through 2130968782.
     */
    public static final int[] attrIdsUpperE0 = {
        16843016, 2130968780, 2130968781, 2130968782
    };
    /**
     * Forty-two ids: seven lower-band ids at positions 0 to 6, then thirty-five higher-band ids in
     * ascending order. The comma standing on its own line changes only the layout, not the element
     * list.
     */
    public static final int[] attrIdsUpperF0 = {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968786,
        2130968787, 2130968791, 2130968792, 2130968795, 2130968796, 2130968797, 2130968799,
        2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805,
        2130968810, 2130968811, 2130968812, 2130968814, 2130968833
        ,
        2130968834,
        2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130969065, 2130969174,
        2130969190, 2130969194, 2130969640, 2130969691, 2130969699, 2130969736, 2130969979, 2130969994
    };
    /**
     * Seven higher-band ids. Two of them, 2130969687 and 2130969759, also appear in
     * attrIdsUpperX3.
     */
    public static final int[] attrIdsV1 = {
        2130968785, 2130968806, 2130968807, 2130968808, 2130969687, 2130969758, 2130969759
    };
    /**
     * Three higher-band ids.
     */
    public static final int[] attrIdsW1 = {
        2130969210, 2130969212, 2130969213
    };
    /**
     * Two higher-band ids, 2130968829 and 2130968832.
     */
    public static final int[] attrIdsUpperA1 = {
        2130968829, 2130968832
    };
    /**
     * Three ids. The middle one, 2130969416, is by itself the whole of attrIdsY5.
     */
    public static final int[] attrIdsUpperD1 = {
        2130968830, 2130969416, 2130969688
    };
    /**
     * Twenty-four higher-band ids. Positions 4 to 11 hold the consecutive run 2130969079 to
     * 2130969086, so position p in that span holds 2130969075 + p.
     */
    public static final int[] attrIdsUpperH1 = {
        2130968844, 2130968845, 2130968846, 2130968919, 2130969079, 2130969080, 2130969081,
        2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
        2130969094, 2130969157, 2130969439, 2130969664, 2130969666, 2130969810, 2130970023, 2130970025,
        2130970026, 2130970033, 2130970036, 2130970039
    };
    /**
     * Two consecutive ids, 2130969271 and 2130969272.
     */
    public static final int[] attrIdsG2 = {
        2130969271, 2130969272
    };
    /**
     * Five ids: three lower-band ids, then two higher-band ones.
     */
    public static final int[] attrIdsJ2 = {
        16843173, 16843551, 16844359, 2130968639, 2130969254
    };
    /**
     * Four ids. The first three, 16843015, 2130968741 and 2130968751, are also in attrIdsX4; the
     * last, 2130968752, is not.
     */
    public static final int[] attrIdsK2 = {
        16843015, 2130968741, 2130968751, 2130968752
    };
    /**
     * A 124-entry array: 27 lower-band ids at positions 0 to 26, then 97 higher-band ids. The run
     * starting at 2130969273 climbs by one up to 2130969318, passes over 2130969319 and resumes at
     * 2130969320. Its highest valid position is 123.
     */
    public static final int[] attrIdsL2 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
        16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
        16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
        16843702, 16843770, 16843840, 2130968643, 2130968646, 2130968689, 2130968690,
        2130968691, 2130968779, 2130968901, 2130968902, 2130969029, 2130969125, 2130969126,
        2130969127, 2130969128, 2130969129, 2130969130,
        2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
        2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969164, 2130969273,
        2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
        2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
        2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
        2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
        2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
        2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
        2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
        2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
        2130969327, 2130969328, 2130969331, 2130969336, 2130969530, 2130969531, 2130969579,
        2130969596, 2130969604, 2130969616, 2130969617, 2130969618, 2130970064, 2130970066,
        2130970068, 2130970119
    };
    /**
     * 115 ids: 25 lower-band ids at positions 0 to 24, then 90 higher-band ones. It shares much of
     * attrIdsL2's higher run but adds ids such as 2130969265 and 2130969332, so equal ids sit at
     * different positions. For example, 2130969125 is at position 36 in attrIdsL2 but at 37 here.
     */
    public static final int[] attrIdsM2 = {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
        16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039,
        16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840,
        16844091, 16844092, 2130968689, 2130968690, 2130968691, 2130968779, 2130968818,
        2130968819, 2130968820, 2130968821, 2130968822, 2130968898, 2130968901,
        2130968902, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131,
        2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969139,
        2130969140, 2130969141, 2130969142, 2130969143, 2130969164, 2130969265, 2130969273,
        2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
        2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
        2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
        2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
        2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
        2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
        2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
        2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
        2130969327, 2130969328, 2130969331, 2130969332, 2130969336
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsN2 = {
        2130968904, 2130969600
    };
    /**
     * 122 ids, with 29 lower-band entries first. Unlike attrIdsL2, its run from 2130969273 leaves
     * out 2130969291 and 2130969314 as well as 2130969319, so later ids in that run sit earlier
     * than they do in attrIdsL2.
     */
    public static final int[] attrIdsO2 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
        16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190,
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
        16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968643, 2130968646,
        2130968689, 2130968690, 2130968691, 2130968779, 2130968897, 2130968901,
        2130968902, 2130969013, 2130969029, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130,
        2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
        2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969164, 2130969273,
        2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
        2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
        2130969287, 2130969288, 2130969289, 2130969290, 2130969292, 2130969293, 2130969294,
        2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
        2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
        2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
        2130969315, 2130969316, 2130969317, 2130969318, 2130969320, 2130969321,
        2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
        2130969331, 2130969336, 2130969530, 2130969531, 2130969579, 2130969596, 2130969604,
        2130969618, 2130970066, 2130970068
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsP2 = {
        2130969253, 2130969808
    };
    /**
     * Seven ids. The value missing from the long runs of attrIdsL2, attrIdsM2 and attrIdsO2,
     * 2130969319, is listed here at position 4.
     */
    public static final int[] attrIdsQ2 = {
        16842931, 2130969268, 2130969269, 2130969270, 2130969319, 2130969329, 2130969330
    };
    /**
     * Eleven higher-band ids. The values 2130968991 to 2130968999 run consecutively except for
     * 2130968997, and that value appears in attrIdsA.
     */
    public static final int[] attrIdsR2 = {
        2130968654, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995,
        2130968996, 2130968998, 2130968999, 2130969000, 2130969478
    };
    /**
     * Eight higher-band ids in ascending order.
     */
    public static final int[] attrIdsS2 = {
        2130968652, 2130968653, 2130968686, 2130968852, 2130969034, 2130969161, 2130969767, 2130970000
    };
    /**
     * The single id 2130969049, the same value found in attrIdsK, attrIdsA and several other
     * arrays. Only position 0 is valid.
     */
    public static final int[] attrIdsT2 = {
        2130969049
    };
    /**
     * Seven higher-band ids, with 2130969049 at position 1.
     */
    public static final int[] attrIdsU2 = {
        2130968843, 2130969049, 2130969087, 2130969088, 2130969174, 2130969736, 2130969749
    };
    /**
     * Two consecutive ids. The first one alone makes up attrIdsUpperO2.
     */
    public static final int[] attrIdsV2 = {
        2130968692, 2130968693
    };
    /**
     * Seventeen ids: the lower-band id 16842766 at position 0, then sixteen higher-band ids in
     * ascending order.
     */
    public static final int[] attrIdsY2 = {
        16842766, 2130968676, 2130968677, 2130968715, 2130969049, 2130969065,
        2130969102, 2130969103, 2130969174, 2130969188, 2130969438, 2130969613, 2130969640,
        2130969691, 2130969699, 2130969736, 2130970104
    };
    /**
     * One id, which is also position 0 of attrIdsV2.
     */
    public static final int[] attrIdsUpperO2 = {
        2130968692
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsUpperQ2 = {
        2130969242, 2130969342
    };
    /**
     * Seven consecutive ids, 2130969147 to 2130969153, so position p holds 2130969147 + p. For
     * example, position 6 holds 2130969153.
     */
    public static final int[] attrIdsUpperR2 = {
        2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153
    };
    /**
     * Ten ids: five lower-band ids, then five higher-band ones.
     */
    public static final int[] attrIdsUpperS2 = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969144, 2130969154, 2130969155,
        2130969156, 2130970073
    };
    /**
     * Three ids: two lower-band, then one higher-band.
     */
    public static final int[] attrIdsUpperT2 = {
        16843017, 16843264, 2130969159
    };
    /**
     * Three lower-band ids. Dropping the middle one, 16842960, gives exactly the contents of
     * attrIdsUpperY2.
     */
    public static final int[] attrIdsUpperX2 = {
        16842755, 16842960, 16842961
    };
    /**
     * Two lower-band ids. Here 16842961 is at position 1, while in attrIdsUpperX2 it is at
     * position 2.
     */
    public static final int[] attrIdsUpperY2 = {
        16842755, 16842961
    };
    /**
     * Twelve ids, all in the lower band, in ascending order.
     */
    public static final int[] attrIdsUpperZ2 = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
        16843275, 16844048, 16844049, 16844050, 16844051
    };
    /**
     * Two lower-band ids. The first, 16843173, also opens attrIdsJ2.
     */
    public static final int[] attrIdsA3 = {
        16843173, 16844052
    };
    /**
     * Fourteen higher-band ids. Positions 4 to 7 hold the consecutive run 2130969203 to
     * 2130969206.
     */
    public static final int[] attrIdsB3 = {
        2130968641, 2130968704, 2130968734, 2130968920, 2130968988, 2130969203, 2130969204,
        2130969205, 2130969206, 2130969556, 2130969654, 2130969655, 2130969656, 2130970121
    };
    /**
     * Seven higher-band ids. They appear in the same order at positions 14 to 20 of attrIdsD0.
     */
    public static final int[] attrIdsC3 = {
        2130969385, 2130969386, 2130969387, 2130969558, 2130969560, 2130969561, 2130969564
    };
    /**
     * Nineteen ids: twelve lower-band ids beginning with the consecutive run 16843551 to 16843560,
     * then seven higher-band ones.
     */
    public static final int[] attrIdsD3 = {
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
        16843559, 16843560, 16843770, 16843840, 2130968990, 2130969160, 2130969530, 2130969532, 2130970064,
        2130970066, 2130970068
    };
    /**
     * Twenty-one ids. Compared with attrIdsD3, it lacks 16843552, 16843553 and 2130970064, and it
     * ends with the five ids 2130970123 to 2130970127.
     */
    public static final int[] attrIdsE3 = {
        16843551, 16843554, 16843555, 16843556, 16843557,
        16843558, 16843559, 16843560, 16843770, 16843840, 2130968990, 2130969160, 2130969530,
        2130969532, 2130970066, 2130970068, 2130970123, 2130970124, 2130970125, 2130970126, 2130970127
    };
    /**
     * Twelve higher-band ids in ascending order.
     */
    public static final int[] attrIdsF3 = {
        2130968990, 2130969029, 2130969160, 2130969251, 2130969532, 2130969579, 2130969581, 2130969582,
        2130969583, 2130969584, 2130969760, 2130970066
    };
    /**
     * Twenty-one ids. The first sixteen match attrIdsE3 element for element, through 2130970068.
     * The last five are 2130970122 to 2130970126, where attrIdsE3 holds 2130970123 to 2130970127,
     * so positions 16 to 20 differ by one id between the two.
     */
    public static final int[] attrIdsG3 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968990, 2130969160, 2130969530, 2130969532, 2130970066, 2130970068,
        2130970122, 2130970123, 2130970124, 2130970125, 2130970126
    };
    /**
     * Thirteen higher-band ids.
     */
    public static final int[] attrIdsH3 = {
        2130969160, 2130969532, 2130969533, 2130969534, 2130969548, 2130969550, 2130969551,
        2130970070, 2130970071, 2130970072, 2130970115, 2130970116, 2130970117
    };
    /**
     * Seventy-six ids: nine lower-band, then sixty-seven higher-band. Its run from 2130969273
     * leaves out 2130969307 and 2130969319. 2130969273 is at position 16 and 2130969306 at 49, and
     * 2130969308 follows directly at 50.
     */
    public static final int[] attrIdsI3 = {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843701, 16843702, 2130968689, 2130968690, 2130968691, 2130968779, 2130968901, 2130968902,
        2130969164
        , 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
        2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
        2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
        2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
        2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969308,
        2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
        2130969315, 2130969316, 2130969317, 2130969318, 2130969320,
        2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
        2130969328, 2130969331, 2130969336, 2130969437, 2130969441, 2130969479, 2130969483
    };
    /**
     * Nine ids: five lower-band, then four higher-band.
     */
    public static final int[] attrIdsJ3 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130969018, 2130969023, 2130969443,
        2130969735
    };
    /**
     * Four lower-band ids, starting with the single id of attrIdsB.
     */
    public static final int[] attrIdsK3 = {
        16842931, 16842996, 16842997, 16843137
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsL3 = {
        2130969207, 2130969211
    };
    /**
     * Two consecutive lower-band ids, 16843436 and 16843437.
     */
    public static final int[] attrIdsO3 = {
        16843436, 16843437
    };
    /**
     * Four consecutive higher-band ids, 2130968669 to 2130968672.
     */
    public static final int[] attrIdsP3 = {
        2130968669, 2130968670, 2130968671, 2130968672
    };
    /**
     * Six consecutive ids, 2130969388 to 2130969393, written across two lines.
     */
    public static final int[] attrIdsU3 = {
        2130969388, 2130969389,
        2130969390, 2130969391, 2130969392, 2130969393
    };
    /**
     * Six ids: two lower-band ids, then the four consecutive higher-band ids 2130969753 to
     * 2130969756.
     */
    public static final int[] attrIdsV3 = {
        16843296, 16843916, 2130969753, 2130969754, 2130969755, 2130969756
    };
    /**
     * Twenty-two ids: six lower-band, then sixteen higher-band. Its positions 1 to 4 hold 16843191
     * to 16843194, the same four ids that open attrIdsL4.
     */
    public static final int[] attrIdsUpperC3 = {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968676, 2130968677,
        2130968930, 2130969049, 2130969189, 2130969191, 2130969192, 2130969193,
        2130969195, 2130969196, 2130969640, 2130969691, 2130969699, 2130969854, 2130969855, 2130970038
    };
    /**
     * Four ids: one lower-band id, then three higher-band ones.
     */
    public static final int[] attrIdsUpperX3 = {
        16842766, 2130968784, 2130969687, 2130969759
    };
    /**
     * Ten ids. It holds the consecutive run 2130969001 to 2130969004 and ends with 2130970138 to
     * 2130970140.
     */
    public static final int[] attrIdsC4 = {
        16843277, 2130969001, 2130969002, 2130969003, 2130969004, 2130969545, 2130969623, 2130970138,
        2130970139, 2130970140
    };
    /**
     * Ten ids. The first four are the lower-band run 16843191 to 16843194, which attrIdsUpperC3
     * holds at positions 1 to 4 instead of 0 to 3.
     */
    public static final int[] attrIdsL4 = {
        16843191, 16843192, 16843193, 16843194, 2130969223, 2130969235, 2130969236,
        2130969243, 2130969244, 2130969248
    };
    /**
     * Thirteen ids, with one lower-band id at position 0. 2130968786 to 2130968791 take positions
     * 2 to 7, with 2130968787 left out.
     */
    public static final int[] attrIdsW4 = {
        16843237, 2130968763, 2130968786, 2130968788, 2130968789, 2130968790, 2130968791, 2130969640, 2130969691,
        2130969699, 2130969802, 2130969854, 2130969855
    };
    /**
     * Eleven ids. It contains both ids of attrIdsUpperK4 and three of the four ids of attrIdsK2.
     */
    public static final int[] attrIdsX4 = {
        16843015, 2130968741, 2130968743, 2130968745, 2130968746,
        2130968751, 2130968778, 2130968793, 2130969066, 2130969073, 2130970106
    };
    /**
     * Two consecutive higher-band ids.
     */
    public static final int[] attrIdsUpperI4 = {
        2130969803, 2130969804
    };
    /**
     * Five higher-band ids.
     */
    public static final int[] attrIdsUpperJ4 = {
        2130969019, 2130969021, 2130969022, 2130969024, 2130969259
    };
    /**
     * Two ids. The second, 2130970106, is also the only entry of attrIdsT6.
     */
    public static final int[] attrIdsUpperK4 = {
        2130968751, 2130970106
    };
    /**
     * The pair 2130969691 and 2130969699. The same two ids also appear side by side in attrIdsD0,
     * attrIdsY2 and several other arrays.
     */
    public static final int[] attrIdsUpperN4 = {
        2130969691, 2130969699
    };
    /**
     * Six ids in two runs of three consecutive values: 2130970003 to 2130970005, then 2130970057
     * to 2130970059.
     */
    public static final int[] attrIdsUpperQ4 = {
        2130970003, 2130970004, 2130970005, 2130970057, 2130970058, 2130970059
    };
    /**
     * Three ids. Only the first one differs from attrIdsUpperV4.
     */
    public static final int[] attrIdsUpperR4 = {
        16843958, 16844159, 2130969341
    };
    /**
     * Three ids. Its last two match attrIdsUpperR4, and its first, 16842804, is lower.
     */
    public static final int[] attrIdsUpperV4 = {
        16842804, 16844159, 2130969341
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsUpperZ4 = {
        2130968831, 2130969252
    };
    /**
     * Five higher-band ids.
     */
    public static final int[] attrIdsA5 = {
        2130969361, 2130969363, 2130969539, 2130969863, 2130970024
    };
    /**
     * Six lower-band ids.
     */
    public static final int[] attrIdsG5 = {
        16842766, 16842960,
        16843156, 16843230, 16843231, 16843232
    };
    /**
     * Twenty-three ids: thirteen lower-band, then ten higher-band. It shares five of the six ids
     * of attrIdsG5; 16843232 is not among them.
     */
    public static final int[] attrIdsH5 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
        16843234, 16843235, 16843236, 16843237, 16843375, 2130968596, 2130968616,
        2130968618, 2130968640, 2130968905, 2130969195, 2130969196, 2130969547, 2130969733,
        2130970046
    };
    /**
     * Nine ids. Positions 1 to 6 hold the consecutive lower-band run 16843052 to 16843057.
     */
    public static final int[] attrIdsI5 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969612,
        2130969856
    };
    /**
     * Six consecutive ids, 2130969484 to 2130969489, so position p holds 2130969484 + p.
     */
    public static final int[] attrIdsJ5 = {
        2130969484, 2130969485, 2130969486, 2130969487, 2130969488,
        2130969489
    };
    /**
     * Ten higher-band ids.
     */
    public static final int[] attrIdsK5 = {
        2130968643, 2130968646, 2130969029, 2130969529, 2130969531, 2130969579, 2130969616,
        2130969617, 2130969618, 2130970066
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsL5 = {
        2130969549, 2130969552
    };
    /**
     * Six higher-band ids.
     */
    public static final int[] attrIdsM5 = {
        2130968650, 2130968989, 2130969265, 2130969490, 2130969530, 2130969737
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsN5 = {
        2130969005, 2130969266
    };
    /**
     * Three consecutive ids, 2130969931 to 2130969933.
     */
    public static final int[] attrIdsO5 = {
        2130969931, 2130969932, 2130969933
    };
    /**
     * Five ids: three lower-band, then two higher-band.
     */
    public static final int[] attrIdsP5 = {
        16843093, 16843097, 16843173, 2130969384, 2130969691
    };
    /**
     * Fourteen higher-band ids in ascending order.
     */
    public static final int[] attrIdsQ5 = {
        2130968676, 2130969049, 2130969221, 2130969222, 2130969227, 2130969228,
        2130969232, 2130969233, 2130969234, 2130969246, 2130969247, 2130969248, 2130969257, 2130969444
    };
    /**
     * Five higher-band ids.
     */
    public static final int[] attrIdsR5 = {
        2130969167, 2130969230, 2130969446, 2130969558, 2130969564
    };
    /**
     * Thirty-five ids: four lower-band ids at positions 0 to 3, then thirty-one higher-band ones.
     * Positions 22 to 28 hold the consecutive run 2130969235 to 2130969241.
     */
    public static final int[] attrIdsS5 = {
        16842931, 16842964, 16842973,
        16843039, 2130968718, 2130969021, 2130969022, 2130969040, 2130969049, 2130969167,
        2130969222, 2130969224, 2130969226, 2130969227, 2130969228, 2130969229, 2130969234,
        2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
        2130969245, 2130969248, 2130969249, 2130969444, 2130969691, 2130969699, 2130969857,
        2130969858, 2130969859, 2130969860, 2130970047
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsT5 = {
        2130968828, 2130969930
    };
    /**
     * Nineteen higher-band ids in ascending order.
     */
    public static final int[] attrIdsU5 = {
        2130968655, 2130969026, 2130969027, 2130969028, 2130969340,
        2130969433, 2130969440, 2130969535, 2130969543, 2130969554, 2130969653, 2130969771, 2130969772,
        2130969773, 2130969774, 2130969775, 2130970048, 2130970049, 2130970050
    };
    /**
     * Three ids: two lower-band, then one higher-band.
     */
    public static final int[] attrIdsV5 = {
        16843126, 16843465, 2130969555
    };
    /**
     * One id, so only position 0 is valid.
     */
    public static final int[] attrIdsW5 = {
        2130969799
    };
    /**
     * Five ids: two lower-band, then three higher-band.
     */
    public static final int[] attrIdsX5 = {
        16842972, 16843551, 2130969307, 2130969530, 2130970119
    };
    /**
     * One id, also found at position 1 of attrIdsUpperD1.
     */
    public static final int[] attrIdsY5 = {
        2130969416
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsUpperA5 = {
        2130969481, 2130970110
    };
    /**
     * Two higher-band ids.
     */
    public static final int[] attrIdsUpperB5 = {
        2130969557, 2130969563
    };
    /**
     * Twelve ids. Positions 3 to 7 hold the consecutive run 2130969104 to 2130969108.
     */
    public static final int[] attrIdsUpperC5 = {
        16842948, 16842987, 16842993, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969267,
        2130969639, 2130969766, 2130969790
    };
    /**
     * One id.
     */
    public static final int[] attrIdsUpperD5 = {
        2130969216
    };
    /**
     * One id.
     */
    public static final int[] attrIdsUpperE5 = {
        2130968699
    };
    /**
     * Twelve ids: three lower-band, then nine higher-band.
     */
    public static final int[] attrIdsUpperG5 = {
        16842804, 16843087, 16843088, 2130969006, 2130969008, 2130969049,
        2130969158, 2130969175, 2130969539, 2130969854, 2130969855, 2130970022
    };
    /**
     * Twenty-seven ids: seven lower-band, then twenty higher-band.
     */
    public static final int[] attrIdsUpperH5 = {
        16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
        2130968644, 2130968645, 2130968657, 2130968833, 2130968895, 2130969007, 2130969163, 2130969167, 2130969175,
        2130969197, 2130969264, 2130969619, 2130969620, 2130969672, 2130969673, 2130969674,
        2130969861, 2130969870, 2130970105, 2130970120
    };
    /**
     * Ten ids from the run 2130968925 to 2130968935, with 2130968930 left out; that value is in
     * attrIdsUpperC3.
     */
    public static final int[] attrIdsUpperI5 = {
        2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935
    };
    /**
     * Eleven ids. It holds the full run 2130968912 to 2130968918, including the two values
     * attrIdsUpperD0 leaves out.
     */
    public static final int[] attrIdsUpperT5 = {
        2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130969691,
        2130969699, 2130969854, 2130969855
    };
    /**
     * Eight ids. Its first five are the same as the first five of attrIdsD0.
     */
    public static final int[] attrIdsUpperU5 = {
        16843039, 16843040, 16843840, 2130968676, 2130968694,
        2130968924, 2130969691, 2130969699
    };
    /**
     * Twenty-three ids: five lower-band, then eighteen higher-band.
     */
    public static final int[] attrIdsA6 = {
        16842766, 16842788, 16843078,
        16843486, 16843487, 2130969165, 2130969166,
        2130969255, 2130969256, 2130969482, 2130970001, 2130970002, 2130970006, 2130970007,
        2130970008, 2130970012, 2130970013, 2130970014, 2130970018, 2130970053, 2130970054, 2130970055, 2130970060
    };
    /**
     * Three consecutive ids, 2130969762 to 2130969764.
     */
    public static final int[] attrIdsB6 = {
        2130969762, 2130969763, 2130969764
    };
    /**
     * Ten ids, with one lower-band id at position 0.
     */
    public static final int[] attrIdsC6 = {
        16843039, 2130968617,
        2130968647, 2130968673, 2130968676, 2130968677, 2130969049, 2130969434, 2130969691, 2130969699
    };
    /**
     * Five ids: four lower-band, then one higher-band.
     */
    public static final int[] attrIdsN6 = {
        16842930, 16843126, 16843131, 16843362, 2130969607
    };
    /**
     * Two ids; the second, 2130968903, also opens attrIdsUpperO8.
     */
    public static final int[] attrIdsO6 = {
        16842960, 2130968903
    };
    /**
     * Same six ids as attrIdsH, held in a separate array.
     */
    public static final int[] attrIdsP6 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * One id, the same value that closes attrIdsI and opens attrIdsJ.
     */
    public static final int[] attrIdsQ6 = {
        16843161
    };
    /**
     * One id.
     */
    public static final int[] attrIdsR6 = {
        2130969009
    };
    /**
     * Fourteen ids: three lower-band, then eleven higher-band.
     */
    public static final int[] attrIdsS6 = {
        16843044, 16843045, 16843074, 2130969738, 2130969770,
        2130969897, 2130969898, 2130969900, 2130970009, 2130970010, 2130970011, 2130970052, 2130970062, 2130970063
    };
    /**
     * One id, also the last entry of attrIdsUpperK4.
     */
    public static final int[] attrIdsT6 = {
        2130970106
    };
    /**
     * Three lower-band ids.
     */
    public static final int[] attrIdsU6 = {
        16842754, 16842994,
        16843087
    };
    /**
     * Twenty-seven ids from the run 2130969901 to 2130969929, with 2130969923 and 2130969926 left
     * out. Position p holds 2130969901 + p only up to p = 21; position 22 holds 2130969924.
     */
    public static final int[] attrIdsV6 = {
        2130969901, 2130969902, 2130969903, 2130969904,
        2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914,
        2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922,
        2130969924, 2130969925, 2130969927, 2130969928, 2130969929
    };
    /**
     * Sixteen ids: twelve lower-band, then the four higher-band ids it shares with attrIdsUpperD.
     */
    public static final int[] attrIdsUpperX6 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
        2130969145, 2130969155, 2130969934, 2130969989
    };
    /**
     * One id.
     */
    public static final int[] attrIdsL7 = {
        2130969984
    };
    /**
     * Seventy-two ids: seven lower-band, then sixty-five higher-band. Its highest valid position,
     * 71, equals attrIndexF8, the largest position constant in the class.
     */
    public static final int[] attrIdsN7 = {
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968723,
        2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730,
        2130968731, 2130968732, 2130968733, 2130968936, 2130968937, 2130968938,
        2130968939, 2130968940, 2130968941, 2130969055, 2130969056, 2130969057,
        2130969058, 2130969059, 2130969060, 2130969061,
        2130969062, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969074,
        2130969075, 2130969078, 2130969169, 2130969170, 2130969171, 2130969172,
        2130969180, 2130969181, 2130969182,
        2130969183, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969597, 2130969598,
        2130969599, 2130969609, 2130969610, 2130969611, 2130969691,
        2130969699, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796,
        2130969797, 2130969798, 2130969867, 2130969868, 2130969869
    };
    /**
     * Three ids: one lower-band, then two consecutive higher-band ids.
     */
    public static final int[] attrIdsUpperG8 = {
        16842804, 2130969063, 2130969064
    };
    /**
     * Thirty ids: two lower-band, then twenty-eight higher-band. Positions 5 to 10 hold 2130968906
     * to 2130968911, a run also present in attrIdsA.
     */
    public static final int[] attrIdsUpperK8 = {
        16842927, 16843072, 2130968742, 2130968841, 2130968842, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910,
        2130968911, 2130969360, 2130969362, 2130969435, 2130969444, 2130969537,
        2130969538, 2130969607, 2130969862, 2130969864, 2130969865, 2130970023, 2130970027, 2130970028,
        2130970029, 2130970030, 2130970031, 2130970032, 2130970034, 2130970035
    };
    /**
     * Eight ids: seven lower-band, then one higher-band.
     */
    public static final int[] attrIdsUpperL8 = {
        16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968676
    };
    /**
     * Twelve ids: eleven lower-band, ending in one higher-band id, 2130970064.
     */
    public static final int[] attrIdsUpperM8 = {
        16843552, 16843553,
        16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970064
    };
    /**
     * Eleven ids, with one lower-band id at position 0.
     */
    public static final int[] attrIdsUpperN8 = {
        16842960, 2130968663, 2130968899, 2130968900, 2130969044, 2130969266, 2130969527,
        2130969579, 2130969791, 2130970065, 2130970067
    };
    /**
     * Five ids. Positions 1 to 4 hold the consecutive run 2130969632 to 2130969635.
     */
    public static final int[] attrIdsUpperO8 = {
        2130968903, 2130969632, 2130969633, 2130969634, 2130969635
    };
    /**
     * Five ids: two lower-band, then three higher-band.
     */
    public static final int[] attrIdsUpperP8 = {
        16842752, 16842970, 2130969559, 2130969562, 2130969999
    };
    /**
     * Three ids: one lower-band, then two consecutive higher-band ids.
     */
    public static final int[] attrIdsUpperQ8 = {
        16842964, 2130968676, 2130968677
    };
    /**
     * One lower-band id.
     */
    public static final int[] attrIdsUpperR8 = {
        16842948
    };
    /**
     * Three lower-band ids, the last two consecutive.
     */
    public static final int[] attrIdsUpperS8 = {
        16842960, 16842994, 16842995
    };


    /**
     * A lone value of 23. It is a valid position only in an array of at least 24 entries, such as
     * attrIdsA (29) or attrIdsD0 (24). Each constant here is a compile-time constant, so classes
     * that read it keep a copy from their own compilation and must be recompiled after a change.
     */
    public static final int attrIndexA0 = 23;

    /**
     * attrIndexA2 through attrIndexL2 climb by one from 1 to 12 across the letter groups below.
     */
    public static final int attrIndexA2 = 1;

    /**
     * attrIndexA3 = 4 and attrIndexB3 = 5 stand apart from the constants ending in 3 that restart
     * at 0 with attrIndexD3.
     */
    public static final int attrIndexA3 = 4;

    /**
     * attrIndexA4, B4 and C4 take 2, 3 and 4. attrIndexD4 then skips 5 and takes 6, and the run
     * climbs to attrIndexH4 = 10.
     */
    public static final int attrIndexA4 = 2;

    /**
     * attrIndexA6 through attrIndexW6 rise by one from 4 to 26 in letter order, with no uppercase
     * X6 constant.
     */
    public static final int attrIndexA6 = 4;
    /**
     * attrIndexA7 through attrIndexZ7 rise by one per letter from 12 to 37, covering all 26
     * letters.
     */
    public static final int attrIndexA7 = 12;
    /**
     * attrIndexA8 to attrIndexF8 hold 66 to 71, the largest positions in the class. Position 71
     * needs an array of at least 72 entries; among the arrays above, only attrIdsUpperE (127),
     * attrIdsL2 (124), attrIdsO2 (122), attrIdsM2 (115), attrIdsI3 (76) and attrIdsN7 (72) are
     * that long.
     */
    public static final int attrIndexA8 = 66;

    /**
     * attrIndexB1 and attrIndexC1 are 0 and 1. attrIndexE1 then restarts at 0, so the constants
     * ending in 1 do not form a single run.
     */
    public static final int attrIndexB1 = 0;

    public static final int attrIndexB2 = 2;
    public static final int attrIndexB3 = 5;
    public static final int attrIndexB4 = 3;
    public static final int attrIndexB6 = 5;
    public static final int attrIndexB7 = 13;
    public static final int attrIndexB8 = 67;

    public static final int attrIndexC1 = 1;

    public static final int attrIndexC2 = 3;
    public static final int attrIndexC4 = 4;
    public static final int attrIndexC6 = 6;
    public static final int attrIndexC7 = 14;
    public static final int attrIndexC8 = 68;

    public static final int attrIndexD2 = 4;

    /**
     * attrIndexD3 restarts at 0, and the run then climbs by one per letter to attrIndexT3 = 16.
     */
    public static final int attrIndexD3 = 0;

    public static final int attrIndexD4 = 6;
    public static final int attrIndexD6 = 7;
    public static final int attrIndexD7 = 15;
    public static final int attrIndexD8 = 69;

    /**
     * A second restart at 0: attrIndexE1, F1 and G1 take 0 to 2, and attrIndexI1 restarts once
     * more.
     */
    public static final int attrIndexE1 = 0;

    public static final int attrIndexE2 = 5;

    public static final int attrIndexE3 = 1;

    public static final int attrIndexE4 = 7;
    public static final int attrIndexE6 = 8;
    public static final int attrIndexE7 = 16;
    public static final int attrIndexE8 = 70;

    public static final int attrIndexF1 = 1;

    public static final int attrIndexF2 = 6;

    public static final int attrIndexF3 = 2;
    public static final int attrIndexF4 = 8;
    /**
     * attrIndexF5 = 0 stands alone; the next constant ending in 5, attrIndexJ5, also starts at 0.
     */
    public static final int attrIndexF5 = 0;
    public static final int attrIndexF6 = 9;
    public static final int attrIndexF7 = 17;
    public static final int attrIndexF8 = 71;

    /**
     * attrIndexG through attrIndexR count 0 to 11. attrIndexT to attrIndexZ restart at 1 and reach
     * 7, and there is no attrIndexS.
     */
    public static final int attrIndexG = 0;

    /**
     * attrIndexG0 through attrIndexZ0 count 0 to 19 in letter order, with no gaps.
     */
    public static final int attrIndexG0 = 0;
    public static final int attrIndexG1 = 2;

    public static final int attrIndexG2 = 7;

    public static final int attrIndexG3 = 3;
    public static final int attrIndexG4 = 9;
    public static final int attrIndexG6 = 10;
    public static final int attrIndexG7 = 18;

    public static final int attrIndexH = 1;

    public static final int attrIndexH0 = 1;

    public static final int attrIndexH2 = 8;

    public static final int attrIndexH3 = 4;
    public static final int attrIndexH4 = 10;
    public static final int attrIndexH6 = 11;
    public static final int attrIndexH7 = 19;
    /**
     * attrIndexH8, I8 and J8 take 0, 1 and 2, far below the 38 to 71 span used by the other
     * constants ending in 8.
     */
    public static final int attrIndexH8 = 0;

    public static final int attrIndexI = 2;

    public static final int attrIndexI0 = 2;
    /**
     * attrIndexI1 restarts at 0, and the run from here climbs by one per letter to attrIndexZ1 =
     * 17.
     */
    public static final int attrIndexI1 = 0;

    public static final int attrIndexI2 = 9;

    public static final int attrIndexI3 = 5;
    public static final int attrIndexI6 = 12;
    public static final int attrIndexI7 = 20;
    public static final int attrIndexI8 = 1;

    public static final int attrIndexJ = 3;

    public static final int attrIndexJ0 = 3;
    public static final int attrIndexJ1 = 1;

    public static final int attrIndexJ2 = 10;

    public static final int attrIndexJ3 = 6;

    /**
     * attrIndexJ5 through attrIndexS5 climb from 0 to 9.
     */
    public static final int attrIndexJ5 = 0;
    public static final int attrIndexJ6 = 13;
    public static final int attrIndexJ7 = 21;
    public static final int attrIndexJ8 = 2;

    public static final int attrIndexK = 4;

    public static final int attrIndexK0 = 4;
    public static final int attrIndexK1 = 2;

    public static final int attrIndexK2 = 11;

    public static final int attrIndexK3 = 7;

    public static final int attrIndexK5 = 1;
    public static final int attrIndexK6 = 14;
    public static final int attrIndexK7 = 22;

    public static final int attrIndexL = 5;

    public static final int attrIndexL0 = 5;
    public static final int attrIndexL1 = 3;

    public static final int attrIndexL2 = 12;

    public static final int attrIndexL3 = 8;

    /**
     * attrIndexL4 and attrIndexM4 take 0 and 1, a short run separate from the A4 to H4 run.
     */
    public static final int attrIndexL4 = 0;

    public static final int attrIndexL5 = 2;
    public static final int attrIndexL6 = 15;
    public static final int attrIndexL7 = 23;

    public static final int attrIndexM = 6;

    public static final int attrIndexM0 = 6;
    public static final int attrIndexM1 = 4;

    /**
     * attrIndexM2 jumps from attrIndexL2 = 12 to 15, so 13 and 14 have no constant in this run;
     * attrIndexN2 continues at 16.
     */
    public static final int attrIndexM2 = 15;

    public static final int attrIndexM3 = 9;

    public static final int attrIndexM4 = 1;

    public static final int attrIndexM5 = 3;
    public static final int attrIndexM6 = 16;
    public static final int attrIndexM7 = 24;

    public static final int attrIndexN = 7;

    public static final int attrIndexN0 = 7;
    public static final int attrIndexN1 = 5;

    public static final int attrIndexN2 = 16;

    public static final int attrIndexN3 = 10;

    public static final int attrIndexN5 = 4;
    public static final int attrIndexN6 = 17;
    public static final int attrIndexN7 = 25;

    public static final int attrIndexO = 8;

    public static final int attrIndexO0 = 8;
    public static final int attrIndexO1 = 6;

    public static final int attrIndexO3 = 11;

    /**
     * attrIndexO4 and attrIndexP4 form another two-step run, 0 and 1.
     */
    public static final int attrIndexO4 = 0;
    public static final int attrIndexO5 = 5;
    public static final int attrIndexO6 = 18;
    public static final int attrIndexO7 = 26;

    public static final int attrIndexP = 9;

    public static final int attrIndexP0 = 9;
    public static final int attrIndexP1 = 7;

    /**
     * attrIndexP2 = 0 is separate from the A2 to N2 run.
     */
    public static final int attrIndexP2 = 0;

    public static final int attrIndexP3 = 12;

    public static final int attrIndexP4 = 1;
    public static final int attrIndexP5 = 6;
    public static final int attrIndexP6 = 19;
    public static final int attrIndexP7 = 27;

    public static final int attrIndexQ = 10;

    public static final int attrIndexQ0 = 10;
    public static final int attrIndexQ1 = 8;

    public static final int attrIndexQ3 = 13;

    public static final int attrIndexQ5 = 7;
    public static final int attrIndexQ6 = 20;
    public static final int attrIndexQ7 = 28;

    /**
     * Ends the unsuffixed run at 11; the next unsuffixed constant, attrIndexT, restarts at 1.
     */
    public static final int attrIndexR = 11;
    public static final int attrIndexR0 = 11;
    public static final int attrIndexR1 = 9;

    public static final int attrIndexR3 = 14;

    public static final int attrIndexR5 = 8;
    public static final int attrIndexR6 = 21;
    public static final int attrIndexR7 = 29;

    public static final int attrIndexS0 = 12;
    public static final int attrIndexS1 = 10;

    public static final int attrIndexS3 = 15;

    /**
     * attrIndexS4, T4 and U4 take 0 to 2.
     */
    public static final int attrIndexS4 = 0;

    public static final int attrIndexS5 = 9;
    public static final int attrIndexS6 = 22;
    public static final int attrIndexS7 = 30;

    /**
     * Restarts the unsuffixed count at 1 rather than carrying on from attrIndexR = 11; attrIndexT
     * through attrIndexZ reach 7.
     */
    public static final int attrIndexT = 1;

    public static final int attrIndexT0 = 13;
    public static final int attrIndexT1 = 11;

    public static final int attrIndexT3 = 16;

    public static final int attrIndexT4 = 1;

    public static final int attrIndexT6 = 23;
    public static final int attrIndexT7 = 31;

    public static final int attrIndexU = 2;

    public static final int attrIndexU0 = 14;
    public static final int attrIndexU1 = 12;

    /**
     * attrIndexU2, V2 and W2 take 0 to 2.
     */
    public static final int attrIndexU2 = 0;

    /**
     * Jumps from attrIndexT3 = 16 to 19, leaving 17 and 18 without a constant; attrIndexV3 and W3
     * continue at 20 and 21.
     */
    public static final int attrIndexU3 = 19;
    public static final int attrIndexU4 = 2;

    public static final int attrIndexU6 = 24;
    public static final int attrIndexU7 = 32;

    public static final int attrIndexV = 3;

    public static final int attrIndexV0 = 15;
    public static final int attrIndexV1 = 13;

    public static final int attrIndexV2 = 1;

    public static final int attrIndexV3 = 20;

    /**
     * attrIndexV5 through attrIndexZ5 run from 2 to 6.
     */
    public static final int attrIndexV5 = 2;

    public static final int attrIndexV6 = 25;
    public static final int attrIndexV7 = 33;

    public static final int attrIndexW = 4;
    public static final int attrIndexW0 = 16;
    public static final int attrIndexW1 = 14;

    public static final int attrIndexW2 = 2;

    public static final int attrIndexW3 = 21;

    /**
     * attrIndexW4, X4 and Y4 take 0 to 2.
     */
    public static final int attrIndexW4 = 0;

    public static final int attrIndexW5 = 3;
    public static final int attrIndexW6 = 26;
    public static final int attrIndexW7 = 34;

    public static final int attrIndexX = 5;
    public static final int attrIndexX0 = 17;
    public static final int attrIndexX1 = 15;

    public static final int attrIndexX4 = 1;

    public static final int attrIndexX5 = 4;

    public static final int attrIndexX7 = 35;

    public static final int attrIndexY = 6;
    public static final int attrIndexY0 = 18;
    public static final int attrIndexY1 = 16;

    /**
     * attrIndexY3 and attrIndexZ3 take 0 and 1.
     */
    public static final int attrIndexY3 = 0;
    public static final int attrIndexY4 = 2;

    public static final int attrIndexY5 = 5;

    /**
     * attrIndexY6 and attrIndexZ6 take 0 and 1, apart from the A6 to W6 run.
     */
    public static final int attrIndexY6 = 0;

    public static final int attrIndexY7 = 36;


    public static final int attrIndexZ = 7;
    public static final int attrIndexZ0 = 19;
    public static final int attrIndexZ1 = 17;

    public static final int attrIndexZ3 = 1;

    public static final int attrIndexZ5 = 6;

    public static final int attrIndexZ6 = 1;

    public static final int attrIndexZ7 = 37;


    /**
     * attrIndexLowerA0 = 8 lies outside the run that attrIndexLowerE0 starts at 0. The same value
     * 8 is held by attrIndexO0 and attrIndexLowerM0, so the number alone does not show which
     * constant a caller used.
     */
    public static final int attrIndexLowerA0 = 8;
    /**
     * After attrIndexZ1 = 17, the lowercase constants ending in 1 jump to 20 and climb with each
     * letter to attrIndexLowerR1 = 37.
     */
    public static final int attrIndexLowerA1 = 20;

    public static final int attrIndexLowerA2 = 18;

    /**
     * attrIndexLowerA4 = 2 and attrIndexLowerB4 = 3 form a pair; attrIndexLowerD4 restarts at 1.
     */
    public static final int attrIndexLowerA4 = 2;

    /**
     * attrIndexLowerA7 to attrIndexLowerI7 run from 2 to 10, then attrIndexLowerJ7 = 12 and
     * attrIndexLowerK7 = 14 step by two. The later attrIndexLowerO7 to LowerZ7 run covers 0 to 11,
     * so values 2 through 10 each appear twice among the lowercase constants ending in 7.
     */
    public static final int attrIndexLowerA7 = 2;
    /**
     * attrIndexLowerA8 to attrIndexLowerV8 hold 38 to 59 in letter order. attrIndexLowerW8 resumes
     * at 62, leaving 60 and 61 unnamed, and attrIndexLowerZ8 = 65 leads into attrIndexA8 = 66.
     */
    public static final int attrIndexLowerA8 = 38;


    public static final int attrIndexLowerB1 = 21;

    public static final int attrIndexLowerB2 = 19;

    public static final int attrIndexLowerB4 = 3;
    /**
     * attrIndexLowerB5 through attrIndexLowerF5 run from 0 to 4.
     */
    public static final int attrIndexLowerB5 = 0;

    public static final int attrIndexLowerB7 = 3;
    public static final int attrIndexLowerB8 = 39;


    public static final int attrIndexLowerC1 = 22;

    public static final int attrIndexLowerC2 = 20;

    public static final int attrIndexLowerC5 = 1;

    public static final int attrIndexLowerC7 = 4;
    public static final int attrIndexLowerC8 = 40;


    public static final int attrIndexLowerD1 = 23;

    public static final int attrIndexLowerD2 = 21;

    /**
     * attrIndexLowerD4 through attrIndexLowerG4 run from 1 to 4. attrIndexLowerH4 then skips 5 and
     * takes 6, and the run ends at attrIndexLowerK4 = 9.
     */
    public static final int attrIndexLowerD4 = 1;
    public static final int attrIndexLowerD5 = 2;

    /**
     * attrIndexLowerD6 through attrIndexLowerM6 count 0 to 9 in letter order.
     */
    public static final int attrIndexLowerD6 = 0;

    public static final int attrIndexLowerD7 = 5;
    public static final int attrIndexLowerD8 = 41;


    /**
     * attrIndexLowerE0 through attrIndexLowerZ0 count 0 to 21 in letter order, with no gaps.
     */
    public static final int attrIndexLowerE0 = 0;
    public static final int attrIndexLowerE1 = 24;

    public static final int attrIndexLowerE2 = 22;

    public static final int attrIndexLowerE4 = 2;
    public static final int attrIndexLowerE5 = 3;

    public static final int attrIndexLowerE6 = 1;

    public static final int attrIndexLowerE7 = 6;
    public static final int attrIndexLowerE8 = 42;


    public static final int attrIndexLowerF0 = 1;
    public static final int attrIndexLowerF1 = 25;

    public static final int attrIndexLowerF2 = 23;

    public static final int attrIndexLowerF4 = 3;
    public static final int attrIndexLowerF5 = 4;

    public static final int attrIndexLowerF6 = 2;

    public static final int attrIndexLowerF7 = 7;
    public static final int attrIndexLowerF8 = 43;


    public static final int attrIndexLowerG0 = 2;
    public static final int attrIndexLowerG1 = 26;

    public static final int attrIndexLowerG4 = 4;

    public static final int attrIndexLowerG6 = 3;

    public static final int attrIndexLowerG7 = 8;
    public static final int attrIndexLowerG8 = 44;


    public static final int attrIndexLowerH0 = 3;
    public static final int attrIndexLowerH1 = 27;
    /**
     * attrIndexLowerH2 and attrIndexLowerI2 take 0 and 1.
     */
    public static final int attrIndexLowerH2 = 0;

    public static final int attrIndexLowerH4 = 6;

    public static final int attrIndexLowerH6 = 4;

    public static final int attrIndexLowerH7 = 9;
    public static final int attrIndexLowerH8 = 45;


    public static final int attrIndexLowerI0 = 4;
    public static final int attrIndexLowerI1 = 28;
    public static final int attrIndexLowerI2 = 1;

    public static final int attrIndexLowerI4 = 7;

    public static final int attrIndexLowerI6 = 5;

    public static final int attrIndexLowerI7 = 10;
    public static final int attrIndexLowerI8 = 46;


    public static final int attrIndexLowerJ0 = 5;
    public static final int attrIndexLowerJ1 = 29;

    public static final int attrIndexLowerJ4 = 8;

    public static final int attrIndexLowerJ6 = 6;

    public static final int attrIndexLowerJ7 = 12;
    public static final int attrIndexLowerJ8 = 47;


    public static final int attrIndexLowerK0 = 6;
    public static final int attrIndexLowerK1 = 30;

    public static final int attrIndexLowerK4 = 9;

    public static final int attrIndexLowerK6 = 7;
    public static final int attrIndexLowerK7 = 14;
    public static final int attrIndexLowerK8 = 48;


    /**
     * attrIndexLowerL through attrIndexLowerT count 0 to 8 in letter order.
     */
    public static final int attrIndexLowerL = 0;

    public static final int attrIndexLowerL0 = 7;
    public static final int attrIndexLowerL1 = 31;

    public static final int attrIndexLowerL6 = 8;

    public static final int attrIndexLowerL8 = 49;


    public static final int attrIndexLowerM = 1;

    public static final int attrIndexLowerM0 = 8;
    public static final int attrIndexLowerM1 = 32;
    /**
     * attrIndexLowerM3 and attrIndexLowerN3 take 0 and 1, a short run of their own.
     */
    public static final int attrIndexLowerM3 = 0;
    /**
     * attrIndexLowerM4 through attrIndexLowerV4 count 0 to 9 in letter order.
     */
    public static final int attrIndexLowerM4 = 0;

    public static final int attrIndexLowerM6 = 9;
    /**
     * attrIndexLowerM7 = 0 shares its value with attrIndexLowerO7, which opens the O7 to Z7 run.
     */
    public static final int attrIndexLowerM7 = 0;

    public static final int attrIndexLowerM8 = 50;


    public static final int attrIndexLowerN = 2;

    public static final int attrIndexLowerN0 = 9;
    public static final int attrIndexLowerN1 = 33;
    public static final int attrIndexLowerN3 = 1;
    public static final int attrIndexLowerN4 = 1;

    public static final int attrIndexLowerN8 = 51;


    public static final int attrIndexLowerO = 3;

    public static final int attrIndexLowerO0 = 10;
    public static final int attrIndexLowerO1 = 34;

    public static final int attrIndexLowerO4 = 2;
    /**
     * attrIndexLowerO7 starts a run that climbs by one per letter up to attrIndexLowerZ7 = 11.
     */
    public static final int attrIndexLowerO7 = 0;

    public static final int attrIndexLowerO8 = 52;


    public static final int attrIndexLowerP = 4;

    public static final int attrIndexLowerP0 = 11;
    public static final int attrIndexLowerP1 = 35;

    public static final int attrIndexLowerP4 = 3;
    public static final int attrIndexLowerP7 = 1;

    public static final int attrIndexLowerP8 = 53;


    public static final int attrIndexLowerQ = 5;

    public static final int attrIndexLowerQ0 = 12;
    public static final int attrIndexLowerQ1 = 36;
    /**
     * attrIndexLowerQ3 through attrIndexLowerT3 restart at 0 and reach 3.
     */
    public static final int attrIndexLowerQ3 = 0;
    public static final int attrIndexLowerQ4 = 4;
    public static final int attrIndexLowerQ7 = 2;

    public static final int attrIndexLowerQ8 = 54;


    public static final int attrIndexLowerR = 6;

    public static final int attrIndexLowerR0 = 13;
    public static final int attrIndexLowerR1 = 37;
    public static final int attrIndexLowerR3 = 1;
    public static final int attrIndexLowerR4 = 5;
    public static final int attrIndexLowerR7 = 3;

    public static final int attrIndexLowerR8 = 55;


    public static final int attrIndexLowerS = 7;

    public static final int attrIndexLowerS0 = 14;
    /**
     * Skips 38 after attrIndexLowerR1 = 37; attrIndexLowerS1 to attrIndexLowerU1 then take 39 to
     * 41, the largest of the constants ending in 1.
     */
    public static final int attrIndexLowerS1 = 39;
    public static final int attrIndexLowerS3 = 2;
    public static final int attrIndexLowerS4 = 6;
    public static final int attrIndexLowerS7 = 4;

    public static final int attrIndexLowerS8 = 56;


    public static final int attrIndexLowerT = 8;

    public static final int attrIndexLowerT0 = 15;
    public static final int attrIndexLowerT1 = 40;
    public static final int attrIndexLowerT3 = 3;
    public static final int attrIndexLowerT4 = 7;
    public static final int attrIndexLowerT7 = 5;

    public static final int attrIndexLowerT8 = 57;


    public static final int attrIndexLowerU0 = 16;
    public static final int attrIndexLowerU1 = 41;
    public static final int attrIndexLowerU4 = 8;
    public static final int attrIndexLowerU7 = 6;

    public static final int attrIndexLowerU8 = 58;


    public static final int attrIndexLowerV0 = 17;
    public static final int attrIndexLowerV4 = 9;
    public static final int attrIndexLowerV7 = 7;

    public static final int attrIndexLowerV8 = 59;


    /**
     * attrIndexLowerW, X and Y take 0 to 2, restarting after attrIndexLowerT = 8.
     */
    public static final int attrIndexLowerW = 0;

    public static final int attrIndexLowerW0 = 18;
    /**
     * attrIndexLowerW2 and attrIndexLowerX2 take 0 and 1; attrIndexLowerZ2 is 0 again.
     */
    public static final int attrIndexLowerW2 = 0;
    /**
     * attrIndexLowerW3 through attrIndexLowerZ3 count 0 to 3.
     */
    public static final int attrIndexLowerW3 = 0;
    /**
     * attrIndexLowerW6 through attrIndexLowerZ6 count 0 to 3.
     */
    public static final int attrIndexLowerW6 = 0;
    public static final int attrIndexLowerW7 = 8;

    /**
     * Resumes the lowercase constants ending in 8 at 62 after attrIndexLowerV8 = 59, leaving 60
     * and 61 unnamed.
     */
    public static final int attrIndexLowerW8 = 62;


    public static final int attrIndexLowerX = 1;

    public static final int attrIndexLowerX0 = 19;
    /**
     * attrIndexLowerX1, Y1 and Z1 restart at 0 and reach 2.
     */
    public static final int attrIndexLowerX1 = 0;
    public static final int attrIndexLowerX2 = 1;
    public static final int attrIndexLowerX3 = 1;
    public static final int attrIndexLowerX6 = 1;
    public static final int attrIndexLowerX7 = 9;

    public static final int attrIndexLowerX8 = 63;


    public static final int attrIndexLowerY = 2;

    public static final int attrIndexLowerY0 = 20;
    public static final int attrIndexLowerY1 = 1;
    public static final int attrIndexLowerY3 = 2;
    /**
     * attrIndexLowerY4 and attrIndexLowerZ4 take 0 and 1.
     */
    public static final int attrIndexLowerY4 = 0;
    public static final int attrIndexLowerY6 = 2;
    public static final int attrIndexLowerY7 = 10;

    public static final int attrIndexLowerY8 = 64;


    public static final int attrIndexLowerZ0 = 21;
    public static final int attrIndexLowerZ1 = 2;
    public static final int attrIndexLowerZ2 = 0;
    public static final int attrIndexLowerZ3 = 3;
    public static final int attrIndexLowerZ4 = 1;
    /**
     * attrIndexLowerZ5 = 0 stands alone after the LowerB5 to LowerF5 run.
     */
    public static final int attrIndexLowerZ5 = 0;
    public static final int attrIndexLowerZ6 = 3;
    public static final int attrIndexLowerZ7 = 11;

    /**
     * Closes the lowercase run ending in 8 at 65, one below attrIndexA8 = 66.
     */
    public static final int attrIndexLowerZ8 = 65;

}
