package Prometheus.Losses;

import Evomath.Matrix;
import Evomath.Utilities;

/**
 * Loss function that calculates the accuracy of a prediction based on a set of targets (labels)
 */
public class Accuracy extends Loss {

    /**
     *
     * @param targets A row vector containing the class that every sample belongs to.
     */
    public Accuracy(Matrix targets) {
        super(targets);
    }

    @Override
    Matrix lossFunction(Matrix predictions) {
        double predictionsData[][] = predictions.getData();
        double targetsData[][] = this.targets.getData();

        double correct = 0;

        // A single target row holds one class index per sample. The exception is one prediction
        // row against a multi-column target row, which is read as a one-hot or probability row.
        if (targetsData.length == 1 && (predictionsData.length > 1 || targetsData[0].length == 1)) {
            for (int i = 0; i < predictionsData.length; i++) {
                if ((int) targetsData[0][i] == Utilities.indexOfMax(predictionsData[i]))
                    correct++;
            }
        } else {
            for (int i = 0; i < predictionsData.length; i++) {
                // Both rows are compared by the position of their largest value, so one-hot and
                // probability targets both work.
                if (Utilities.indexOfMax(targetsData[i]) == Utilities.indexOfMax(predictionsData[i]))
                    correct++;
            }
        }

        // The fraction of samples classed correctly, in [0, 1], wrapped as a single value so that
        // getLoss() returns it as is.
        double acc = correct / predictionsData.length;

        return new Matrix(new double[]{acc});
    }
}
