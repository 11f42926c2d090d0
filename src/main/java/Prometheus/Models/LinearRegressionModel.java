/*
 * Fits ordinary least-squares coefficients with the normal equation and applies them to new
 * inputs. Both steps prepend a column of ones, so the first coefficient acts as the intercept. The
 * shared coefficients matrix must be set by fit or by a successful load before predict, save or
 * getCoefficients can use it. save writes a type tag, a row count and then the matrix text, and
 * load reads back the tag, the count and one value per line.
 */
package Prometheus.Models;

import Evomath.Matrix;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LinearRegressionModel implements Model
{
	private Matrix coefficients = null;
	
	@Override
	public void fit(Matrix x,Matrix y) 
	{
		int[] dim = x.getSize();
		// The extra leading column holds the constant 1, so a 5x2 input becomes a 5x3 design
		// matrix and a single-column y yields 3x1 coefficients.
		double[][] xMat = new double[dim[0]][dim[1]+1];
		
		for(int i=0;i<xMat.length;i++)
		{
			xMat[i][0] = 1;
			for(int j=1;j<xMat[0].length;j++)
				xMat[i][j] = x.get(i, j-1);
		}
		
		Matrix X = new Matrix(xMat);
		
		// Normal equation: (X^T X)^-1 X^T y
		Matrix Xt = X.transpose();
		Matrix XXt = Matrix.multiply(Xt,X);
		// The inverse exists only when X^T X is non-singular, which needs independent input
		// columns and at least as many rows as design columns.
		XXt = XXt.getInverse();
		XXt = Matrix.multiply(XXt,Xt);
		
		coefficients = Matrix.multiply(XXt, y);
	}

	@Override
	public Matrix predict(Matrix x) 
	{
		int[] dim = x.getSize();
		// This must build the same intercept column as fit, so the input needs the same number of
		// feature columns used in fit.
		double[][] xMat = new double[dim[0]][dim[1]+1];
		
		for(int i=0;i<xMat.length;i++)
		{
			xMat[i][0] = 1;
			for(int j=1;j<xMat[0].length;j++)
				xMat[i][j] = x.get(i, j-1);
		}
		
		Matrix X = new Matrix(xMat);
		
		return Matrix.multiply(X, coefficients);
	}

	@Override
	public void save(String path) 
	{
		FileWriter writer = null;
		try 
		{
			writer = new FileWriter(path);
		} 
		catch (FileNotFoundException e) 
		{
			System.out.println("Error opening file: " + e);
			return;
		}
		catch (IOException e)
		{
			System.out.println(e);
			return;
		}
		try
		{
			writer.write("LinearRegressionModel\n");
			// The row count tells load how many coefficient lines to read.
			writer.write(String.valueOf(coefficients.getSize()[0]) + "\n");
			writer.write(coefficients.toString());
		} 
		catch (IOException e) 
		{
			System.out.println("Error while saving model: " + e);
		}
		finally
		{
			try 
			{
				if(writer != null)
					writer.close();
			}
			catch (IOException e)
			{
				System.out.println("Error closing file: " + e);
			}
		}
	}

	@Override
	public void load(String path) 
	{
		FileReader reader = null;
		try
		{
			reader = new FileReader(path);
		} 
		catch (FileNotFoundException e)
		{
			System.out.println("Error opening file: " + e);
			return;
		}
		
		try
		{
			if(!(readLine(reader).equals("LinearRegressionModel")))
				throw new IOException("Model isn't of type LinearRegression");
			
			int n = Integer.valueOf(readLine(reader));
			double[][] coefficients = new double[n][1];
			
			for(int i=0;i<n;i++)
			{
				coefficients[i][0] = Double.valueOf(readLine(reader));
			}
			
			this.coefficients = new Matrix(coefficients);
		} 
		catch (IOException e) 
		{
			System.out.println("Error while loading model: " + e);
		}
		finally
		{
			try 
			{
				if(reader != null)
					reader.close();
			}
			catch (IOException e)
			{
				System.out.println("Error closing file: " + e);
			}
		}
	}
	
	private static String readLine(FileReader reader) throws IOException
	{
		String str = "";
		int cur;
		
		do
		{
			// read returns -1 at end of stream, and the newline is consumed but not kept, so the
			// next call starts on the following line.
			cur = reader.read();
			if(cur != '\n' && cur != -1)
				str += (char) cur;
		}
		while(cur != '\n' && cur != -1);
		
		return str;
	}
	
	public Matrix getCoefficients()
	{
		if(coefficients == null)
		{
			System.out.println("Coefficients matrix is null, did you forget to call the fit method?");
			return null;
		}
		
		return new Matrix(coefficients);
	}

}
