/* Stand-in for the Evomath library, which no registry serves, written from what Prometheus calls. */
package Evomath;

import org.apache.commons.math3.stat.StatUtils;

/**
 * Operations on arrays of doubles and on matrices.
 */
public class Utilities {

    public static double max(double data[]) {
        return StatUtils.max(data);
    }

    public static double sum(double data[]) {
        return StatUtils.sum(data);
    }

    /**
     * @return the sum of all the values of the matrix
     */
    public static double sum(Matrix matrix) {
        double sum = 0;
        for (double row[] : matrix.getData())
            sum += sum(row);
        return sum;
    }

    public static double average(double data[]) {
        return StatUtils.mean(data);
    }

    /**
     * @return the first index of the largest value
     */
    public static int indexOfMax(double data[]) {
        int index = 0;
        for (int i = 1; i < data.length; i++) {
            if (data[i] > data[index])
                index = i;
        }
        return index;
    }
}
