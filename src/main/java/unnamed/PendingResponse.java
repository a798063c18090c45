/*
 * Common base for the ack, nack and weight responses the listener stores.
 */
package unnamed;

public class PendingResponse {
}
