package Prometheus.Models;

import Evomath.Matrix;

/**
 * save and load declare no checked exceptions, so each implementation must handle its own I/O
 * failures.
 */
public interface Model 
{
	/**
	 * This method generates model parameters to approximate the y feature matrix
	 * 
	 * @param x
	 * The features for the input of the model
	 *
	 * @param y
	 * The features to approximate
	 */
	public void fit(Matrix x,Matrix y);
	
	/**
	 * This method generates an output matrix using a generated model
	 * 
	 * @param x
	 * The input matrix to the model
	 * 
	 * @return
	 * The model's approximation for y
	 */
	public Matrix predict(Matrix x);
	
	/**
	 * This method saves a generated model to a text file
	 * 
	 * @param path
	 * The path to save the file in. Must not be null
	 */
	public void save(String path);
	/**
	 * 
	 * This method loads a saved model from a text file
	 * 
	 * @param path
	 * The path to the saved model. Must not be null
	 */
	public void load(String path);

}
