/*
 * Draws a pager row driven by two static fields of ItemDetailFragment, currentPage and
 * personTotalPages. Both must be set before the row is built, because initComponent reads them
 * only once. The row has previous and next arrows, up to two page numbers on each side of the
 * current page, and a "..." followed by a last-page button. Every button handler changes
 * currentPage first and then replaces item_detail_container with a new ItemDetailFragment built
 * from the new value.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.ItemListActivity;
import com.example.creexhibition.R;

public class PagesLine extends LinearLayout {
    private Context ctx = null;
    private FragmentManager fManager = null;
    private Button preview_page = null;
    private Button page_1 = null;
    private Button page_2 = null;
    private Button page_3 = null;
    private Button page_4 = null;
    private Button current_page = null;
    private Button next_page = null;
    private Button page_last = null;
    private TextView dot3 = null;
    /**
     * The item id passed to the new fragment in single-pane mode; in two-pane mode type is sent
     * instead, as a string.
     */
    String extra;
    int type;

    public PagesLine(Context context, FragmentManager fragmentManager, String extra, int type) {
        super(context);
        ctx = context;
        fManager = fragmentManager;
        this.extra = extra;
        this.type = type;
        initComponent();
    }

    private void initComponent() {
        LayoutInflater lInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lInflater.inflate(R.layout.pages_block, this);
        preview_page = (Button) findViewById(R.id.preview_page);
        preview_page.setOnClickListener(previousPageButtonListener);
        page_1 = (Button) findViewById(R.id.page_1);
        page_1.setTypeface(ItemDetailFragment.fontsPerson[0]);
        page_1.setOnClickListener(page1ButtonListener);
        // Window example: on page 5 of 10 the buttons read 3, 4, 5, 6, 7, then "..." and 10. Near
        // the start, out-of-range neighbours are hidden: on page 2, page_1 would be 0 and is
        // hidden, while page_2 shows 1.
        if(ItemDetailFragment.currentPage > 2){
            page_1.setText(Integer.toString(ItemDetailFragment.currentPage - 2));
        }
        else {
            page_1.setVisibility(GONE);
        }
        page_2 = (Button) findViewById(R.id.page_2);
        page_2.setTypeface(ItemDetailFragment.fontsPerson[0]);
        page_2.setOnClickListener(page2ButtonListener);
        if(ItemDetailFragment.currentPage > 1){
            page_2.setText(Integer.toString(ItemDetailFragment.currentPage - 1));
        }
        else {
            page_2.setVisibility(GONE);
        }
        current_page = (Button) findViewById(R.id.current_page);
        current_page.setTypeface(ItemDetailFragment.fontsPerson[0]);
        current_page.setText(Integer.toString(ItemDetailFragment.currentPage));
        page_3 = (Button) findViewById(R.id.page_3);
        page_3.setTypeface(ItemDetailFragment.fontsPerson[0]);
        page_3.setOnClickListener(page3ButtonListener);
        // Forward neighbours are bounded by personTotalPages, so on page 9 of 10 only page_3
        // shows, with 10.
        if(ItemDetailFragment.currentPage + 1 <= ItemDetailFragment.personTotalPages){
            page_3.setText(Integer.toString(ItemDetailFragment.currentPage + 1));
        }
        else {
            page_3.setVisibility(GONE);
        }
        page_4 = (Button) findViewById(R.id.page_4);
        page_4.setTypeface(ItemDetailFragment.fontsPerson[0]);
        page_4.setOnClickListener(page4ButtonListener);
        if(ItemDetailFragment.currentPage + 2 <= ItemDetailFragment.personTotalPages){
            page_4.setText(Integer.toString(ItemDetailFragment.currentPage + 2));
        }
        else {
            page_4.setVisibility(GONE);
        }
        next_page = (Button) findViewById(R.id.next_page);
        next_page.setOnClickListener(nextPageButtonListener);
        dot3 = (TextView) findViewById(R.id.dot3);
        dot3.setTypeface(ItemDetailFragment.fontsPerson[0]);
        page_last = (Button) findViewById(R.id.page_last);
        page_last.setTypeface(ItemDetailFragment.fontsPerson[0]);
        page_last.setText(Integer.toString(ItemDetailFragment.personTotalPages));
        page_last.setOnClickListener(pageLastButtonListener);
        // The dots and the last page are hidden when the last page is within two of the current
        // one, so 10 never appears twice. On page 8 of 10, page_4 already shows 10 and 8 + 3 = 11
        // > 10 hides them. On page 7, 7 + 3 = 10, so 10 stays visible after 9.
        if(ItemDetailFragment.currentPage + 3 > ItemDetailFragment.personTotalPages){
            page_last.setVisibility(GONE);
            dot3.setVisibility(GONE);
        }
        // The arrows are disabled at the ends; with a single page both are disabled.
        if(ItemDetailFragment.currentPage == 1){
            preview_page.setEnabled(false);
        }
        if(ItemDetailFragment.currentPage == ItemDetailFragment.personTotalPages){
            next_page.setEnabled(false);
        }
    }





    /**
     * Each handler follows the same steps: set the item_id argument, move
     * ItemDetailFragment.currentPage, build the fragment from the new value and replace the
     * container. The change is not added to the back stack, so Back does not step through pages.
     * Enabling the opposite arrow affects this row only.
     */
    private final View.OnClickListener previousPageButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            next_page.setEnabled(true);
            Bundle args = new Bundle();
            if (!ItemListActivity.mTwoPane) {
                args.putString("item_id", extra);
            } else {
                args.putString("item_id", Integer.toString(type));
            }
            // currentPage must change before the constructor call, because its new value is what
            // gets passed.
            ItemDetailFragment.currentPage--;
            ItemDetailFragment fr = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
            fr.setArguments(args);
            fManager.beginTransaction().replace(R.id.item_detail_container, fr).commit();
        }
    };

    /**
     * page_1 shows currentPage - 2, so this jumps two pages back.
     */
    private final View.OnClickListener page1ButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            next_page.setEnabled(true);
            Bundle args = new Bundle();
            if (!ItemListActivity.mTwoPane) {
                args.putString("item_id", extra);
            } else {
                args.putString("item_id", Integer.toString(type));
            }
            ItemDetailFragment.currentPage -= 2;
            ItemDetailFragment fr = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
            fr.setArguments(args);
            fManager.beginTransaction().replace(R.id.item_detail_container, fr).commit();
        }
    };

    /**
     * page_2 shows currentPage - 1, the same move as the previous arrow.
     */
    private final View.OnClickListener page2ButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            next_page.setEnabled(true);
            Bundle args = new Bundle();
            if (!ItemListActivity.mTwoPane) {
                args.putString("item_id", extra);
            } else {
                args.putString("item_id", Integer.toString(type));
            }
            ItemDetailFragment.currentPage--;
            ItemDetailFragment fr = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
            fr.setArguments(args);
            fManager.beginTransaction().replace(R.id.item_detail_container, fr).commit();
        }
    };

    /**
     * page_3 shows currentPage + 1, the same move as the next arrow.
     */
    private final View.OnClickListener page3ButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            preview_page.setEnabled(true);
            Bundle args = new Bundle();
            if (!ItemListActivity.mTwoPane) {
                args.putString("item_id", extra);
            } else {
                args.putString("item_id", Integer.toString(type));
            }
            ItemDetailFragment.currentPage++;
            ItemDetailFragment fr = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
            fr.setArguments(args);
            fManager.beginTransaction().replace(R.id.item_detail_container, fr).commit();
        }
    };

    /**
     * page_4 shows currentPage + 2, so this jumps two pages forward.
     */
    private final View.OnClickListener page4ButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            preview_page.setEnabled(true);
            Bundle args = new Bundle();
            if (!ItemListActivity.mTwoPane) {
                args.putString("item_id", extra);
            } else {
                args.putString("item_id", Integer.toString(type));
            }
            ItemDetailFragment.currentPage += 2;
            ItemDetailFragment fr = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
            fr.setArguments(args);
            fManager.beginTransaction().replace(R.id.item_detail_container, fr).commit();
        }
    };

    /**
     * The next arrow is disabled on the last page when the row is built, which keeps currentPage
     * from passing personTotalPages through this button.
     */
    private final View.OnClickListener nextPageButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            preview_page.setEnabled(true);
            Bundle args = new Bundle();
            if (!ItemListActivity.mTwoPane) {
                args.putString("item_id", extra);
            } else {
                args.putString("item_id", Integer.toString(type));
            }
            ItemDetailFragment.currentPage++;
            ItemDetailFragment fr = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
            fr.setArguments(args);
            fManager.beginTransaction().replace(R.id.item_detail_container, fr).commit();
        }
    };

    /**
     * Jumps straight to personTotalPages, the number page_last shows. This button is visible only
     * when currentPage + 3 <= personTotalPages, so the target is at least 4 and never the first
     * page, which is why the previous arrow is enabled.
     */
    private final View.OnClickListener pageLastButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            preview_page.setEnabled(true);
            Bundle args = new Bundle();
            if (!ItemListActivity.mTwoPane) {
                args.putString("item_id", extra);
            } else {
                args.putString("item_id", Integer.toString(type));
            }
            ItemDetailFragment.currentPage = ItemDetailFragment.personTotalPages;
            ItemDetailFragment fr = new ItemDetailFragment(ItemDetailFragment.currentPage, "0", 0);
            fr.setArguments(args);
            fManager.beginTransaction().replace(R.id.item_detail_container, fr).commit();
        }
    };

}
