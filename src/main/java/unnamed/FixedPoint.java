package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class FixedPoint {

    /**
     * Valoarea in unitati de 10^-decimals, rotunjita, completata cu zero la stanga pana la width
     */
    public static String format(int width, int decimals, double value) {
        // Example: format(6, 2, 8) gives 800 units, padded to 000800. Longer results keep their
        // leading digits.
        long units = BigDecimal.valueOf(value).movePointRight(decimals).setScale(0, RoundingMode.HALF_UP).longValue();
        return Padding.pad(width, String.valueOf(units), '0', true);
    }
}
