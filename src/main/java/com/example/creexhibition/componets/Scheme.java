/*
 * Builds the exhibition map screen by inflating the scheme layout, loading every stand from the
 * database as a marker and handing the markers to the map view. The stand whose id equals the
 * given company id gets the red marker and all others get the default marker. Each marker also
 * receives the fragment manager and the extra string passed to the constructor. Two buttons step
 * the zoom ratio up or down by 0.1. The map view and the marker array are static fields, so each
 * new Scheme replaces the ones any earlier instance set.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.creexhibition.DataBaseHelper;
import com.example.creexhibition.R;
import com.example.creexhibition.componets.forMap.StateLocation;
import cre.exhibition.mapic2013.maplib.mymap.MapLocation;
import com.example.creexhibition.maplib.mymap.MapView;
import cre.exhibition.mapic2013.maplib.util.ImageUtil;

import java.util.ArrayList;

public class Scheme extends RelativeLayout {

	/**
	 * Id of the stand to highlight; it is compared against each stand's _id after parsing, so 0
	 * highlights nothing unless a stand has id 0.
	 */
	private int company = 0;
	/**
	 * Static, so the zoom listeners of every Scheme act on whichever map was assigned most
	 * recently.
	 */
	public static MapView map;
	private Button zoomIn, zoomOut;
	private DataBaseHelper database;
	private Cursor cursor;
	private Context ctx;
	private FragmentManager fManager;
	String extra;
	
	/**
	 * The fields are assigned before initComponent because createLocations reads company, fManager
	 * and extra while building markers.
	 */
	public Scheme(Context context, FragmentManager fragmentManager, String extraPass, int company_id) {
		super(context);
		this.ctx = context;
		this.fManager = fragmentManager;
		this.extra = extraPass;
		this.company = company_id;
		initComponent();
	}
	

	private void initComponent() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.scheme, this);

		// Built before the map view is looked up; holds null if reading the database threw.
		locations = createLocations();

		map = (MapView)findViewById(R.id.map);
		map.setMapImage(ImageUtil.loadBitmapFromResource(getResources(),
				R.drawable.map));
		
		map.addLocations(locations);
		
		zoomIn = (Button) findViewById(R.id.zoomin);
		zoomIn.setOnClickListener(zoomInButtonListener);
		zoomOut = (Button) findViewById(R.id.zoomout);
		zoomOut.setOnClickListener(zoomOutButtonListener);		
	}
	
	
	/**
	 * Reads every stand row in cursor order and parses _id, x_coordinate and y_coordinate with
	 * parseInt. Any exception, such as a non-numeric coordinate, prints the stack trace and
	 * returns null instead of a partial array.
	 */
	private MapLocation[] createLocations() {
		try {	
			database = new DataBaseHelper(ctx);
			database.open();
			MapLocation[] dbLocations;
			StateLocation red = null;
			ArrayList<MapLocation> ml = new ArrayList<MapLocation>();
			cursor = database.getAllStands();
			while (cursor.moveToNext()) {
				String company_id = cursor.getString(cursor.getColumnIndex("_id"));
				// The selected company's stand gets the red marker
				if(Integer.parseInt(company_id) == company) {
					// The same drawable goes into both image arguments, and the stand id is passed
					// as a string.
					red = new StateLocation(ctx, 
							Integer.parseInt(cursor.getString(cursor.getColumnIndex("x_coordinate"))), 
							Integer.parseInt(cursor.getString(cursor.getColumnIndex("y_coordinate"))), 
							R.drawable.marker_red,
							R.drawable.marker_red, 
							company_id,
							fManager,
							extra);
					ml.add(red);									
				} else {
					StateLocation green = new StateLocation(ctx,
							Integer.parseInt(cursor.getString(cursor.getColumnIndex("x_coordinate"))), 
							Integer.parseInt(cursor.getString(cursor.getColumnIndex("y_coordinate"))), 
							R.drawable.marker,
							R.drawable.marker, 
							company_id,
							fManager,
							extra);
					ml.add(green);
				}
			}
			cursor.close();
			database.closeDB();
			// Copies the list into an array in row order; with no stands the result is an empty
			// array, not null.
			int locationsCount = ml.size();
			dbLocations = new MapLocation[locationsCount];
			
			for (int i=0; i < locationsCount; i++){
				dbLocations[i] = ml.get(i);
			}

			return dbLocations;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public static MapLocation[] locations;
	
	private final OnClickListener zoomInButtonListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Adds 0.1 to the current ratio on each press, for example 1.0 becomes 1.1; nothing
			// here bounds the value.
			map.zoom(map.getZoomRatio() + 0.1f);
		}
	};

	private final OnClickListener zoomOutButtonListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Subtracts 0.1 per press, for example 1.0 becomes 0.9, with no lower bound in this
			// code.
			map.zoom(map.getZoomRatio() - 0.1f);
		}
	};
}
