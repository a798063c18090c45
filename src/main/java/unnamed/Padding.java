package unnamed;

public final class Padding {

    /**
     * Taie textul la latime; cu fill il completeaza pana la latime, la stanga daca left
     */
    public static String pad(int width, String text, Character fill, boolean left) {
        if (text.length() > width) {
            return text.substring(0, width);
        }
        // A null fill only truncates, so shorter text comes back unchanged. Null text throws.
        while (fill != null && text.length() < width) {
            text = left ? fill + text : text + fill;
        }
        return text;
    }
}
