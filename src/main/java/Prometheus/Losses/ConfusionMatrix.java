/*
 * Counts predictions against integer labels in a square table, with rows indexed by predicted
 * class and columns by true class. From that table it derives sensitivity, specificity and a
 * ten-threshold table for one class. getMatrix must run first, because it stores the table and a
 * copy of the predictions in lastMatrix and lastPredictions, which the metric methods read. getROC
 * fills a second ConfusionMatrix over the same targets for each threshold and collapses it with
 * convert before reading its metrics.
 */
package Prometheus.Losses;

import Evomath.Matrix;
import Evomath.Utilities;

import java.util.NoSuchElementException;

public class ConfusionMatrix {

    /**
     * Optional class names, used as printed labels and for finding a class by name in getROC; null
     * when the constructor gets none.
     */
    private final String keys[];
    private final Matrix targets;
    private Matrix lastMatrix;
    private Matrix lastPredictions;

    /**
     * Width of the printed row-label column: the digit count of the highest index, or the longest
     * key.
     */
    final int maxLength;

    public ConfusionMatrix(Matrix targets) {

        this.targets = new Matrix(targets);
        this.keys = null;
        // For example, targets with 12 columns give "11", so the width is 2.
        this.maxLength = String.valueOf(targets.getSize()[1] - 1).length();
    }

    public ConfusionMatrix(Matrix targets, String[] keys) {

        this.targets = new Matrix(targets);
        this.keys = keys;

        int maxLength = 0;
        for (String key : keys) {
            if (key.length() > maxLength)
                maxLength = key.length();
        }

        this.maxLength = maxLength;
    }

    /**
     * The class count comes from the prediction column count, and each row's predicted class is
     * its argmax. For example, row [0.1, 0.7, 0.2] with label 2 adds one to cell [1][2]. Targets
     * need at least as many rows as predictions, with the label in column 0.
     */
    public Matrix getMatrix(Matrix predictions, boolean print) {

        int classes = predictions.getSize()[1];
        double data[][] = new double[classes][classes];
        for (int i = 0; i < predictions.getSize()[0]; i++) {
            int predictedClass = Utilities.indexOfMax(predictions.getRow(i).getData()[0]);
            int trueClass = (int) targets.get(i, 0);

            data[predictedClass][trueClass]++;
        }

        // Prints a header padded to maxLength, then a dashed separator sized to each label, then
        // one line per predicted class.
        if (print) {
            for (int k = 0; k < maxLength; k++)
                System.out.print(" ");
            System.out.print(" |");
            if (keys == null) {
                for (int i = 0; i < classes; i++) {
                    System.out.print(String.valueOf(i) + " |");
                }
            } else {
                for (String key : keys) {
                    System.out.print(key + " |");
                }
            }
            System.out.println();

            for (int k = 0; k < maxLength; k++)
                System.out.print("-");
            System.out.print("-|");
            for (int i = 0; i < classes; i++) {

                String currentKey;
                if (keys == null)
                    currentKey = String.valueOf(i);
                else
                    currentKey = keys[i];

                for (int j = 0; j < currentKey.length(); j++)
                    System.out.print("-");
                System.out.print("-|");
            }

            System.out.println();

            for (int i = 0; i < classes; i++) {

                String currentKey;
                if (keys == null)
                    currentKey = String.valueOf(i);
                else
                    currentKey = keys[i];

                System.out.print(currentKey);
                for (int k = 0 ; k < maxLength - currentKey.length(); k++)
                    System.out.print(" ");
                System.out.print(" |");

                for (int j = 0; j < classes; j++) {
                    System.out.print((int) data[i][j]);

                    // With keys, each count is padded to the width of its column key; without
                    // keys, counts are printed unpadded.
                    if (keys != null) {
                        for (int k = 0; k < keys[j].length() - String.valueOf((int) data[i][j]).length(); k++)
                            System.out.print(" ");
                    }

                    System.out.print(" |");
                }
                System.out.println();
            }
        }

        // The stored table feeds later metric calls, while the caller gets a separate copy.
        lastMatrix = new Matrix(data);
        lastPredictions = new Matrix(predictions);

        return new Matrix(data);
    }
    public Matrix getMatrix(Matrix predictions) {
        return getMatrix(predictions, true);
    }

