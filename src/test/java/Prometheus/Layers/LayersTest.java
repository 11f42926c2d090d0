/*
 * Checks Dense as inputs times weights transposed plus biases, and that Softmax makes each row sum
 * to one, handles large values and leaves its input intact.
 */
package Prometheus.Layers;

import Evomath.Matrix;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

class LayersTest {

    @Test
    void denseOutputIsInputsTimesTransposedWeightsPlusBiases() {
        Dense dense = new Dense(new Matrix(new double[][]{{1, 2}, {3, 4}, {5, 6}}), new Matrix(new double[]{0.5, -1, 2}));

        double output[][] = dense.output(new Matrix(new double[][]{{1, 0}, {2, 1}})).getData();

        // Row (1, 0) selects weight column 1, 3, 5, then the biases give 1.5, 2, 7.
        assertArrayEquals(new double[]{1.5, 2, 7}, output[0], 1e-12);
        assertArrayEquals(new double[]{4.5, 9, 18}, output[1], 1e-12);
    }

    @Test
    void softmaxNormalizesEachRowAndLeavesTheInputUnchanged() {
        Matrix inputs = new Matrix(new double[][]{{0, Math.log(3)}, {1000, 1000}});

        double output[][] = new Softmax().output(inputs).getData();

        assertArrayEquals(new double[]{0.25, 0.75}, output[0], 1e-12);
        // Plain exp(1000) overflows a double to infinity, so 0.5 here requires avoiding it.
        assertArrayEquals(new double[]{0.5, 0.5}, output[1], 1e-12);
        assertArrayEquals(new double[]{1000, 1000}, inputs.getData()[1]);
    }
}
