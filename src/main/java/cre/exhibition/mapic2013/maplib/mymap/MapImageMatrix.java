package cre.exhibition.mapic2013.maplib.mymap;

import android.graphics.Matrix;

/**
 * A helper class to transform map image using android Matrix.
 * 
 */
class MapImageMatrix {
	private static final int MATRIX_LEFT = Matrix.MTRANS_X;
	private static final int MATRIX_TOP = Matrix.MTRANS_Y;

	Matrix matrix;
	
	/** position of the map image on the screen */
	private Position leftTop;
	private float zoomRatio;

	
	public MapImageMatrix() {
		zoomRatio = 1;
		leftTop = new Position(0, 0);
		matrix = new Matrix();
	}
	
	public float getZoomRatio() {
		return this.zoomRatio;
	}
	
	public Position getLeftTop() {
		return this.leftTop;
	}
	
	/**
	 * Replaces the whole matrix, dropping any translation, unlike zoom which keeps it.
	 */
	public void setScale(float ratio) {
		if (ratio > 0) {
			this.zoomRatio = ratio;
			matrix.setScale(ratio, ratio);
		}
	}
	
	/**
	 * Zoom image matrix
	 * @param ratio Abosulte ratio, not relative of previous ratio.
	 */
	public void zoom(float ratio, float px, float py) {
		// Zero or negative ratios are ignored, so zoomRatio always stays positive.
		if (ratio > 0) {
			// Matrix scaling is relative, so the absolute ratio becomes a factor on the current
			// one: going from 2 to 3 posts a scale of 1.5.
			float scale = ratio / this.zoomRatio;
			this.matrix.postScale(scale, scale, px, py);
			this.zoomRatio = ratio;
		}
	}
	
	/**
	 * Adjust image location, to make the image not leave the view boundary
	 * @param actualSize image actual size
	 */
	public void adjustMatrix(Position actualSize, int viewWidth, int viewHeight) {
		float[] matrixArray = new float[9];
		this.matrix.getValues(matrixArray);
		
		// Image size on screen at the current zoom, e.g. 800x600 at 0.5 gives 400x300.
		Position mapSize = actualSize.mult(this.zoomRatio);
		
		
		// map image horizontal
		if (mapSize.x < viewWidth) {
			// keep map on middle
			matrixArray[MATRIX_LEFT] = (viewWidth - mapSize.x) / 2;
		} else {
			// Image wider than the view: clamp so no empty gap shows at either side.
			if (matrixArray[MATRIX_LEFT] > 0) {
				// left edge and view left side not consistent, set to view left side
				matrixArray[MATRIX_LEFT] = 0;
			} else {
				if (matrixArray[MATRIX_LEFT] + mapSize.x < viewWidth) {
					// right edge and view right edge not consistent, set to view right edge
					matrixArray[MATRIX_LEFT] = viewWidth - mapSize.x;
				}
			}
		}
		
		// map image vertical
		if (mapSize.y < viewHeight) {
			// keep map on middle
			matrixArray[MATRIX_TOP] = (viewHeight - mapSize.y) / 2;
		} else {
			if (matrixArray[MATRIX_TOP] > 0) {
				// top edge and view top side not consistent, set to view top side
				matrixArray[MATRIX_TOP] = 0;
			} else {
				if (matrixArray[MATRIX_TOP] + mapSize.y < viewHeight) {
					// bottom edge and view bottom side not consistent, set to view bottom side
					matrixArray[MATRIX_TOP] = viewHeight - mapSize.y;
				}
			}
		}
		
		this.matrix.setValues(matrixArray);
		// leftTop is truncated to whole pixels for placing locations; the matrix keeps the float
		// value.
		leftTop.set((int)matrixArray[MapImageMatrix.MATRIX_LEFT], 
				(int)matrixArray[MapImageMatrix.MATRIX_TOP]);
	}
}
