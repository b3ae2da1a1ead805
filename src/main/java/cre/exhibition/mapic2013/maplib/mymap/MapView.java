package cre.exhibition.mapic2013.maplib.mymap;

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

import cre.exhibition.mapic2013.R;
import cre.exhibition.mapic2013.maplib.util.ImageUtil;

import java.util.ArrayList;

/**
 * Provide basic map functions:<br>
 * 1. Display map image<br>
 * 2. Locations: A place to click, show balloon, etc. Can be added, removed, moved by code.<br>
 * 3. Drag: Move map by finger
 * 4. Pinch to zoom: Bigger or samller the image by two fingers
 *
 */
public class MapView extends RelativeLayout implements View.OnTouchListener {
	private static final String TAG = "MapView";
	private static final float FINGERS_MIN_DISTANCE = 10f;
	
	private ArrayList<MapLocation> locations = new ArrayList<MapLocation>();

	/** map control size */
	private Position mapSize = new Position(1, 1);	
	/** map image actual size */
	private Position mapImageSize;

	private float zoomFitRatio = 1f;
	/**
	 * Replaced on every reset, so never hold a reference to the old one across reset.
	 */
	protected MapImageMatrix matrix;
	private ImageView imageView;
	
	//-- drag / pinch zoom variables
	private Matrix dragOriginMatrix = new Matrix();
	/**
	 * Current gesture state; only DRAG and ZOOM react to ACTION_MOVE.
	 */
	private int action = ACTION_NONE;
	private static final int ACTION_NONE = 0;
	private static final int ACTION_DRAG = 1;
	private static final int ACTION_ZOOM = 2;
	private PointF dragOriginalFinger = new PointF();
	
	// pinch zoom data
	/** center point of two fingers */
	private PointF pinchZoomCenter = new PointF();
	/**
	 * Starts at 1 so a ratio computed before any pinch never divides by zero.
	 */
	private float pinchZoomStartDistance = 1f;
	private float pinchZoomOriginalRatio;
	
	/** allow to drag (move) map image? */
	private boolean allowDrag = true;
	/** allow to pinch zoom map image? */
	private boolean allowZoom = true;

	/** is the zoom was set by user zooming action (eg. menu, finger, API) or auto zoom to fit? */
	private boolean actionedByUser = false;
	
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.initObject();
		
		// Falls back to the defaults above when an attribute is missing.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_example_creexhibition_maplib_mymap_MapView); 
		this.allowDrag = a.getBoolean(R.styleable.com_example_creexhibition_maplib_mymap_MapView_allow_drag, this.allowDrag);
		this.allowZoom = a.getBoolean(R.styleable.com_example_creexhibition_maplib_mymap_MapView_allow_zoom, this.allowZoom);
		
		int mapResourceId = a.getResourceId(R.styleable.com_example_creexhibition_maplib_mymap_MapView_map_image, -1);
		// -1 is the default when no mapImage attribute is given, so no image is loaded then.
		if (mapResourceId >= 0) {
			Bitmap mapImage = ImageUtil.loadBitmapFromResource(getResources(), mapResourceId);
			this.setMapImage(mapImage);
		}
		
