package Prometheus.Layers;

import Evomath.Matrix;

import java.util.Date;
import java.util.Random;

/**
 * This class is used for dense layers. The number of inputs and the number of units must be specified.
 */
public class Dense extends Layer {

    int units;

    Matrix weights;
    Matrix biases;

    /**
     *
     * @param inputs the number of values that will be given as input
     * @param units the number of neurons in this layer
     */
    public Dense(int inputs, int units) {
        // With zero inputs the constructor returns at once, leaving weights and biases unset and
        // units at 0.
        if (inputs == 0)
            return;

        this.units = units;

        // Seeded from the current time in milliseconds, so the starting weights differ between
        // runs and cannot be reproduced.
        Random random = new Random();
        Date now = new Date();
        random.setSeed(now.getTime());

        /* Randomizing the weights */
        double weightsData[][] = new double[inputs][units];
        for (int i = 0; i < inputs; i++) {
            // Each weight falls in (-0.1, 0.1): a magnitude in [0, 0.1) with a random sign.
            for (int j = 0; j < units; j++)
                weightsData[i][j] = 0.1 * random.nextDouble() * (random.nextBoolean() ? 1 : -1);
        }

        /* Initializing biases */
        double biasData[] = new double[units];

        // Weights are kept as (inputs, units) so that output() can multiply the (batch, inputs)
        // input directly without transposing on every call.
        this.weights = new Matrix(weightsData);
        this.biases = new Matrix(biasData);

    }
    /**
     * Parameter order here is (units, inputs), the reverse of the two-argument constructor; the
     * call below swaps them back.
     */
    public Dense(int units, int inputs, String name) {
        this(inputs, units);
        super.name = name;
    }

    /**
     *
     * @param weights a matrix of shape (units, inputs)
     * @param biases a matrix of shape (1, units)
     */
    public Dense(Matrix weights, Matrix biases) {
        // Callers pass weights as (units, inputs); they are transposed to the internal (inputs,
        // units) layout.
        this.weights = weights.transpose();
        this.biases = biases;
        // units is read from the rows of the argument before transposing, so it matches the
        // (units, inputs) shape.
        this.units = weights.getSize()[0];
    }
    public Dense(Matrix weights, Matrix biases, String name) {
        this(weights, biases);
        super.name = name;
    }

    @Override
    public Matrix output(Matrix inputs) {
        /* inputs: (batch_size * inputs)      */
        /* weights: (inputs * units - outputs)        */
        /* biases: (1 * units - outputs)        */
        Matrix products = Matrix.multiply(inputs, weights);

        /* Return (batch_size * units) */
        return addBias(products, biases);
    }

    /**
     * Returns the (units, inputs) layout the constructor accepts, so getWeights() and setWeights()
     * round-trip.
     */
    public Matrix getWeights() {
        return weights.transpose();
    }

    public Matrix getBiases() {
        return new Matrix(biases);
    }

    /**
     * Expects (units, inputs), like the constructor, and stores the transposed form.
     */
    public void setWeights(Matrix weights) {
        this.weights = weights.transpose();
    }
    public void setBiases(Matrix biases) {
        this.biases = new Matrix(biases);
    }

    @Override
    public String toString() {
        return "Dense" + super.toString() + ": " + units + " units";
    }
}
