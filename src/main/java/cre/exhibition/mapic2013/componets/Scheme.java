/*
 * Builds the exhibition floor map as a RelativeLayout. It inflates a layout that holds a MapView
 * and two zoom buttons, then reads every stand row from the database into StateLocation markers.
 * The background image and the markers go to the MapView. The stand whose _id equals the company
 * id passed to the constructor gets the red marker drawable, and every other stand gets the plain
 * one. The map and the marker array sit in static fields, so each new instance overwrites what an
 * earlier one stored, and the zoom listeners act on the MapView stored last.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cre.exhibition.mapic2013.DataBaseHelper;
import cre.exhibition.mapic2013.R;
import cre.exhibition.mapic2013.componets.forMap.StateLocation;
import cre.exhibition.mapic2013.maplib.mymap.MapLocation;
import cre.exhibition.mapic2013.maplib.mymap.MapView;
import cre.exhibition.mapic2013.maplib.util.ImageUtil;

import java.util.ArrayList;

/**
 * Exhibition floor map view: loads stand markers from the database and adds zoom buttons; the
 * stand whose id equals the given company id is drawn in red.
 */
public class Scheme extends RelativeLayout {
    /**
     * Id of the stand to highlight. It is compared with each row's _id after that _id is parsed as
     * an int, so a value of 0 only matches a stand whose id is 0.
     */
    private int company = 0;
    public static MapView map;

    private DataBaseHelper database;
    private Cursor cursor;
    private Button zoomIn;
    private Button zoomOut;
    private Context ctx;

    /**
     * Null when loading the stands threw; that null is still passed to addLocations.
     */
    public static MapLocation[] locations;
    String extra;

    private FragmentManager fManager;

    /**
     * The constructor must store companyId before initComponent runs, because createLocations
     * reads it; fm and extra are only passed on to every marker.
     */
    public Scheme(Context context, FragmentManager fm, String extra,int companyId) {
        super(context);
        this.ctx = context;
        this.fManager = fm;
        this.extra = extra;
        this.company = companyId;
        initComponent();
    }

    private void initComponent() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.scheme, this);

        // Markers come from the database first and are added to the map only after its background
        // image is set.
        locations = createLocations();
        map = (MapView) this.findViewById(R.id.map);
        Bitmap mapimage = ImageUtil.loadBitmapFromResource(
                this.getResources(), R.drawable.map);
        map.setMapImage(mapimage);
        map.addLocations(locations);

        zoomIn = (Button) this.findViewById(R.id.zoomin);
        zoomIn.setOnClickListener(zoomInButtonListener);

        zoomOut = (Button) this.findViewById(R.id.zoomout);
        zoomOut.setOnClickListener(zoomOutButtonListener);
    }

    /**
     * Opens the database and walks the stand cursor, building one marker per row from its _id,
     * x_coordinate and y_coordinate columns, then copies the list into an array of the same
     * length. Any exception, for example a non-numeric id or coordinate, makes the method return
     * null rather than the markers read so far.
     */
    private MapLocation[] createLocations() {
        MapLocation[] locations;
        try {

            database = new DataBaseHelper(this.ctx);
            database.open();

            ArrayList<MapLocation> ml = new ArrayList<MapLocation>();

            cursor = database.getAllStands();
            while (cursor.moveToNext()) {
                // The id is read as text and parsed here and again inside the branch, so an _id
                // that is not an integer string throws and ends the whole load.
                String company_id = cursor.getString(cursor.getColumnIndex("_id"));
                // the stand of the current company gets a red marker
                if(Integer.parseInt(company_id) == company) {
                    // Both branches build the same marker apart from the drawable, and each passes
                    // its drawable for both image arguments.
                    ml.add(
                            new StateLocation(
                                    this.ctx,
                                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("x_coordinate"))),
                                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("y_coordinate"))),
                                    R.drawable.marker_red,
                                    R.drawable.marker_red,
                                    company_id,
                                    fManager,
                                    extra
                            )
                    );
                }
                else
                    ml.add(
                            new StateLocation(
                                    this.ctx,
                                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("x_coordinate"))),
                                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("y_coordinate"))),
                                    R.drawable.marker,
                                    R.drawable.marker,
                                    company_id,
                                    fManager,
                                    extra
                            )
                    );
            }
            cursor.close();
            database.closeDB();
            // Copies the list into a plain array of the same size; with no stand rows the result
            // is an empty array, not null.
            int l = ml.size();
            locations = new MapLocation[l];
            for(int i = 0; i < l; i++ )
                locations[i] = ml.get(i);
        } catch (Exception e) {
            e.printStackTrace();
            locations = null;
        }
        return locations;
    }

    private final OnClickListener zoomInButtonListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each click adds 0.1 to the current ratio, e.g. 1.0 becomes 1.1; this listener checks
            // no upper bound.
            map.zoom(map.getZoomRatio() + 0.1f);
        }
    };

    private final OnClickListener zoomOutButtonListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each click subtracts 0.1, e.g. 1.0 becomes 0.9; this listener checks no lower bound.
            map.zoom(map.getZoomRatio() - 0.1f);
        }
    };
}