    /**
     * Returns -1 and prints a message when no table has been built yet.
     */
    public double getSensitivity(boolean print) {
        if (lastMatrix == null) {
            System.out.println("You first have to call the getMatrix() method");
            return -1;
        }

        double sensitivity = 0;
        // With two classes, class 0 is the positive one: the diagonal count over its true-class
        // column. For example, [[8, 2], [2, 18]] gives 8/(8+2) = 0.8.
        if (lastMatrix.getSize()[0] == 2) {
            sensitivity = lastMatrix.get(0, 0) / (lastMatrix.get(0, 0) + lastMatrix.get(1, 0));
            if (print)
                System.out.println("Sensitivity is: " + String.format("%.2f", sensitivity));
        } else {
            int classes = lastMatrix.getSize()[0];
            for (int i = 0; i < classes; i++) {
                Matrix currentColumn = lastMatrix.getColumn(i);
                if (print) {
                    System.out.print("Sensitivity of ");
                    if (keys == null)
                        System.out.print(i);
                    else
                        System.out.print(keys[i]);
                    System.out.print(" is: ");
                }
                // The diagonal cell over the column sum is the share of truly class-i samples
                // predicted as i. The per-class values are averaged, and a class with no true
                // samples yields 0/0, which is NaN.
                double currentSensitivity = currentColumn.get(i, 0) / Utilities.sum(currentColumn);
                sensitivity += currentSensitivity;
                if (print)
                    System.out.println(String.format("%.2f", currentSensitivity));
            }

            sensitivity/=classes;
        }

        return sensitivity;
    }
    public double getSensitivity() {
        return getSensitivity(true);
    }

    public double getSpecificity(boolean print) {

        if (lastMatrix == null) {
            System.out.println("You first have to call the getMatrix() method");
            return -1;
        }

        double specificity = 0;
        if (lastMatrix.getSize()[0] == 2) {
            // With two classes, this is correct class-1 predictions over all true class-1 samples.
            // For example, [[8, 2], [2, 18]] gives 18/(18+2) = 0.9.
            specificity = lastMatrix.get(1, 1) / (lastMatrix.get(1, 1) + lastMatrix.get(0, 1));
            if (print)
                System.out.println("Specificity is: " + String.format("%.2f", specificity));
        } else {
            int classes = lastMatrix.getSize()[0];
            for (int i = 0; i < classes; i++) {
                // Dropping row and column i leaves the samples neither predicted nor truly i (true
                // negatives). Row i without its diagonal holds the samples predicted i but truly
                // another class (false positives).
                Matrix currentSquare = lastMatrix.removeColumn(i).removeRow(i);
                Matrix currentRow = lastMatrix.getRow(i).removeColumn(i);

                if (print) {
                    System.out.print("Specificity of ");
                    if (keys == null)
                        System.out.print(i);
                    else
                        System.out.print(keys[i]);
                    System.out.print(" is: ");
                }

                double currentSpecificity = Utilities.sum(currentSquare) / (Utilities.sum(currentSquare) + Utilities.sum(currentRow));

                if (print)
                    System.out.println(String.format("%.2f", currentSpecificity));

                specificity += currentSpecificity;
            }

            specificity /= classes;
        }

        return specificity;
    }
    public double getSpecificity() {
        return getSpecificity(true);
    }

    /**
     * A row counts as positiveClass when that probability exceeds the threshold; otherwise argmax
     * decides, which can still pick positiveClass. Nothing is printed, but lastMatrix and
     * lastPredictions are replaced.
     */
    public Matrix getMatrix(Matrix predictions, int positiveClass, double threshold) {
        int classes = predictions.getSize()[1];
        double data[][] = new double[classes][classes];
        for (int i = 0; i < predictions.getSize()[0]; i++) {
            int predictedClass;
            if (predictions.get(i, positiveClass) > threshold)
                predictedClass = positiveClass;
            else
                predictedClass = Utilities.indexOfMax(predictions.getRow(i).getData()[0]);
            int trueClass = (int) targets.get(i, 0);

            data[predictedClass][trueClass]++;
        }

        lastMatrix = new Matrix(data);
        lastPredictions = new Matrix(predictions);

        return new Matrix(data);
    }

