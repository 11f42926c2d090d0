/*
 * Builds a fixed two-layer classifier and prints its class probabilities, crossentropy loss and
 * accuracy for three labelled samples, then fits a linear regression and prints one prediction.
 */
import Evomath.Matrix;
import Prometheus.Layers.Dense;
import Prometheus.Layers.Softmax;
import Prometheus.Losses.Accuracy;
import Prometheus.Losses.CategoricalCrossentropy;
import Prometheus.Models.LinearRegressionModel;
import Prometheus.Models.SequentialModel;

public class Example
{
	public static void main(String[] args)
	{
		// 2 inputs, 3 classes
		Matrix weights = new Matrix(new double[][] {{1, 0}, {0, 1}, {-1, -1}});
		Matrix biases = new Matrix(new double[] {0, 0, 0.5});
		SequentialModel model = new SequentialModel(new Dense(weights, biases), new Softmax());
		System.out.print(model);

		// Scores are inputs times weights transposed plus biases: (-1, -1) scores -1, -1, 2.5, so
		// its top class is 2 while its label is 1.
		Matrix samples = new Matrix(new double[][] {{2, 0}, {0, 2}, {-1, -1}});
		Matrix labels = new Matrix(new double[] {0, 1, 1});
		Matrix predictions = model.predict(samples);
		System.out.print(predictions);
		System.out.println("Loss: " + new CategoricalCrossentropy(labels).getLoss(predictions));
		System.out.println("Accuracy: " + new Accuracy(labels).getLoss(predictions));

		// Points on y = 1 + 2x
		LinearRegressionModel regression = new LinearRegressionModel();
		regression.fit(new Matrix(new double[][] {{0}, {1}, {2}, {3}}), new Matrix(new double[][] {{1}, {3}, {5}, {7}}));
		// An exact fit of y = 1 + 2x gives 1 + 2 * 10 = 21.
		System.out.println("Prediction for x = 10: " + regression.predict(new Matrix(new double[][] {{10}})).get(0, 0));
	}
}
