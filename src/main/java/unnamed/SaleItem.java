/*
 * One receipt line: product name, unit, quantity, unit price before and after discount, VAT code
 * and department, all held in public mutable fields.
 */
package unnamed;

public class SaleItem {
    public String product, unitateMasura;
    public double quantity, ppuOriginal, ppuDupaDiscount;
    public int codTva, departament;

    public SaleItem(String product, String unitateMasura, double quantity, double ppuOriginal, double ppuDupaDiscount, int codTva, int departament) {
        this.product = product;
        this.unitateMasura = unitateMasura;
        this.quantity = quantity;
        this.ppuOriginal = ppuOriginal;
        this.ppuDupaDiscount = ppuDupaDiscount;
        this.codTva = codTva;
        this.departament = departament;
    }
}