    /**
     * Collapses the table to one-versus-rest: [0][0] correct hits, [1][0] true class missed,
     * [0][1] other classes predicted as it, [1][1] everything else. For example, a column summing
     * to 10 with diagonal 7 gives [1][0] = 3. Replacing lastMatrix makes the two-class branches of
     * the metric methods apply.
     */
    private Matrix convert(int classIndex) {
        double result[][] = new double[2][2];

        result[0][0] = lastMatrix.get(classIndex, classIndex);
        result[1][0] = Utilities.sum(lastMatrix.getColumn(classIndex)) - result[0][0];
        result[0][1] = Utilities.sum(lastMatrix.getRow(classIndex)) - result[0][0];
        result[1][1] = Utilities.sum(lastMatrix.removeRow(classIndex).removeColumn(classIndex));

        lastMatrix = new Matrix(result);
        return new Matrix(lastMatrix);
    }

    /**
     * Prints a message and returns null without a prior getMatrix, since lastPredictions is
     * needed. Each row is [threshold, sensitivity, specificity] for thresholds 0.0 through 0.9.
     * The work uses a separate object, so this instance's lastMatrix is left as it was.
     */
    public Matrix getROC(int classIndex, boolean print) {

        if (lastMatrix == null) {
            System.out.println("You have to call the getMatrix() method first");
            return null;
        }

        double data[][] = new double[10][3];

        ConfusionMatrix currentConfusionMatrix = new ConfusionMatrix(this.targets);

        /* Integer steps avoid the rounding drift of repeatedly adding 0.1 */
        for (int currentRow = 0; currentRow < 10; currentRow++) {
            double threshold = currentRow / 10.0;
            currentConfusionMatrix.getMatrix(this.lastPredictions, classIndex, threshold);
            currentConfusionMatrix.convert(classIndex);
            data[currentRow][0] = threshold;
            data[currentRow][1] = currentConfusionMatrix.getSensitivity(false);
            data[currentRow][2] = currentConfusionMatrix.getSpecificity(false);
        }

        // After sorting, rows run by sensitivity and then specificity, both descending, not by
        // threshold.
        Matrix result = sortROC(new Matrix(data));

        if (print) {
            System.out.println("Threshold | Sensitivity | Specificity");
            System.out.println("-------------------------------------");
            for (int i = 0; i < 10; i++) {
                System.out.println("    " + String.format("%.2f", result.get(i, 0)) + "   |     " + String.format("%.2f", result.get(i, 1)) + "    |     " + String.format("%.2f", result.get(i, 2)));
            }
        }

        return result;
    }
    /**
     * Uses the first key equal to the name. It returns null with a message when there are no keys,
     * and throws when the name is absent.
     */
    public Matrix getROC(String classIdentifier) {
        if (keys == null) {
            System.out.println("No keys given");
            return null;
        }

        int index = -1;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(classIdentifier)) {
                index = i;
                break;
            }
        }

        if (index < 0)
            throw new NoSuchElementException("There is no " + classIdentifier + " in the keys array provided");

        return getROC(index, true);
    }
    public Matrix getROC(String classIdentifier, boolean print) {

        if (keys == null) {
            System.out.println("No keys given");
            return null;
        }

        int index = -1;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(classIdentifier)) {
                index = i;
                break;
            }
        }

        if (index < 0)
            throw new NoSuchElementException("There is no " + classIdentifier + " in the keys array provided");

        return getROC(index, print);
    }
    /**
     * Defaults to class 0 and prints the table.
     */
    public Matrix getROC() {
        return getROC(0, true);
    }
    public Matrix getROC(boolean print) {
        return getROC(0, print);
    }

    /**
     * Swaps adjacent row references until a full pass makes no swap, ordering rows by column 1
     * descending and breaking ties by column 2 descending.
     */
    private static Matrix sortROC(Matrix ROCMatrix) {
        double data[][] = ROCMatrix.getData();

        boolean swap;
        do {
            swap = false;
            for (int i = 0; i < data.length - 1; i++) {
                if (data[i][1] < data[i + 1][1]) {
                    double temp[] = data[i];
                    data[i] = data[i + 1];
                    data[i + 1] = temp;
                    swap = true;
                } else if (data[i][1] == data[i + 1][1] && data[i][2] < data[i + 1][2]) {
                    double temp[] = data[i];
                    data[i] = data[i + 1];
                    data[i + 1] = temp;
                    swap = true;
                }
            }
        } while (swap);

        return new Matrix(data);
    }
}
