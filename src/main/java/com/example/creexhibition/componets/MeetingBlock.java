/*
 * Inflates the meeting_block layout and looks up its five text fields in the constructor, so the
 * block must be constructed before any setter runs. Each setter sets one field's text and a
 * typeface from the shared ItemDetailFragment.fontsPerson array, and the setters can be called in
 * any order. Only the date is reworded, through transformDate, before it is shown.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.R;

public class MeetingBlock extends LinearLayout {
    /**
     * Kept for the string resource lookups in transformDate.
     */
    private Context ctx = null;
    private TextView meeting_date = null;
    private TextView meeting_name = null;
    private TextView meeting_description = null;
    private TextView meeting_time = null;
    private TextView meeting_place = null;

    public MeetingBlock(Context context) {
        super(context);
        ctx = context;
        initComponent();
    }

    private void initComponent(){
        LayoutInflater lInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lInflater.inflate(R.layout.meeting_block, this);
        meeting_date = (TextView) findViewById(R.id.meeting_date);
        meeting_name = (TextView) findViewById(R.id.meeting_name);
        meeting_description = (TextView) findViewById(R.id.meeting_description);
        meeting_time = (TextView) findViewById(R.id.meeting_time);
        meeting_place = (TextView) findViewById(R.id.meeting_place);
    }

    /**
     * Expects the raw fixed-width date that transformDate slices and shows it as the day followed
     * by the localized month name.
     */
    public void setMeetingDate(String text){
        meeting_date.setText(transformDate(text));
        meeting_date.setTypeface(ItemDetailFragment.fontsPerson[0]);
    }

    public void setMeetingName(String text){
        meeting_name.setText(text);
        // The name uses the same font as the other fields but in bold.
        meeting_name.setTypeface(ItemDetailFragment.fontsPerson[1], Typeface.BOLD);
    }

    public void setMeetingDescription(String text){
        meeting_description.setText(text);
        meeting_description.setTypeface(ItemDetailFragment.fontsPerson[1]);
    }

    public void setMeetingTime(String text){
        meeting_time.setText(text);
        meeting_time.setTypeface(ItemDetailFragment.fontsPerson[1]);
    }

    public void setMeetingPlace(String text){
        meeting_place.setText(text);
        meeting_place.setTypeface(ItemDetailFragment.fontsPerson[1]);
    }

    /**
     * Slices fixed positions instead of parsing, so the input must have at least 10 characters,
     * with digits at indexes 5, 6, 8 and 9. For example "2013-03-14" gives month "03", parsed as
     * 3, and returns "14", a space, then the R.string.march text. The year is ignored.
     */
    private String transformDate(String str_date){
        String month = "";
        String date = "";

        month += Character.toString(str_date.charAt(5));
        month += Character.toString(str_date.charAt(6));

        date += Character.toString(str_date.charAt(8));
        date += Character.toString(str_date.charAt(9));
        // Integer.parseInt accepts the leading zero in "03". A month outside 1 to 12 falls to
        // default and leaves the month empty, so the result is just the day and a trailing space.
        switch (Integer.parseInt(month)){
            case 1:
                month = ctx.getString(R.string.january);
                break;
            case 2:
                month = ctx.getString(R.string.february);
                break;
            case 3:
                month = ctx.getString(R.string.march);
                break;
            case 4:
                month = ctx.getString(R.string.april);
                break;
            case 5:
                month = ctx.getString(R.string.may);
                break;
            case 6:
                month = ctx.getString(R.string.june);
                break;
            case 7:
                month = ctx.getString(R.string.july);
                break;
            case 8:
                month = ctx.getString(R.string.august);
                break;
            case 9:
                month = ctx.getString(R.string.september);
                break;
            case 10:
                month = ctx.getString(R.string.october);
                break;
            case 11:
                month = ctx.getString(R.string.november);
                break;
            case 12:
                month = ctx.getString(R.string.december);
                break;
            default:
                month = "";
                break;
        }
        return date + " " + month;
    }
}
