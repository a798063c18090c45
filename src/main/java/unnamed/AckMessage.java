/*
 * Marker response that ScaleListener.onAck stores as the module's ack response.
 */
package unnamed;

public final class AckMessage extends PendingResponse {
}
