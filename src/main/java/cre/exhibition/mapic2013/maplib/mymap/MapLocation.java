package cre.exhibition.mapic2013.maplib.mymap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cre.exhibition.mapic2013.R;

/**
 * A marker on a MapView. Its position is a point of the map image in the image's own pixels; the
 * marker's bottom centre stands on that point at every zoom and offset.
 */
public class MapLocation extends ImageView {

	/** point on the map image */
	private Position position = new Position(0, 0);

	public MapLocation(Context context, int x, int y) {
		// The same picture for the normal and the pressed state.
		this(context, x, y, R.drawable.marker, R.drawable.marker);
	}

	public MapLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.com_example_creexhibition_maplib_mymap_MapLocation);
		this.position.set(
				a.getInt(R.styleable.com_example_creexhibition_maplib_mymap_MapLocation_position_x, 0),
				a.getInt(R.styleable.com_example_creexhibition_maplib_mymap_MapLocation_position_y, 0));
		a.recycle();
		this.setClickable(true);
	}

	public MapLocation(Context context, int x, int y, int drawableNormal, int drawableSelected) {
		super(context);
		this.position.set(x, y);
		this.setClickable(true);
		this.setState(drawableNormal, drawableSelected);
	}

	/**
	 * Drawables given by their resource names.
	 */
	public MapLocation(Context context, int x, int y, String drawableNormal, String drawableSelected) {
		this(context, x, y, drawableId(context, drawableNormal), drawableId(context, drawableSelected));
	}

	private static int drawableId(Context context, String name) {
		// Returns 0 when there is no drawable of that name, so the names must exist.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Sets the marker's picture, and the one shown while it is pressed.
	 */
	public void setState(int drawableNormal, int drawableSelected) {
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable takes the first state that matches, and the empty set matches
		// everything, so the pressed state must be added first.
		states.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(drawableSelected));
		states.addState(new int[] {}, getResources().getDrawable(drawableNormal));
		this.setImageDrawable(states);
	}

	/**
	 * Places the marker for a map drawn at zoom ratio with its left top corner at imageLeftTop.
	 */
	public void zoom(float ratio, Position imageLeftTop) {
		Drawable d = this.getDrawable();
		int width = d == null ? 0 : d.getIntrinsicWidth();
		int height = d == null ? 0 : d.getIntrinsicHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bottom centre on the point. For example, point (200, 100), ratio 0.5, corner (10, 20)
		// and a 32 x 48 marker give left 94 and top 22.
		params.leftMargin = imageLeftTop.x + (int) (this.position.x * ratio) - width / 2;
		params.topMargin = imageLeftTop.y + (int) (this.position.y * ratio) - height;
		// Room past the right and bottom edges, or RelativeLayout squeezes a marker that crosses them.
		params.rightMargin = -width;
		params.bottomMargin = -height;
		this.setLayoutParams(params);
		// MapView first fits the map while drawing, after the layout pass: the margins only count
		// from the next layout, so the marker is placed at once too.
		this.layout(params.leftMargin, params.topMargin, params.leftMargin + width, params.topMargin + height);
	}
}
