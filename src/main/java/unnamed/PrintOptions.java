/*
 * Empty options object passed to printTicket; it carries no fields.
 */
package unnamed;

public class PrintOptions {
}
