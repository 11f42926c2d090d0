/*
 * Turns each row of scores into probabilities that sum to one. It exponentiates each score after
 * subtracting the row maximum, then divides by the row total.
 */
package Prometheus.Layers;

import Evomath.Matrix;
import Evomath.Utilities;

/**
 * This class is for the Softmax activation function
 */
public class Softmax extends Layer {

    @Override
    public Matrix output(Matrix inputs) {

        double data[][] = inputs.getData();

        for (int i = 0; i < data.length; i++) {
            // Subtracting the maximum caps the largest exponent at exp(0)=1 so exp cannot
            // overflow. For example, [1000, 1001] becomes [-1, 0], then [0.37, 1], then [0.27,
            // 0.73].
            double max = Utilities.max(data[i]);
            for (int j = 0; j < data[i].length; j++) {
                data[i][j] -= max;
                data[i][j] = Math.exp(data[i][j]);
            }
        }
        for (int i = 0; i < data.length; i++) {
            double sum = Utilities.sum(data[i]);
            for (int j = 0; j < data[i].length; j++) {
                data[i][j] /= sum;
            }
        }

        return new Matrix(data);
    }

    @Override
    public String toString() {
        return "Softmax" + super.toString();
    }
}
