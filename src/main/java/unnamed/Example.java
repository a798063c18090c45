/*
 * Runs either the ECR driver or the scale module from the command line. With "ecr" it configures a
 * Generic driver on the given file with discountGlobal on, then prints one sample receipt and two
 * cash movements. With "scale" it prints each weight received and keeps the process alive for the
 * given number of seconds.
 */
package unnamed;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import ro.ixsanix.ecr.total.Generic;
import ro.ixsanix.restaurant.modules.scale.Module;

/**
 * Porneste driverul ECR sau modulul de cantar asa cum le porneste programul gazda:
 * Example ecr FILE | Example scale ADDRESS PROTOCOL SECONDS
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException; an unknown first word
        // does nothing.
        if (args[0].equals("ecr")) {
            Properties properties = new Properties();
            properties.setProperty("file", args[1]);
            properties.setProperty("discountGlobal", "true");
            Generic ecr = new Generic();
            ecr.configure(properties);
            Vector<SaleItem> items = new Vector<SaleItem>(Arrays.asList(
                new SaleItem("Ciorba de burta", "buc", 2, 12.5, 11.25, 1, 1),
                new SaleItem("Apa minerala", "l", 0.5, 8, 8, 2, 2)));
            // The payments add up to the receipt total: 2 × 11.25 + 0.5 × 8 = 26.5 = 20 + 6.5.
            Vector<Payment> payments = new Vector<Payment>(Arrays.asList(new Payment("0", "Numerar", 20), new Payment("1", "Card", 6.5)));
            ecr.printTicket(items, 26.5, payments, new PrintOptions(), new Vector<String>(Arrays.asList("Masa 4")), "Ana", 1, "RO1234567", "", "");
            ecr.printCashMovement(100, "Ana");
            ecr.printCashMovement(-40.5, "Ana");
            System.out.println("Scripturile KARAT sunt in " + args[1]);
        }
        else if (args[0].equals("scale")) {
            Module module = new Module();
            module.addWeightCallback(weight -> System.out.println("Greutate: " + weight + " kg"));
            module.start(args[1], args[2]);
            // The polling thread is a daemon, so main must sleep or the JVM exits at once; the
            // seconds are widened to long before being multiplied.
            Thread.sleep(Integer.parseInt(args[3]) * 1000L);
        }
    }
}
