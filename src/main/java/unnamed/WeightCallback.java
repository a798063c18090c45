/*
 * Receives each weight, in kilograms, that the scale module hands on.
 */
package unnamed;

public interface WeightCallback {
    void onWeight(double weight);
}
