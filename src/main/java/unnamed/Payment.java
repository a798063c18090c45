/*
 * One payment on a receipt: method code, label and amount, held in public mutable fields.
 */
package unnamed;

public class Payment {
    public String code, label;
    public double amount;

    public Payment(String code, String label, double amount) {
        this.code = code;
        this.label = label;
        this.amount = amount;
    }
}
