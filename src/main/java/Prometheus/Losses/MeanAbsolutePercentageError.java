/*
 * For each sample, averages |prediction − target| / |target| over its columns. For example, 110
 * against 100 gives 0.1, a fraction rather than a percent.
 */
package Prometheus.Losses;

import Evomath.Matrix;

public class MeanAbsolutePercentageError extends Loss {

    public MeanAbsolutePercentageError(Matrix targets) {
        super(targets);
    }

    @Override
    Matrix lossFunction(Matrix predictions) {

        double[] result = new double[predictions.getSize()[0]];

        for (int i = 0; i < predictions.getSize()[0]; i++) {
            for (int j = 0; j < predictions.getSize()[1]; j++)
                result[i] += Math.abs((predictions.get(i, j) - targets.get(i, j)) / targets.get(i, j));
            result[i]/=predictions.getSize()[1];
        }

        return new Matrix(result);
    }
}
