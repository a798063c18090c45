package unnamed;

import java.util.Locale;

public final class NumberText {

    /* suma cu exact doua zecimale */
    public static String format(double value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the default locale.
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
