package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Rounding {

    /* rotunjire la bani (doua zecimale), jumatate in sus */
    public static double roundMoney(double value) {
        return roundDecimals(value, 2);
    }

    public static double roundDecimals(double value, int decimals) {
        // valueOf goes through the decimal text, so 2.675 becomes 2.68 rather than 2.67.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
