/*
 * Checks the KARAT scripts a Generic driver appends to a temporary file, comparing the whole file
 * text each time. driver configures a fresh driver on karat.inp in the temporary folder and
 * remembers that file. print runs a one-item receipt and returns everything written so far.
 */
package ro.ixsanix.ecr.total;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.Payment;
import unnamed.PrintOptions;
import unnamed.SaleItem;

public class GenericTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;

    private Generic driver(String discountGlobal) {
        file = new File(folder.getRoot(), "karat.inp");
        Properties properties = new Properties();
        properties.setProperty("file", file.getPath());
        properties.setProperty("discountGlobal", discountGlobal);
        Generic driver = new Generic();
        driver.configure(properties);
        return driver;
    }

    private String print(String discountGlobal, SaleItem item, double total, Vector<Payment> payments, String fiscalCode) throws Exception {
        driver(discountGlobal).printTicket(new Vector<SaleItem>(Arrays.asList(item)), total, payments, new PrintOptions(), new Vector<String>(), "Ana", 1, fiscalCode, "", "");
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void receiptWithDiscountFiscalCodeAndTwoPayments() throws Exception {
        Generic driver = driver("true");
        Vector<SaleItem> items = new Vector<SaleItem>(Arrays.asList(
            new SaleItem("Ciorba de burta", "buc", 2, 12.5, 11.25, 1, 1),
            new SaleItem("Apa minerala plata", "l", 0.5, 8, 8, 2, 2)));
        driver.printTicket(items, 26.5, new Vector<Payment>(Arrays.asList(new Payment("0", "Numerar", 20), new Payment("1", "Card", 6.5))),
            new PrintOptions(), new Vector<String>(Arrays.asList("Masa 4 - multumim!")), "Ana", 1, "RO1234567", "", "");
        // The fiscal code line is followed by 132 spaces. Product and payment names are
        // uppercased, item names and the extra line are cut to 16 characters, and the discount
        // line carries 2 × (12.50 − 11.25) = 2.50.
        assertEquals("KARAT\n      Rd0RO1234567" + String.format("%132s", "") + "\n"
            + "*CIORBA DE BURTA     `buc000012502000002000110\n-0000025021\n"
            + "*APA MINERALA PLA      `l000008002000000500220\n"
            + "PMasa 4 - multumi\nRQ0NUMERA    000020002\nRQ1CARD      000006502\nT0000010000  CASH\nEND KARAT\n",
            new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void onePaymentIsRoundedAndPriceIsTheDiscountedOneWithoutDiscountGlobal() throws Exception {
        // Without discountGlobal the line uses the discounted price 2.01, and a single payment is
        // written as the closing T line with its label instead of an RQ line; a null fiscal code
        // adds no line.
        assertEquals("KARAT\n*PAINE               `buc000002012000001000110\nT000002010 NUMERA\nEND KARAT\n",
            print("false", new SaleItem("Paine", "buc", 1, 3, 2.01, 1, 1), 2.01, new Vector<Payment>(Arrays.asList(new Payment(" ", "Numerar", 2.01))), null));
    }

    @Test
    public void paymentBelowTotalOrNoneEndsInCashAndSurchargeIsAdded() throws Exception {
        SaleItem item = new SaleItem("Bere", "buc", 3, 5, 5.5, 1, 1);
        String lines = "KARAT\n*BERE                `buc000005002000003000110\n+0000015021\n";
        // The surcharge line carries 3 × (5.50 − 5.00) = 1.50. With no payments, only the CASH
        // closing line follows, and a blank fiscal code adds no line.
        assertEquals(lines + "T0000010000  CASH\nEND KARAT\n", print("true", item, 16.5, null, " "));
        // FilePrinter appends, so the file is removed before the second receipt.
        file.delete();
        // A payment of 10 below the 16.50 total is written first, then the CASH line closes the
        // receipt; an empty fiscal code also adds no line.
        assertEquals(lines + "T000010000 NUMERA\nT0000010000  CASH\nEND KARAT\n",
            print("true", item, 16.5, new Vector<Payment>(Arrays.asList(new Payment(" ", "Numerar", 10))), ""));
    }

    @Test
    public void cashInAndOutAreWrittenAndZeroIsNot() throws Exception {
        Generic driver = driver("false");
        driver.printCashMovement(100, "Ana");
        driver.printCashMovement(0, "Ana");
        driver.printCashMovement(-40.5, "Ana");
        // The zero amount writes nothing; the minus sign and 40.50 come from the negative amount.
        assertEquals("KARAT\nRI+000100002  CASH0\nT0000010000   LEI\nEND KARAT\n"
            + "KARAT\nRI-000040502  CASH0\nT0000010000   LEI\nEND KARAT\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
