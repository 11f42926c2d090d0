/*
 * Tests losses on small fixed predictions: crossentropy and accuracy with index or one-hot
 * targets, mean absolute percentage error, and a confusion matrix with its printed table,
 * sensitivity, specificity and ROC rows, catching printed text by swapping System.out.
 */
package Prometheus.Losses;

import Evomath.Matrix;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.NoSuchElementException;

import static org.junit.jupiter.api.Assertions.*;

class LossesTest {

    private static final Matrix PREDICTIONS = new Matrix(new double[][]{{0.7, 0.3}, {0, 1}, {0.6, 0.4}});
    private static final Matrix INDEX_TARGETS = new Matrix(new double[]{0, 0, 1});
    private static final Matrix ONE_HOT_TARGETS = new Matrix(new double[][]{{1, 0}, {1, 0}, {0, 1}});

    /* cat, dog and bird, as a column of class indices */
    private static final Matrix ANIMALS = new Matrix(new double[][]{{1}, {1}, {0}, {2}});
    /**
     * Largest prediction per row gives classes 1, 0, 0, 2 against true 1, 1, 0, 2: one dog is
     * taken for a cat.
     */
    private static final Matrix ANIMAL_PREDICTIONS = new Matrix(new double[][]{{0.2, 0.7, 0.1}, {0.6, 0.3, 0.1}, {0.5, 0.4, 0.1}, {0.1, 0.05, 0.85}});
    private static final String KEYS[] = {"cat", "dog", "bird"};

    /**
     * Restores System.out in finally, so a failing assertion inside still leaves later output
     * going to the console.
     */
    private static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void categoricalCrossentropyIsTheMeanOfMinusLnOfTheTrueClass() {
        /* The probability 0 of the second sample counts as 1e-10 */
        double expected = -(Math.log(0.7) + Math.log(1e-10) + Math.log(0.4)) / 3;

        assertEquals(expected, new CategoricalCrossentropy(INDEX_TARGETS).getLoss(PREDICTIONS), 1e-12);
        assertEquals(expected, new CategoricalCrossentropy(ONE_HOT_TARGETS).getLoss(PREDICTIONS), 1e-12);
    }

    @Test
    void accuracyIsTheShareOfRowsWhoseLargestPredictionIsTheTrueClass() {
        // Largest predictions point to classes 0, 1, 0 against targets 0, 0, 1; only the first row
        // matches.
        assertEquals(1.0 / 3, new Accuracy(INDEX_TARGETS).getLoss(PREDICTIONS), 1e-12);
        assertEquals(1.0 / 3, new Accuracy(ONE_HOT_TARGETS).getLoss(PREDICTIONS), 1e-12);

        /* A single sample: a one-hot row of two values, or one class index */
        Matrix sample = new Matrix(new double[]{0.2, 0.8});
        assertEquals(1, new Accuracy(new Matrix(new double[]{0, 1})).getLoss(sample));
        assertEquals(1, new Accuracy(new Matrix(new double[]{1})).getLoss(sample));
    }

    @Test
    void meanAbsolutePercentageErrorDividesByTheTargets() {
        Matrix targets = new Matrix(new double[][]{{100, 50}, {20, 20}});
        Matrix predictions = new Matrix(new double[][]{{90, 60}, {30, 20}});

        // Errors over targets are 10/100, 10/50, 10/20 and 0/20, so the mean is 0.8 / 4 = 0.2.
        assertEquals(0.2, new MeanAbsolutePercentageError(targets).getLoss(predictions), 1e-12);
    }

    @Test
    void confusionMatrixCountsPredictedClassesAgainstTrueClasses() {
        ConfusionMatrix confusionMatrix = new ConfusionMatrix(ANIMALS, KEYS);

        // Rows are predicted classes and columns true ones: the dog taken for a cat lands in row
        // 0, column 1.
        String table = printed(() -> assertArrayEquals(new double[][]{{1, 1, 0}, {0, 1, 0}, {0, 0, 1}},
                confusionMatrix.getMatrix(ANIMAL_PREDICTIONS).getData()));

        assertTrue(table.contains("cat |dog |bird |"), table);
        assertTrue(table.contains("\ncat  |"), table);
        assertTrue(table.contains("\ndog  |"), table);
        assertTrue(table.contains("\nbird |"), table);
    }

    @Test
    void sensitivityAndSpecificity() {
        ConfusionMatrix confusionMatrix = new ConfusionMatrix(ANIMALS);
        String message = printed(() -> {
            // Before any getMatrix call both return -1 and print a message naming that method.
            assertEquals(-1, confusionMatrix.getSensitivity());
            assertEquals(-1, confusionMatrix.getSpecificity());
        });
        assertTrue(message.contains("getMatrix"), message);

        /* Three classes: the mean over classes */
        confusionMatrix.getMatrix(ANIMAL_PREDICTIONS, false);
        // Per class, sensitivity is 1, 1/2, 1 and specificity 2/3, 1, 1; the means are 5/6 and
        // 8/9.
        assertEquals(5.0 / 6, confusionMatrix.getSensitivity(false), 1e-12);
        assertEquals(8.0 / 9, confusionMatrix.getSpecificity(false), 1e-12);

        /* Two classes, class 0 as positive */
        ConfusionMatrix twoClasses = new ConfusionMatrix(new Matrix(new double[][]{{0}, {0}, {0}, {1}, {1}}));
        twoClasses.getMatrix(new Matrix(new double[][]{{0.9, 0.1}, {0.8, 0.2}, {0.3, 0.7}, {0.6, 0.4}, {0.2, 0.8}}), false);
        // Predictions are 0, 0, 1, 0, 1: class 0 has 2 of 3 found and 1 of 2 negatives rejected;
        // with two classes only class 0 counts, not a mean.
        assertEquals(2.0 / 3, twoClasses.getSensitivity(false), 1e-12);
        assertEquals(0.5, twoClasses.getSpecificity(false), 1e-12);
    }

    @Test
    void rocOfAClassFoundByKeyIsSortedBySensitivityThenSpecificity() {
        ConfusionMatrix confusionMatrix = new ConfusionMatrix(ANIMALS, KEYS);
        confusionMatrix.getMatrix(ANIMAL_PREDICTIONS, false);

        // Rows are threshold, sensitivity, specificity for thresholds 0 to 0.9, ordered by
        // sensitivity then specificity, both descending, ties keeping threshold order.
        Matrix roc = confusionMatrix.getROC("dog", false);

        // At 0.3 the dog with probability 0.3 is not counted, so a dog counts only above the
        // threshold and sensitivity drops to 0.5.
        double expected[][] = {{0.1, 1, 0.5}, {0.2, 1, 0.5}, {0.0, 1, 0}, {0.4, 0.5, 1}, {0.5, 0.5, 1},
                {0.6, 0.5, 1}, {0.7, 0.5, 1}, {0.8, 0.5, 1}, {0.9, 0.5, 1}, {0.3, 0.5, 0.5}};
        for (int i = 0; i < expected.length; i++)
            assertArrayEquals(expected[i], roc.getData()[i], 1e-12, "row " + i);

        assertThrows(NoSuchElementException.class, () -> confusionMatrix.getROC("fish"));
        assertNull(new ConfusionMatrix(ANIMALS).getROC("dog"));
    }
}