		a.recycle();
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Locations are tracked separately so they can be repositioned on zoom and drag.
		if (child instanceof MapLocation) {
			this.locations.add((MapLocation)child);
		}
		super.addView(child, index, params);
	}
	
	@Override
	public void removeView(View view) {
		if (view instanceof MapLocation) {
			this.locations.remove(view);
		}
		super.removeView(view);
	}
	
	/**
	 * Order matters: the image view must be child 0, which removeAllLocations relies on.
	 */
	protected void initObject() {
		this.setBackgroundColor(Color.TRANSPARENT);
		
		this.addImageView();
		this.reset();
		
		this.imageView.setOnTouchListener(this);
	}
	
	private void addImageView() {
		this.imageView = new ImageView(this.getContext());
		this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
 
		this.addView(this.imageView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

	}
	
	
	//--- public
	
	/**
	 * Set map image, will trigger calculate map image size according to view size
	 * @param bitmap
	 */
	public void setMapImage(Bitmap bitmap) {
		this.imageView.setImageBitmap(bitmap);
		
		// The size is in bitmap pixels; the fit ratio is calculated again for it, and on each size
		// change.
		this.mapImageSize = new Position(bitmap.getWidth(), bitmap.getHeight());
		this.calculateZoomFitRatio();
		Log.d(TAG, "Map image size: " + this.mapImageSize);
	}
	
	private boolean hasMapImage() {
		return this.mapImageSize != null;
	}
	
	public void addLocations(MapLocation[] locations){
		for(MapLocation oneLoc: locations)
			this.addLocation(oneLoc);
	}
	
	public void removeAllLocations(){
		// Removes every child after the image view, assuming locations were added after it and are
		// the only other children.
		super.removeViews(1, this.locations.size()); // first one is always imageView
		this.locations.clear();
	}
	/**
	 * Adds location to map
	 * @param location location on the map
	 */
	public void addLocation(MapLocation location) {
		this.addView(location);
	}

	/**
	 * Removes location from map
	 * @param location location on the map
	 */
	public void removeLocation(MapLocation location) {
		this.removeView(location);

		Log.v("MAP", "removeLocation");
	}
	
	/**
	 * Reinitialize map view
	 */
	public void reset() {
		this.matrix = new MapImageMatrix();
		this.actionedByUser = false;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.mapSize.set(w, h);
		this.calculateZoomFitRatio();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void calculateZoomFitRatio() {
		if (this.hasMapImage()) {
			this.zoomFitRatio = ImageUtil.sizeFitRatio(
					this.mapImageSize.x, this.mapImageSize.y, 
					this.mapSize.x, this.mapSize.y);
		}
	}
	
	/**
	 * Set matrix scale to original size, then zoom to fit
	 */
	private void zoomToFit() {
		// Resets scale and translation first, so the following zoom computes a factor of 1 and
		// only recentres the image.
		this.matrix.setScale(this.zoomFitRatio);
		this.zoom(this.zoomFitRatio, 0, 0, false);
	}
	
	
	//-- zoom / drag
	/**
	 * Zoom to specific ratio, image size in the middle
	 * @param ratio
	 */
	public void zoom(float ratio) {
		this.zoom(ratio, this.getWidth() / 2, this.getHeight() / 2);
	}

	/**
	 * Zoom to specific ratio, image point (px, py) position keeps same after zoom
	 * @param ratio
	 */
	protected void zoom(float ratio, float px, float py) {
		this.zoom(ratio, px, py, true);
	}
	/**
	 * Zoom to specific ratio, image point (px, py) position keeps same after zoom
	 * @param ratio
	 * @param px The horizontal position to keep unchagned
	 * @param py The vertical position to keep unchagned
	 * @param isActionedByUser Indicate if the zoom action is taken by user, 
	 * if false, the image may be zoomed to fit view size
	 */
	protected void zoom(float ratio, float px, float py, boolean isActionedByUser) {
		this.actionedByUser = isActionedByUser;
		
		if (ratio > 0) {
			matrix.zoom(ratio, px, py);
			actionOnMap();
		}
	}
	
	
	/**
	 * After zoom ratio and leftTop changed, adjust matrix and locations to the 
	 * new settings.
	 */
	private void actionOnMap() {
		// Before any map image is set there is nothing to move.
		if (!this.hasMapImage())
			return;
		// get matrix left top X/Y
    	this.matrix.adjustMatrix(this.mapImageSize, this.getWidth(), this.getHeight());
    	
		// set matrix to imageview
		this.imageView.setImageMatrix(matrix.matrix);
		
		// recalculate location position
		Position leftTop = this.matrix.getLeftTop();
		float zoomRatio = this.matrix.getZoomRatio();
		for (MapLocation location : this.locations) {
			location.zoom(zoomRatio, leftTop);
		}
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		// resize map image to fit view size when it is first set
		if (!this.actionedByUser && this.hasMapImage()) {
			this.zoomToFit();
		}
		
		// draw child views (locations), image is drawn by imageView
		super.onDraw(canvas);
	}

	/**
	 * Get matrix zoom ratio
	 * Note: not valid if imageView is not been setup
	 * @return
	 */
	public float getZoomRatio() {
		return matrix.getZoomRatio();
	}

	/**
	 * Get zoom to fit ratio
	 */
	public float getZoomFitRatio() {
		return this.zoomFitRatio;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch, even one that is ignored, stops the automatic zoom-to-fit.
		this.actionedByUser = true;
		
		// Masking removes the pointer index so multi-touch actions match their plain codes.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (this.allowDrag) {
				this.dragOriginMatrix.set(this.matrix.matrix);
				this.dragOriginalFinger.set(event.getX(), event.getY());
				this.action = ACTION_DRAG;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting one of two fingers ends the gesture fully; the remaining finger does not resume
		// dragging until a new touch starts.
		case MotionEvent.ACTION_POINTER_UP:
			this.action = ACTION_NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!this.allowZoom) {
				this.action = ACTION_NONE;
				break;
			}
			this.pinchZoomStartDistance = this.fingersDistance(event);
			
			// Fingers nearly together would give an unstable ratio, so zooming only starts above
			// 10 px apart.
			if (this.pinchZoomStartDistance > FINGERS_MIN_DISTANCE) {
				this.pinchZoomOriginalRatio = this.getZoomRatio();
				this.findFingersCenter(this.pinchZoomCenter, event);
				this.action = ACTION_ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.action == ACTION_DRAG) {
                // Each move restarts from the matrix saved at touch-down and adds the total finger
                // offset, so small errors never build up.
                matrix.matrix.set(this.dragOriginMatrix);
            	matrix.matrix.postTranslate(event.getX() - this.dragOriginalFinger.x, event.getY() - this.dragOriginalFinger.y);
            	this.actionOnMap();
			}
			else if (this.action == ACTION_ZOOM) {
				float dist = this.fingersDistance(event);
				if (dist > FINGERS_MIN_DISTANCE) {
					// Zoom scales with finger spread: start 100 px apart at ratio 1, now 150 px
					// apart gives 1.5.
					float ratioChange = dist / this.pinchZoomStartDistance;
					float nowRatio = this.pinchZoomOriginalRatio * ratioChange;
	            	this.zoom(nowRatio, this.pinchZoomCenter.x, this.pinchZoomCenter.y);
				}
			}
			break;
		}

		return true;
	}

	private float fingersDistance(MotionEvent event) {
		// Uses pointers 0 and 1 only; needs at least two pointers in the event.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// sqrt(x*x + y*y) is, exactly speaking, sqrt(pow(abs(x), 2) + pow(abs(y), 2)
		return FloatMath.sqrt(x * x + y * y);
	}
	
	private void findFingersCenter(PointF outCenter, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		
		outCenter.set(x / 2, y / 2);
	}

}
