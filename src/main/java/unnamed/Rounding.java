package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Rounding {

    /* rotunjire la bani (doua zecimale), jumatate in sus */
    public static double roundMoney(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
