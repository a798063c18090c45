/*
 * Weight reading in kilograms, stored by ScaleListener as the weight response.
 */
package unnamed;

public final class ScaleReading extends PendingResponse {
    /* greutatea in kilograme */
    public final double weight;

    public ScaleReading(double weight) {
        this.weight = weight;
    }
}
