/*
 * Marker response that ScaleListener.onNack stores in the ack slot.
 */
package unnamed;

public final class NackMessage extends PendingResponse {
}
