/*
 * Tests SequentialModel layer chaining, naming and printing, and LinearRegressionModel fitting,
 * prediction, and saving and loading through a file.
 */
package Prometheus.Models;

import Evomath.Matrix;
import Prometheus.Layers.Dense;
import Prometheus.Layers.Softmax;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ModelsTest
{
	// Points on y = 1 + 2a - 3b
	private static final Matrix X = new Matrix(new double[][] {{0, 0}, {1, 0}, {0, 1}, {1, 1}, {2, 3}});
	/**
	 * Each y fits exactly, e.g. (2, 3) gives 1 + 4 - 9 = -4, so least squares must recover the
	 * plane.
	 */
	private static final Matrix Y = new Matrix(new double[][] {{1}, {3}, {-2}, {0}, {-4}});
	private static final Matrix NEW_X = new Matrix(new double[][] {{4, 1}, {-1, 2}});

	@Test
	void sequentialModelRunsLayersInOrderAndNamesThem()
	{
		Dense dense = new Dense(new Matrix(new double[][] {{1, -1}, {2, 0}}), new Matrix(new double[] {0, 1}));
		Softmax softmax = new Softmax();
		softmax.setName("probabilities");
		SequentialModel model = new SequentialModel(dense, softmax);
		Matrix inputs = new Matrix(new double[][] {{1, 2}, {0, -1}});

		assertArrayEquals(softmax.output(dense.output(inputs)).getData(), model.predict(inputs).getData());
		// Unnamed layers get Layer plus their index; the Softmax at index 1 keeps its own name, so
		// Layer1 finds nothing.
		assertSame(dense, model.getLayer("Layer0"));
		assertSame(softmax, model.getLayer("probabilities"));
		assertNull(model.getLayer("Layer1"));
		assertEquals("Dense (Layer0): 2 units\nSoftmax (probabilities)\n", model.toString());
	}

	@Test
	void linearRegressionFitsThePlane()
	{
		LinearRegressionModel model = new LinearRegressionModel();
		model.fit(X, Y);

		// Coefficients form a column, intercept first; new points (4, 1) and (-1, 2) give 6 and
		// -7.
		assertArrayEquals(new double[] {1, 2, -3}, model.getCoefficients().transpose().getData()[0], 1e-9);
		assertArrayEquals(new double[] {6, -7}, model.predict(NEW_X).transpose().getData()[0], 1e-9);
	}

	@Test
	void linearRegressionSaveThenLoadPredictsTheSame(@TempDir Path dir) throws Exception
	{
		LinearRegressionModel model = new LinearRegressionModel();
		model.fit(X, Y);
		String path = dir.resolve("model.txt").toString();
		// The temporary directory is deleted by JUnit after the test.
		model.save(path);

		LinearRegressionModel loaded = new LinearRegressionModel();
		loaded.load(path);
		assertArrayEquals(model.predict(NEW_X).getData(), loaded.predict(NEW_X).getData());

		// A file headed by another model's name leaves the coefficients from the first load in
		// place.
		Path other = Files.writeString(dir.resolve("other.txt"), "SequentialModel\n1\n5.0\n");
		loaded.load(other.toString());
		assertArrayEquals(model.getCoefficients().getData(), loaded.getCoefficients().getData());
	}
}
