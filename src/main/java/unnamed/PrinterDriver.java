/*
 * Base for ECR drivers. configure must run before any print call, because it creates the
 * FilePrinter on the "file" property and reads the "separator" digit.
 */
package unnamed;

import java.util.Properties;
import java.util.Vector;

/**
 * Baza driverelor de case de marcat (ECR)
 */
public abstract class PrinterDriver {

    protected FilePrinter printer;
    /* cifra punctului zecimal scrisa dupa fiecare pret */
    protected int separator = 2;

    public void configure(Properties properties) {
        printer = new FilePrinter(properties.getProperty("file"));
        // Defaults to 2 when the property is absent; a non-numeric value throws
        // NumberFormatException.
        separator = Integer.parseInt(properties.getProperty("separator", "2"));
    }

    public abstract void printTicket(Vector<SaleItem> saleItems, double receiptTotal, Vector<Payment> payments, PrintOptions options, Vector<String> lastLines, String operator, int waiterId, String fiscalCode, String deletedTickets, String headerErrors);

    public abstract boolean isAvailable();

    public abstract void close();

    public abstract void printCashMovement(double amount, String operator);
}
