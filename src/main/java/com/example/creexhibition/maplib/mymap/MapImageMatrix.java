/*
 * Pairs an Android Matrix with its current uniform zoom ratio and the integer top-left offset of
 * the scaled image. Callers scale or zoom, then call adjustMatrix to clamp the translation and
 * read back the position.
 */
package com.example.creexhibition.maplib.mymap;

import android.graphics.Matrix;

import cre.exhibition.mapic2013.maplib.mymap.Position;

class MapImageMatrix {
	private static final int MATRIX_LEFT = Matrix.MTRANS_X;
	private static final int MATRIX_TOP = Matrix.MTRANS_Y;
	private float zoomRatio = 1;
	private Position leftTop = new Position(0, 0);
	Matrix matrix;

	public MapImageMatrix() {
		matrix = new Matrix();
	}

	public float getZoomRatio() {
		return zoomRatio;
	}

	public Position getLeftTop() {
		return leftTop;
	}

	/**
	 * Replaces the whole matrix with a pure scale and drops any translation; ratios of zero or
	 * below are ignored.
	 */
	public void setScale(float ratio) {
		if (ratio > 0) {
			zoomRatio = ratio;
			matrix.setScale(ratio, ratio);
		}
	}

	public void zoom(float newZoomRatio, float xZoomCenter, float yZoomCenter) {
		if (newZoomRatio > 0) {
			// Scales relative to the current ratio, so going from zoom 2 to 3 posts a 1.5 scale
			// around the given centre.
			float scalePreRatio = newZoomRatio / zoomRatio;
			matrix.postScale(scalePreRatio, scalePreRatio, xZoomCenter, yZoomCenter);
			zoomRatio = newZoomRatio;
		}
	}

	public void adjustMatrix(Position imageSize, int mapWidth, int mapHeight) {
		float[] m = new float[9];
		matrix.getValues(m);
		// calculate the image size
		Position imageRealSize = imageSize.mult(zoomRatio);// find zoomRatio size image

		// zoom in and out
		if (imageRealSize.x < mapWidth) {// if image less than map
			// Example: an image 100 wide at zoom 2 is 200 wide, so in a 300-wide map it starts at
			// 50.
			m[MATRIX_LEFT] = (mapWidth - imageRealSize.x) / 2;// position image on center
		} else {
			// A wider image keeps its left edge between mapWidth minus its scaled width and 0, so
			// no empty strip shows on either side.
			if (m[MATRIX_LEFT] > 0) {// gap on the left edge
				m[MATRIX_LEFT] = 0;
			} else if (m[MATRIX_LEFT] + imageRealSize.x < mapWidth)
				m[MATRIX_LEFT] = mapWidth - imageRealSize.x;
		}

		if (imageRealSize.y < mapHeight) {
			m[MATRIX_TOP] = (mapHeight - imageRealSize.y) / 2;
		} else {
			if (m[MATRIX_TOP] > 0) {
				m[MATRIX_TOP] = 0;
			} else if (m[MATRIX_TOP] + imageRealSize.y < mapHeight)
				m[MATRIX_TOP] = mapHeight - imageRealSize.y;
		}

		matrix.setValues(m);
		leftTop.set((int) (m[MATRIX_LEFT]), (int) (m[MATRIX_TOP]));
	}

}
