/*
 * Fixed set of sixteen colors for the course details screen, assigned once in the static block and
 * exposed only through getters that return packed longs. There is no lookup by name; callers pick
 * a getter directly.
 */
package ir.cyritro.app.screens.coursedetails;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public final class CoursePalette {
    public static final int $stable = 0;

    /**
     * INSTANCE is built before the static block assigns the colors. The private constructor reads
     * none of them, so this order does not matter.
     */
    public static final CoursePalette INSTANCE = new CoursePalette();

    private static final long category;

    private static final long desc;

    private static final long error;

    private static final long gold;

    private static final long group;

    private static final long info;

    private static final long like;

    private static final long money;

    private static final long phone;

    private static final long place;

    private static final long primary;

    private static final long secondary;
    private static final long success;

    private static final long surface;

    private static final long tertiary;

    private static final long warning;

    static {
        // Arguments are 32-bit ARGB values held in longs, as ColorKt.Color takes them.
        primary = ColorKt.Color(4284907242L);
        secondary = ColorKt.Color(4294929259L);
        tertiary = ColorKt.Color(4283354564L);
        surface = ColorKt.Color(4294967295L);
        success = ColorKt.Color(4281257073L);
        warning = ColorKt.Color(4294155282L);
        error = ColorKt.Color(4293348412L);
        info = ColorKt.Color(4281637083L);
        // desc repeats warning, money repeats error and phone repeats info. These are separate
        // fields, so editing one leaves its twin unchanged.
        desc = ColorKt.Color(4294155282L);
        money = ColorKt.Color(4293348412L);
        place = ColorKt.Color(4288371126L);
        phone = ColorKt.Color(4281637083L);
        group = ColorKt.Color(4293295650L);
        category = ColorKt.Color(4287513773L);
        gold = ColorKt.Color(4294956800L);
        like = ColorKt.Color(4293467747L);
    }

    private CoursePalette() {
    }

    /**
     * Getters return the stored value as is; nothing changes these fields after class
     * initialisation.
     */
    public final long getCategory_0d7_KjU() {
        return category;
    }

    public final long getDesc_0d7_KjU() {
        return desc;
    }

    public final long getError_0d7_KjU() {
        return error;
    }

    public final long getGold_0d7_KjU() {
        return gold;
    }

    public final long getGroup_0d7_KjU() {
        return group;
    }

    public final long getInfo_0d7_KjU() {
        return info;
    }

    public final long getLike_0d7_KjU() {
        return like;
    }

    public final long getMoney_0d7_KjU() {
        return money;
    }

    public final long getPhone_0d7_KjU() {
        return phone;
    }

    public final long getPlace_0d7_KjU() {
        return place;
    }

    public final long getPrimary_0d7_KjU() {
        return primary;
    }

    public final long getSecondary_0d7_KjU() {
        return secondary;
    }

    public final long getSuccess_0d7_KjU() {
        return success;
    }

    public final long getSurface_0d7_KjU() {
        return surface;
    }

    public final long getTertiary_0d7_KjU() {
        return tertiary;
    }

    public final long getWarning_0d7_KjU() {
        return warning;
    }
}
