package Prometheus.Losses;

import Evomath.Matrix;
import Evomath.Utilities;

/**
 * This class can be used to calculate the loss from network predictions based on a target value.
 */
public abstract class Loss {

    Matrix targets;

    /**
     * Create a loss calculator based on the target values.
     * @param targets the target values
     */
    public Loss(Matrix targets) {
        this.targets = targets;
    }

    /**
     * Calculates the loss of the given inputs.
     * @param inputs the predictions
     * @return the average loss of the given inputs
     */
    public double getLoss(Matrix inputs) {
        // Averages the first row only, so lossFunction() must return one row with a value per
        // sample.
        return Utilities.average(lossFunction(inputs).getData()[0]);
    }

    abstract Matrix lossFunction(Matrix predictions);
}
