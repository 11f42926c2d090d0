/* Stand-in for the Evomath library, which no registry serves, written from what Prometheus calls.
 * The linear algebra is handed on to commons-math3. */
package Evomath;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * A matrix of doubles.
 */
public class Matrix {

    private final RealMatrix matrix;

    private Matrix(RealMatrix matrix) {
        this.matrix = matrix;
    }

    public Matrix(double data[][]) {
        this(new Array2DRowRealMatrix(data));
    }

    /**
     * @param data the values of a row vector of shape (1, data.length)
     */
    public Matrix(double data[]) {
        this(new double[][]{data});
    }

    public Matrix(Matrix other) {
        this(other.matrix.copy());
    }

    /**
     * @return a copy of the values
     */
    public double[][] getData() {
        return matrix.getData();
    }

    /**
     * @return {rows, columns}
     */
    public int[] getSize() {
        return new int[]{matrix.getRowDimension(), matrix.getColumnDimension()};
    }

    public double get(int row, int column) {
        return matrix.getEntry(row, column);
    }

    public Matrix getRow(int row) {
        return new Matrix(matrix.getRowMatrix(row));
    }

    public Matrix getColumn(int column) {
        return new Matrix(matrix.getColumnMatrix(column));
    }

    public Matrix removeRow(int row) {
        return new Matrix(matrix.transpose()).removeColumn(row).transpose();
    }

    public Matrix removeColumn(int column) {
        double data[][] = getData();
        double result[][] = new double[data.length][data[0].length - 1];
        for (int i = 0; i < data.length; i++) {
            System.arraycopy(data[i], 0, result[i], 0, column);
            System.arraycopy(data[i], column + 1, result[i], column, result[i].length - column);
        }
        return new Matrix(result);
    }

    public Matrix transpose() {
        return new Matrix(matrix.transpose());
    }

    public Matrix getInverse() {
        return new Matrix(new LUDecomposition(matrix).getSolver().getInverse());
    }

    public static Matrix multiply(Matrix a, Matrix b) {
        return new Matrix(a.matrix.multiply(b.matrix));
    }

    /**
     * @return one line per row, its values separated by a space
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        for (double row[] : getData()) {
            for (int j = 0; j < row.length; j++)
                str.append(j == 0 ? "" : " ").append(row[j]);
            str.append("\n");
        }
        return str.toString();
    }
}
