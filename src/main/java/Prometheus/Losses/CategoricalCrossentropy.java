/*
 * Computes, per sample, the negative log of the probability the predictions give to the correct
 * class. Targets may be one row of class indices or one row per sample whose largest entry marks
 * the class.
 */
package Prometheus.Losses;

import Evomath.Matrix;
import Evomath.Utilities;

public class CategoricalCrossentropy extends Loss {

    /**
     *
     * @param targets Matrix where each row contains the softmax probabilities for each class
     */
    public CategoricalCrossentropy(Matrix targets){
        super(targets);
    }

    @Override
    Matrix lossFunction(Matrix predictions) {
        double data[][] = predictions.getData();
        double targetsData[][] = targets.getData();

        double losses[];

        // A single target row is read as class indices when there are several prediction rows or
        // it holds one value, e.g. [[2, 0, 1]] with three rows. The sample count then comes from
        // that row's length.
        if (targetsData.length == 1 && (data.length > 1 || targetsData[0].length == 1)) {
            losses = new double[targetsData[0].length];
            for (int i = 0; i < losses.length; i++) {
                int currentTarget = (int) targetsData[0][i];
                // A probability at or below zero is written back as 1e-10 so the log stays finite,
                // giving a loss of about 23.03 instead of infinity.
                if (data[i][currentTarget] <= 0)
                    data[i][currentTarget] = 1e-10;
                losses[i] = -Math.log(data[i][currentTarget]);
            }
        } else {
            losses = new double[targetsData.length];
            for (int i = 0; i < losses.length; i++) {
                // Here the class is the column of the largest target entry, so one-hot rows and
                // probability rows both work.
                int currentTarget = Utilities.indexOfMax(targetsData[i]);
                if (data[i][currentTarget] <= 0)
                    data[i][currentTarget] = 1e-10;
                losses[i] = -Math.log(data[i][currentTarget]);
            }
        }

        return new Matrix(losses);
    }
}
