/*
 * Builds one news list entry from the new_block layout: a title, a formatted date, a plain-text
 * excerpt of an HTML body and an optional picture. The whole entry is clickable, and a click swaps
 * the detail container for a NewFragment opened with the stored id. The body text has its markup
 * stripped and is cut to about 100 characters at a word boundary. A remote picture is loaded by
 * file name and sized from the screen metrics.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cre.exhibition.mapic2013.ItemDetailActivity;
import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.ItemListActivity;
import com.example.creexhibition.NewFragment;
import com.example.creexhibition.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NewBlock extends LinearLayout {
    private Context ctx = null;
    private FragmentManager fManager = null;
    private TextView new_title = null;
    private TextView new_date = null;
    private TextView new_small_content_text = null;
    private ImageView new_image = null;
    private LinearLayout new_cont = null;
    /**
     * Read only inside the click handler, so assigning it after initComponent in the constructor
     * is enough.
     */
    private int new_id = 0;

    public NewBlock(Context context, FragmentManager fManager, int id) {
        super(context);
        ctx = context;
        this.fManager = fManager;
        initComponent();
        this.new_id = id;
    }

    private void initComponent(){
        LayoutInflater lInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lInflater.inflate(R.layout.new_block, this);
        new_cont = (LinearLayout) findViewById(R.id.new_cont);
        new_cont.setOnClickListener(newClickButtonListener);
        new_title = (TextView) findViewById(R.id.new_title);
        new_date = (TextView) findViewById(R.id.new_date);
        new_image = (ImageView) findViewById(R.id.new_image);
        new_small_content_text = (TextView) findViewById(R.id.new_small_content_text);
    }


    /**
     * Replaces whatever is in item_detail_container and adds the change to the back stack, so Back
     * pops it. Both static back_page fields get the same value so that either activity sees it.
     */
    private final View.OnClickListener newClickButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            NewFragment fr = new NewFragment(ctx, fManager, new_id);
            FragmentTransaction fTransaction = fManager.beginTransaction();
            fTransaction.replace(R.id.item_detail_container, fr);
            fTransaction.addToBackStack(null);
            fTransaction.commit();
            ItemDetailActivity.back_page = "6";
            ItemListActivity.back_page = "6";
        }
    };

    public void setNewTitle(String text){
        // The title may carry HTML markup or entities, which Html.fromHtml turns into styled text.
        new_title.setText(Html.fromHtml(text));
        new_title.setTypeface(ItemDetailFragment.fontsPerson[1]);
    }

    /**
     * Uses the same fixed-position slicing as MeetingBlock but keeps the year. For "2013-03-14" it
     * returns "14", the march string, then "2013". The input needs digits at indexes 0-3, 5-6 and
     * 8-9. An unknown month number leaves an empty month between two spaces.
     */
    private String transformDate(String str_date){
        String year = "";
        String month = "";
        String day = "";

        year = Character.toString(str_date.charAt(0));
        year = year + Character.toString(str_date.charAt(1));
        year = year + Character.toString(str_date.charAt(2));
        year = year + Character.toString(str_date.charAt(3));

        month += Character.toString(str_date.charAt(5));
        month += Character.toString(str_date.charAt(6));

        day += Character.toString(str_date.charAt(8));
        day += Character.toString(str_date.charAt(9));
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
        return day + " " + month + " " + year;
    }

    /**
     * Keeps the first size + 1 characters, then keeps going until the next space or the end of the
     * text so no word is split, then appends "...". With size 100 and the first later space at
     * index 104, indexes 0 to 103 are kept. The text must be longer than size, which setNewContent
     * guarantees.
     */
    private String cutText(String str, int size){
        if(str.length() == 0)
            return "";
        StringBuffer s = new StringBuffer("");
        int i = 0;
        for (i = 0; i <= size; i++)
            s.append(str.charAt(i));
        for (i = size + 1; i < str.length() && str.charAt(i) != ' '; i++)
            s.append(str.charAt(i));
        s.append("...");
        return s.toString();
    }

    public void setNewDate(String text){
        new_date.setText(transformDate(text));
        new_date.setTypeface(ItemDetailFragment.fontsPerson[1]);
    }

    public void setNewContent(String text){
        // Strips tags in stages. First it removes whole tags that close on the same line. Next it
        // removes any "<" through the end of its line, newline included. Finally, once, it removes
        // text from the start of the line that holds the first remaining ">" up to and including
        // that ">".
        String resultText = text.replaceAll("<(.*?)\\>", "");
        resultText = resultText.replaceAll("<(.*?)\\\n", "");
        resultText = resultText.replaceFirst("(.*?)\\>", "");
        resultText = resultText.replaceAll("&nbsp;", " ");
        resultText = resultText.replaceAll("&amp;", "&");
        // &nbsp; and &amp; are already replaced; Html.fromHtml then converts the remaining markup
        // and entities, and toString drops any styling.
        String plainText = Html.fromHtml(resultText).toString();
        // Texts of 100 characters or fewer are shown whole; longer ones go through cutText.
        if(plainText.length() <= 100)
            new_small_content_text.setText(plainText);
        else new_small_content_text.setText(cutText(plainText, 100));
        new_small_content_text.setTypeface(ItemDetailFragment.fontsPerson[1]);

    }

    /**
     * 0 means no picture and hides the view; any other value is used as a drawable resource id.
     */
    public void setNewImage(int imageId){
        if(imageId == 0)
            new_image.setVisibility(View.GONE);
        else new_image.setImageResource(imageId);
    }

    public void setNewImage(Bitmap bitmap){
        if(bitmap == null) {
            new_image.setVisibility(View.GONE);
        }
        else {
            new_image.setImageBitmap(bitmap);
        }
    }

    public void setNewImage(String str){
        // Both an empty name and the literal text "null" mean no picture.
        if(str.equals("") || str.equals("null")) {
            new_image.setVisibility(View.GONE);
        }
        else{
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            // The image area is the full screen width and the screen height divided by 2.5,
            // truncated; a 720x1280 screen gives 720 by 512 pixels.
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(metrics.widthPixels, (int) (metrics.heightPixels / 2.5));
            new_image.setLayoutParams(par);

            // The loader is initialised with the default configuration on every call. The no_new
            // drawable shows while the image loads and when the address is empty, and images are
            // cached in memory and on disk.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.no_new)
                    .showImageForEmptyUri(R.drawable.no_new)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
            // The caller's file name is appended to a fixed base address.
            imageLoader.displayImage("http://www.images.example/site_upload/news/" + str, new_image, options);

        }
    }
}
