/*
 * Turns a receipt or a cash movement into one text script framed by KARAT and END KARAT lines and
 * sends it to the printer in a single write. A receipt holds an optional fiscal-code line, a line
 * per sale item with an optional signed adjustment line, a P line per extra text, then payment and
 * closing lines. configure sets discountGlobal, which decides whether items print at their
 * original or their discounted price.
 */
package ro.ixsanix.ecr.total;

import java.util.Properties;
import java.util.Vector;

import ro.deversoft.utils.noarch.Validators;

import unnamed.FixedPoint;
import unnamed.NumberText;
import unnamed.PrintOptions;
import unnamed.Rounding;
import unnamed.Padding;
import unnamed.PrinterDriver;
import unnamed.Payment;
import unnamed.SaleItem;

/**
 * This class represents the most basic ECR known
 */

public class Generic extends PrinterDriver {
 
    private boolean discountGlobal = false;
    
    /**
     * @see PrinterDriver#configure(Properties)
     */
    @Override
    final public void configure(Properties properties) {
	super.configure(properties);
	// A missing property means false; parseBoolean accepts only "true" in any letter case, so any
	// other value also means false.
	discountGlobal = Boolean.parseBoolean(properties.getProperty("discountGlobal", "false"));	
    }
    
    @Override
    public final void printTicket(Vector<SaleItem> saleItems, double receiptTotal, Vector<Payment> payments, PrintOptions options, Vector<String> lastLines, String operator, int waiterId, String fiscalCode, String deletedTickets, String headerErrors) {
	String buffer = "KARAT\n";
	
	/* adaugare cod fiscal */
	if (Validators.correctString(fiscalCode)) {
	    buffer+= Padding.pad(18, "Rd0"+fiscalCode, ' ', true);
	    buffer+= Padding.pad(30, " ", ' ', true);
            buffer+= Padding.pad(20, " ", ' ', true);
            buffer+= Padding.pad(20, " ", ' ', true);
            buffer+= Padding.pad(20, " ", ' ', true);
            buffer+= Padding.pad(20, " ", ' ', true);
            buffer+= Padding.pad(22, " ", ' ', true);
	    buffer += "\n";	    
	}
	/* adaugare produse */
	for (SaleItem item : saleItems) {
	    String productName;
	    String price, quantity, unit;
	    double pp = (discountGlobal)? item.ppuOriginal:item.ppuDupaDiscount;
	    price = FixedPoint.format(8, separator, pp);
	    quantity = FixedPoint.format(9, 3, item.quantity);
	    unit = Padding.pad(8, "`"+item.unitateMasura, ' ', true).toLowerCase();
	    // The name becomes exactly 16 upper-case characters; the unit gets a backquote prefix,
	    // width 8 and lower case.
	    productName = padProduct(item.product);
	    productName = productName.toUpperCase();
	    buffer += "*" +  productName + unit + price + separator + quantity + item.codTva;
	    // Concatenation turns any departament value into text; when Validators.correctString
	    // rejects it, the field falls back to 00.
	    String departament = item.departament + "";
	    if (!Validators.correctString(departament)) {
		buffer += "00";
	    }
	    else {
		buffer += departament + "0";
	    }
	    buffer += "\n";
	    if (discountGlobal) {
		double ppTotal = item.ppuOriginal * item.quantity;
		double discountTotal = item.ppuDupaDiscount * item.quantity;
		// Example: ppuOriginal 10, ppuDupaDiscount 8 and quantity 2 give totals 20 and 16 and a
		// '-' line for 4; a higher discounted total writes '+', and equal totals write nothing.
		double discount = Rounding.roundMoney(ppTotal - discountTotal);
		if (ppTotal > discountTotal) {
		    buffer += "-"+Padding.pad(8, digitsOnly(NumberText.format(discount)), '0',true)+"2"+item.codTva;
		    buffer += "\n";
		}
		else if (ppTotal < discountTotal) {
		    discount *= -1;
		    buffer += "+"+Padding.pad(8, digitsOnly(NumberText.format(discount)), '0',true)+"2"+item.codTva;
		    buffer += "\n";
		}
	    }
	}
	
	/* adaugare linii suplimentare */
	for (String str : lastLines) {
	    buffer += "P" + Padding.pad(16, str, null, false);
	    buffer += "\n";	    
	}
	
	
	String cashRegister = "T0000010000  CASH\n";
	/* totaluri */
	if (payments != null && payments.size() != 0) {
	    double total = 0.0D;
	    // Several payments each get an RQ line with code, label and a digits-only amount; a single
	    // payment gets one T line instead.
	    if (payments.size() > 1) {
		for (Payment p:payments) {
		    buffer += "RQ";
		    buffer += Padding.pad(1, p.code, null, false);
		    buffer += Padding.pad(6, p.label.toUpperCase(), ' ', false);
		    buffer += "    ";
		    String tmp = NumberText.format(p.amount);
		    tmp = digitsOnly(tmp);
		    tmp = Padding.pad(8, tmp, '0',true);
		    buffer += tmp;
		    buffer += "2";
		    buffer += "\n";
		    total += p.amount;
		}
	    }
	    else {
		Payment p = payments.get(0);
		buffer += "T";
		// Rounded thousandths: 12.5 becomes 12500, which is then zero-padded to 9 characters.
		String amount = String.valueOf(Math.round(p.amount * 1000.0D));
		buffer += Padding.pad(9, amount, '0', true);
		buffer += p.code;
		buffer += Padding.pad(6, p.label.toUpperCase(), ' ', false);
		buffer += "\n";
		total += p.amount;
	    }
	    
	    // The fixed cash line is added when payments sum below receiptTotal or there are several
	    // of them; one payment covering the total ends with its own T line, and no payments give
	    // only the cash line.
	    if (total < receiptTotal || payments.size() > 1) {
		buffer+=cashRegister;
	    }	    
	}
	else {
	    buffer += cashRegister;
	}
	
	buffer+="END KARAT\n";
	printer.write(buffer);
    }
    
    
    @Override
    public final boolean isAvailable() {
	return true;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void printCashMovement(double amount, String operator) {
	String script = "KARAT\n";
	
	script += "RI";
	String amountText = NumberText.format(Math.abs(amount));
	amountText = digitsOnly(amountText);
	amountText = Padding.pad(8, amountText, '0',true);
	
	// A zero amount returns before anything is written; otherwise the sign precedes the unsigned,
	// digits-only amount.
	if (amount < 0) {
	    script += "-"+amountText;
	    script += "2"+"  CASH0\n";
	}
	else  if (amount > 0) {
	    script += "+"+amountText;
	    script += "2"+"  CASH0\n";
	}
	else {
	    return;
	}
	
	script += "T0000010000   LEI\n";
	script+= "END KARAT\n";
	printer.write(script);
    }
    
    
    /**
     * Removes every character outside 0-9, so "1.234,50" becomes "123450"; a string with no digits
     * becomes empty.
     */
    private static String digitsOnly(String str) {
	return str.replaceAll("[^0-9]", "");
    }
    
    /**
     * Cuts longer names to 16 characters and appends spaces to shorter ones, so "APA" gets 13
     * trailing spaces.
     */
    private static String padProduct(String product) {
	if (product.length() > 16) {
	    product = product.substring(0, 16);
	}
	if (product.length() < 16) {
	    int i = product.length();
	    while (i < 16) {
		product+=" ";
		i++;
	    }
	}
	
	return product;
    }
    
    
}
