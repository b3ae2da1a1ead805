/*
 * Inflates a meeting card and exposes one setter per text field. Each setter sets the text and a
 * typeface from the shared ItemDetailFragment font array. The date setter rewrites its input into
 * a day and a localized month name before showing it. All views are bound in initComponent, which
 * the constructor calls, so the setters work right after construction.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.R;

public class MeetingBlock extends LinearLayout {
	
	
	/**
	 * Used only to look up the localized month-name strings in transformDate.
	 */
	private Context ctx;

	
	private TextView meeting_date;
	
	private TextView meeting_name;
	private TextView meeting_description;
	private TextView meeting_time;
	private TextView meeting_place;

	public MeetingBlock(Context context) {
	    super(context);
	    this.ctx = context;
	    initComponent();
	}
	
	private void initComponent(){
		LayoutInflater layoutInflater = (LayoutInflater)getContext()
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        layoutInflater.inflate(R.layout.meeting_block, this);
		meeting_date = (TextView)this.findViewById(R.id.meeting_date);
		meeting_name = (TextView)this.findViewById(R.id.meeting_name);
		meeting_description = (TextView)this.findViewById(R.id.meeting_description);
		meeting_time = (TextView)this.findViewById(R.id.meeting_time);
		meeting_place = (TextView)this.findViewById(R.id.meeting_place);
	}
	
	public void setMeetingDate(String str){
		meeting_date.setText(transformDate(str));
		meeting_date.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	public void setMeetingName(String str){
		meeting_name.setText(str);
		// Only the name is drawn bold; it uses font index 1 like the other body fields.
		meeting_name.setTypeface(ItemDetailFragment.fontsPerson[1], Typeface.BOLD);
	}
	
	public void setMeetingDescription(String str){
		meeting_description.setText(str);
		meeting_description.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	public void setMeetingTime(String str){
		meeting_time.setText(str);
		meeting_time.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	public void setMeetingPlace(String str){
		meeting_place.setText(str);
		meeting_place.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}

	/**
	 * Reads the month from characters 5-6 and the day from characters 8-9, so the input needs at
	 * least ten characters in a year-month-day layout. Shorter input throws
	 * StringIndexOutOfBoundsException, and a non-numeric month throws NumberFormatException. The
	 * year is not shown.
	 */
	private String transformDate(String date) {
		String strMonth = "";
		String month = Character.toString(date.charAt(5)) + Character.toString(date.charAt(6));
		String day = Character.toString(date.charAt(8)) + Character.toString(date.charAt(9));
		int mon = Integer.parseInt(month);
		// Example: "2013-03-12" gives month 3 and day "12", so the result is "12 " followed by the
		// march string. A month outside 1-12 leaves strMonth empty and returns the day followed by
		// a space.
		switch(mon){
		case 1: strMonth = ctx.getString(R.string.january);
				break;
		case 2: strMonth = ctx.getString(R.string.february);
				break;
		case 3: strMonth = ctx.getString(R.string.march);
				break;
		case 4: strMonth = ctx.getString(R.string.april);
				break;
		case 5: strMonth = ctx.getString(R.string.may);
				break;
		case 6: strMonth = ctx.getString(R.string.june);
				break;
		case 7: strMonth = ctx.getString(R.string.july);
				break;
		case 8: strMonth = ctx.getString(R.string.august);
				break;
		case 9: strMonth = ctx.getString(R.string.september);
				break;
		case 10: strMonth = ctx.getString(R.string.october);
				break;
		case 11: strMonth = ctx.getString(R.string.november);
				break;
		case 12: strMonth = ctx.getString(R.string.december);
				break;
		default: break;
		}
		return (day + " "+strMonth);
	}
}
