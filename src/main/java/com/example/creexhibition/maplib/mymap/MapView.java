/*
 * A zoomable, draggable map built from a layout whose first child is an ImageView drawn through a
 * MapImageMatrix, with MapLocation children kept in a list. Every drag, pinch or programmatic zoom
 * changes the matrix and then calls actionOnMap. That method clamps the matrix, applies it to the
 * image and moves each location to the new zoom and offset. Until the user touches or zooms, each
 * draw refits the image to the view size. Calling reset brings back that fit behaviour.
 */
package com.example.creexhibition.maplib.mymap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.creexhibition.R;
import cre.exhibition.mapic2013.maplib.util.ImageUtil;
import cre.exhibition.mapic2013.maplib.mymap.MapLocation;
import cre.exhibition.mapic2013.maplib.mymap.Position;

import java.util.ArrayList;

public class MapView extends RelativeLayout implements View.OnTouchListener {
	private static final String TAG = "MapView";
	private static final int ACTION_NONE = 0;
	private static final int ACTION_DRAG = 1;
	private static final int ACTION_ZOOM = 2;
	private static final float FINGERS_MIN_DISTANCE = 10;
	private ArrayList<MapLocation> locations = new ArrayList<MapLocation>();// أماكن متنوعة عن نوع المكان نفسه
	/**
	 * Holds the view's width and height, updated in onSizeChanged; it starts at 1 by 1.
	 */
	private Position mapSize = new Position(1, 1);
	private float zoomFitRatio = 1;
	protected MapImageMatrix matrix;
	private ImageView imageView;
	private Position mapImageSize;
	/**
	 * Snapshot of the matrix at the start of a drag, so each move applies the total finger offset
	 * to the same start state.
	 */
	private Matrix dragOriginMatrix = new Matrix();
	private int action = ACTION_NONE;
	private PointF dragOriginalFinger = new PointF();
	private PointF pinchZoomCenter = new PointF();
	/**
	 * Finger spacing when the pinch began; later spacings are divided by it to get the zoom
	 * factor.
	 */
	private float pinchZoomStartDistance = 1;
	private float pinchZoomOriginalRatio;
	private boolean allowDrag = true;
	private boolean allowZoom = true;
	//about action user
	private boolean actionedByUser = false;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The ImageView is added before any other child, so it sits at index 0, which
		// removeAllLocations relies on.
		initObject();
		//readXml
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_example_creexhibition_maplib_mymap_MapView);
		allowDrag = a.getBoolean(R.styleable.com_example_creexhibition_maplib_mymap_MapView_allow_drag, allowDrag);
		allowZoom = a.getBoolean(R.styleable.com_example_creexhibition_maplib_mymap_MapView_allow_zoom, allowZoom);
		//set background map
		int mapImageResId = a.getResourceId(R.styleable.com_example_creexhibition_maplib_mymap_MapView_map_image, -1);
		// Without a map_image attribute the id stays -1, no image is set and hasMapImage reports
		// false.
		if (mapImageResId >= 0) {
			Bitmap mapImage = ImageUtil.loadBitmapFromResource(getResources(), mapImageResId);
			setMapImage(mapImage);
		}
		a.recycle();
	}
	/*************************************************************************************************
	 * ADD LOCATION
	 *************************************************************************************************/
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// The ViewGroup addView overloads funnel into this one, so each MapLocation added by any
		// route is tracked for zoom updates.
		if (child instanceof MapLocation) {
			locations.add((MapLocation) child);
		}
		super.addView(child, index, params);
	}

	/*************************************************************************************************
	 * REMOVE LOCATION
	 ************************************************************************************************/
	@Override
	public void removeView(View view) {
		if (view instanceof MapLocation) {
			locations.remove(view);
		}
		super.removeView(view);
	}

	/*************************************************************************************************
	 * INITIALIZE OBJECT
	 ************************************************************************************************/
	protected void initObject() {
		setBackgroundColor(Color.TRANSPARENT);
		addImageView();
		reset();
		imageView.setOnTouchListener(this);
	}
	//initiat imageview map
	private void addImageView() {
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		//addimage
		addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/*************************************************************************************************
	 * MAP IMAGE
	 ************************************************************************************************/
	public void setMapImage(Bitmap image) {
		imageView.setImageBitmap(image);
		mapImageSize = new Position(image.getWidth(), image.getHeight());
		Log.d(TAG, "Map image size: " + mapImageSize);
	}

	private boolean hasMapImage() {
		return (mapImageSize != null);
	}

	/*************************************************************************************************
	 * ADD LOCATION
	 *************************************************************************************************/
	public void addLocations(MapLocation[] locs) {
		for (MapLocation loc : locs) {
			addView(loc);
		}
	}

	public void addLocation(MapLocation loc) {
		addView(loc);
	}
	/*************************************************************************************************
	 * REMOVE LOCATION
	 ************************************************************************************************/
	public void removeLocation(MapLocation loc) {
		removeView(loc);
		Log.v("MAP", "removeLocation");
	}
	
	public void removeAllLocations() {
		// Child 0 is the map ImageView, so this removes only the children after it. The list is
		// cleared by hand because removeViews does not go through the removeView override.
		super.removeViews(1, locations.size());
		locations.clear();
	}
	
	/*************************************************************************************************
	 * CONTROLLERS
	 ************************************************************************************************/
	public void reset() {
		// A fresh matrix starts at zoom 1, and clearing the user flag makes the next draw fit the
		// image again.
		matrix = new MapImageMatrix();
		actionedByUser = false;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mapSize.set(w, h);
		// The fit ratio depends on both image and view size, so it is recomputed whenever the view
		// is resized.
		calculateZoomFitRatio();
		super.onSizeChanged(w, h, oldw, oldh);

	}

	private void calculateZoomFitRatio() {
		if (hasMapImage()) {
			zoomFitRatio = ImageUtil.sizeFitRatio(mapImageSize.x, mapImageSize.y, mapSize.x, mapSize.y);
		}
	}

	private void zoomToFit() {
		// setScale first sets the ratio to the fit ratio, so the zoom call below posts a scale of
		// 1 and mostly serves to clamp, centre and reposition the locations without marking a user
		// action.
		matrix.setScale(zoomFitRatio);
		zoom(zoomFitRatio,0,0,false);
	}

	/*************************************************************************************************
	 * ZOOM
	 ************************************************************************************************/
	public void zoom(float zoomRatio) {
		// Zooms around the centre of the view, for example around 240,400 in a 480 by 800 view.
		zoom(zoomRatio, this.getWidth() / 2, this.getHeight() / 2);
	}

	protected void zoom(float zoomRatio, float xZoomCenter, float yZoomCenter) {
		zoom(zoomRatio, xZoomCenter, yZoomCenter,true);
	}

	protected void zoom( float zoomRatio, float xZoomCenter, float yZoomCenter,boolean zoomedByUser) {
		// The flag is stored even when the ratio is rejected, so a rejected zoom still records who
		// asked for it.
		actionedByUser=zoomedByUser;
		if (zoomRatio > 0) {
			matrix.zoom(zoomRatio, xZoomCenter, yZoomCenter);
			actionOnMap();
		}
	}

	private void actionOnMap() {
		// Expects a map image to be set, since adjustMatrix reads its size.
		matrix.adjustMatrix(mapImageSize, this.getWidth(), this.getHeight());
		imageView.setImageMatrix(matrix.matrix);
		Position leftTop = matrix.getLeftTop();
		float currentZoomRatio = matrix.getZoomRatio();
		for (MapLocation loc : locations) {
			loc.zoom(currentZoomRatio, leftTop);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// While the user has not acted, every draw refits the image, which keeps it fitted across
		// size changes.
		if (!actionedByUser && hasMapImage()) {
			zoomToFit();
		}
		super.onDraw(canvas);
	}
	public float getZoomRatio() {
		return matrix.getZoomRatio();
	}
	public float getZoomFitRatio() {
		return zoomFitRatio;
	}
	/*************************************************************************************************
	 * ON TOUCH
	 ************************************************************************************************/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		actionedByUser=true;
		// Masking removes the pointer index bits, so second-finger down and up events match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; a drag resumes only after a new first-finger
			// down.
			action = ACTION_NONE;
			break;
		case MotionEvent.ACTION_DOWN:
			if (allowDrag) {
				dragOriginMatrix.set(matrix.matrix);
				dragOriginalFinger.set(event.getX(), event.getY());
				action = ACTION_DRAG;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (allowZoom) {
				pinchZoomStartDistance = fingersDistance(event);
				// Pinches with fingers 10 pixels or less apart are ignored, which keeps the zoom
				// factor's divisor away from zero.
				if (pinchZoomStartDistance > FINGERS_MIN_DISTANCE) {
					pinchZoomOriginalRatio = getZoomRatio();
					findFingersCenter(pinchZoomCenter, event);
					action = ACTION_ZOOM;
				}
			} else {
				action = ACTION_NONE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (action == ACTION_DRAG) {// for drag
				// Restoring the snapshot before translating makes the offset absolute, so repeated
				// move events do not add up.
				matrix.matrix.set(dragOriginMatrix);
				matrix.matrix.postTranslate(event.getX() - dragOriginalFinger.x, event.getY() - dragOriginalFinger.y);
				actionOnMap();
			} else if (action == ACTION_ZOOM) {// for zoom
				float currentFingersDistance = fingersDistance(event);
				if (currentFingersDistance > FINGERS_MIN_DISTANCE) {
					float pinchZoomRatio = currentFingersDistance / pinchZoomStartDistance;
					// Example: a pinch started at zoom 2 with fingers 100 apart, now 150 apart,
					// asks for zoom 2 times 1.5, which is 3.
					float newZoomRatio = pinchZoomOriginalRatio * pinchZoomRatio;
					zoom(newZoomRatio, pinchZoomCenter.x, pinchZoomCenter.y);
				}
			}
			break;
		}
		// All events are consumed so this listener keeps getting move and up events for the
		// gesture.
		return true;
	}
	// توزيعت الاصابع
	private float fingersDistance(MotionEvent event) {
		// Reads pointers 0 and 1, so it needs at least two fingers down, as in the pointer-down
		// and zoom cases; fingers at 0,0 and 30,40 give a distance of 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// محسوب مركز الاصابع
	private void findFingersCenter(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// Midpoint of the first two pointers, used as the fixed pivot for the whole pinch.
		point.set(x / 2, y / 2);
	}


}
