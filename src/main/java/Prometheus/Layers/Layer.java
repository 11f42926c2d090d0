package Prometheus.Layers;

import Evomath.Matrix;

/**
 * This class is the base of every layer. Layers are applied one after the other by a SequentialModel.
 */
public abstract class Layer {

    /**
     * Shown by the models test: SequentialModel calls a layer Layer0, Layer1 and so on by position
     * unless setName was called first.
     */
    protected String name = "";

    /**
     *
     * @param inputs a matrix of shape (batch_size, inputs)
     * @return the output of this layer for every sample of the batch
     */
    public abstract Matrix output(Matrix inputs);

    /**
     *
     * @param products a matrix of shape (batch_size, units)
     * @param biases a matrix of shape (1, units)
     * @return the products with the biases added to every row
     */
    protected Matrix addBias(Matrix products, Matrix biases) {
        double data[][] = products.getData();
        // Row 0 of biases is added to every sample, so biases needs at least as many columns as
        // products.
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++)
                data[i][j] += biases.get(0, j);
        }
        return new Matrix(data);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The leading space lets subclasses put their type first, as in "Dense (Layer0): 2 units".
        return " (" + name + ")";
    }
}
