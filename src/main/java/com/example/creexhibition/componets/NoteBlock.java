/*
 * Builds one note entry from the note_block layout with the author's name, a date and the note
 * text, each styled from ItemDetailFragment.fontsPerson. The name is underlined. Tapping it
 * replaces the detail container with a PersonAndNoteFragment for the stored user id, auth flag and
 * extra string, pushes that change on the back stack and sets both back_page fields to "7".
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cre.exhibition.mapic2013.ItemDetailActivity;
import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.ItemListActivity;
import com.example.creexhibition.PersonAndNoteFragment;
import com.example.creexhibition.R;

public class NoteBlock extends LinearLayout {
    private Context ctx = null;
    private TextView all_notes_name = null;
    private TextView all_notes_date = null;
    private TextView all_notes_note = null;
    private FragmentManager fManager = null;
    int person_id;
    String extra;
    boolean isAuth;

    /**
     * forAdapter false hides the name and, with it, the only click target, so the block shows just
     * the date and the note. The user id is logged at verbose level under the tag USER.
     */
    public NoteBlock(Context context, FragmentManager fragmentManager, boolean isAuth, String extra, int user, boolean forAdapter) {
        super(context);
        ctx = context;
        this.isAuth = isAuth;
        this.extra = extra;
        fManager = fragmentManager;
        person_id = user;
        Log.v("USER", Integer.toString(person_id));
        initComponent();
        if(!forAdapter){
            all_notes_name.setVisibility(GONE);
        }
    }

    private void initComponent() {
        LayoutInflater lInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lInflater.inflate(R.layout.note_block, this);
        all_notes_name = (TextView) findViewById(R.id.all_notes_name);
        all_notes_name.setOnClickListener(personAndNoteButtonListener);
        all_notes_date = (TextView) findViewById(R.id.all_notes_date);
        all_notes_note = (TextView) findViewById(R.id.all_notes_note);

    }

    private final View.OnClickListener personAndNoteButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            // All three values come from the constructor arguments, and fManager must be non-null
            // for the transaction to start.
            Fragment noteFragment = new PersonAndNoteFragment(person_id, isAuth, extra);
            FragmentTransaction fTransaction = fManager.beginTransaction();
            fTransaction.replace(R.id.item_detail_container, noteFragment);
            fTransaction.addToBackStack(null);
            fTransaction.commit();
            ItemDetailActivity.back_page = "7";
            ItemListActivity.back_page = "7";
        }
    };


    public void setNoteName(String text) {
        all_notes_name.setText(text);
        all_notes_name.setTypeface(ItemDetailFragment.fontsPerson[0]);
        // The underline is applied by replacing the view's paint flags with UNDERLINE_TEXT_FLAG.
        all_notes_name.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setNoteDate(String text) {
        all_notes_date.setText(text);
        all_notes_date.setTypeface(ItemDetailFragment.fontsPerson[1]);
    }

    public void setNoteNote(String text) {
        all_notes_note.setText(text);
        all_notes_note.setTypeface(ItemDetailFragment.fontsPerson[1]);
    }
}
