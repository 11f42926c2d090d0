package Prometheus.Models;

import Evomath.Matrix;

import Prometheus.Layers.Layer;
import Prometheus.Losses.Loss;

/**
 * 
 * The sequential model of a certain number of layers, applied in order from first to last.
 * Layers can be obtained by name for some operation (such as setting weights etc...).
 * Layers without a name are given a default one based on their position.
 * 
 */
public class SequentialModel 
{
	private Layer[] layers;
	// The loss function set by configure
	private Loss lossFunction;
	
	/**
	 * 
	 * Creates a new SequentialModel object given some number of layers
	 * 
	 * @param layers
	 * The layers representation in order from first to last
	 */
	public SequentialModel(Layer...layers)
	{
		// Stores the given array itself, so later changes to it affect this model.
		this.layers = layers;
		
		// The index counts every layer, so names follow position: the third layer gets "Layer2"
		// even if earlier layers were named.
		int ind = 0;
		for(Layer layer : this.layers) 
		{
			if(layer.getName() == "")
				layer.setName("Layer" + ind);
			ind++;
		}
	}
	
	/**
	 * 
	 * Configures the model with a certain loss function
	 * 
	 * @param lossFunction
	 * The loss function
	 */
	public void configure(Loss lossFunction)
	{
		this.lossFunction = lossFunction;
	}
	
	/**
	 * 
	 * Predicts an output given some certain value
	 * 
	 * @param input
	 * The matrix representing the input
	 * 
	 * @return
	 * The predicted matrix
	 */
	public Matrix predict(Matrix input)
	{
		Matrix cur = input;
		
		// Each layer's output is the next layer's input; with no layers the input is returned
		// unchanged.
		for(int i=0;i<layers.length;i++)
			cur = layers[i].output(cur);
		
		return cur;
	}
	/**
	 * 
	 * Obtains a layer by looking at it's name
	 * 
	 * @param name
	 * The name of the target layer
	 * 
	 * @return
	 * The target layer, or null if name wasn't found
	 */
	public Layer getLayer(String name)
	{
		// Returns the first match, so a later layer with a duplicate name is never found.
		for(int i=0;i<layers.length;i++)
			if(layers[i].getName().equals(name))
				return layers[i];
		
		return null;
	}
	
	@Override
	public String toString()
	{
		String str = "";
		
		for(Layer layer : layers)
			str += layer + "\n";
		
		return str;
	}
	
	
	

}
