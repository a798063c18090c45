package ro.deversoft.utils.noarch;

public final class Validators {

    /* sir nenul si care nu e gol */
    public static boolean correctString(String text) {
        // Whitespace-only text counts as empty; null gives false rather than an exception.
        return text != null && text.trim().length() > 0;
    }
}
