/*
 * Inflates a news preview card with a title, a date, an optional image and a shortened plain-text
 * excerpt of the article body. Callers fill it through the setters after construction. Tapping the
 * card container replaces the detail container with a NewFragment for this item's id. Images can
 * come from a resource id, a bitmap or a remotely loaded file name, and a missing image hides the
 * image view.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cre.exhibition.mapic2013.ItemDetailActivity;
import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.NewFragment;
import cre.exhibition.mapic2013.R;

public class NewBlock extends LinearLayout {
	
	private Context ctx;

	private LinearLayout new_cont;
	
	private TextView new_title;
	private TextView new_date;
	private ImageView new_image;
	private TextView new_small_content_text;
	
	private int new_id;
	
	private FragmentManager fManager;

	public NewBlock(Context context, FragmentManager fManager, int id) {
	    super(context);
	    this.ctx = context;
	    this.fManager = fManager;
	    // new_id is assigned after initComponent, which still works because the click listener
	    // reads it only at tap time.
	    initComponent();
	    this.new_id = id;
	}
	
	private void initComponent(){
		LayoutInflater layoutInflater = (LayoutInflater)getContext()
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        layoutInflater.inflate(R.layout.new_block, this);
		
		new_cont = (LinearLayout)this.findViewById(R.id.new_cont);
		new_cont.setOnClickListener(newClickButtonListener);
			        
		new_title = (TextView)this.findViewById(R.id.new_title);
		new_date = (TextView)this.findViewById(R.id.new_date);
		new_image = (ImageView)this.findViewById(R.id.new_image);
		new_small_content_text = (TextView)this.findViewById(R.id.new_small_content_text);
	}
	
	public void setNewTitle(String str){
		new_title.setText(Html.fromHtml(str));
		new_title.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	/**
	 * Takes the year from characters 0-3, the month from 5-6 and the day from 8-9, so the input
	 * needs at least ten characters. Example: "2013-03-12" yields "12 ", then the march string,
	 * then " 2013". An unknown month number leaves an empty month between two spaces.
	 */
	private String transformDate(String date) {
		String strMonth = "";
		String year = Character.toString(date.charAt(0)) + Character.toString(date.charAt(1)) +
				Character.toString(date.charAt(2)) + Character.toString(date.charAt(3));
		String month = Character.toString(date.charAt(5)) + Character.toString(date.charAt(6));
		String day = Character.toString(date.charAt(8)) + Character.toString(date.charAt(9));
		int mon = Integer.parseInt(month);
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
		return (day + " "+strMonth + " " + year);
	}
	
	 /**
	  * Keeps characters 0 through pos, then keeps adding characters until the next space or the
	  * end, and appends "...". Example with pos 1: "abc def" keeps "ab", adds "c", stops at the
	  * space and gives "abc...". The buffer must be longer than pos; an empty buffer returns an
	  * empty string.
	  */
	 private String cutText(String buffer, int pos){
		   StringBuffer new_buffer = new StringBuffer("");
		   String str = "";

		   if (buffer.length() != 0){
			   for (int i = 0; i <= pos; i++){
				   new_buffer.append(buffer.charAt(i));
			   }
		       int i = pos+1;
		       while ((i < buffer.length())&&(buffer.charAt(i) != ' ')){
			       new_buffer.append(buffer.charAt(i));
			       i++;
		       }
			
		       str = new_buffer.toString();
		       str += "...";
		   }
		       
		   return str;
	 }
	
	public void setNewDate(String str){
		new_date.setText(transformDate(str));
		new_date.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	public void setNewContent(String str){
		// Removes tags that open and close on one line, because dot does not match a newline.
		String temp = str.replaceAll("<(.*?)\\>", ""); 
	    // Removes a tag that opens but is not closed before a line break, together with that
	    // break.
	    temp = temp.replaceAll("<(.*?)\\\n", "");
	    // Removes the text up to the first remaining '>' on its line, which is the end of a tag
	    // split across lines.
	    temp = temp.replaceFirst("(.*?)\\>", "");
	    temp = temp.replaceAll("&nbsp;", " "); 
	    temp = temp.replaceAll("&amp;", "&");
		temp = Html.fromHtml(temp).toString();
		// Text of 101 or more characters goes to cutText with index 100, so the excerpt keeps 101
		// characters, plus the rest of the current word and "...".
		if (temp.length() <= 100){
		new_small_content_text.setText(temp);
		}
		else
		{
			new_small_content_text.setText(cutText(temp, 100));
		}
		new_small_content_text.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	public void setNewImage(int imageId){
		if(imageId == 0) new_image.setVisibility(View.GONE);
		else
		new_image.setImageResource(imageId);
	}
	
	public void setNewImage(Bitmap bitmap){
		if (bitmap == null) new_image.setVisibility(View.GONE);
		else
		new_image.setImageBitmap(bitmap);
	}
	
	/**
	 * url must be non-null. An empty string or the literal text "null" hides the image instead of
	 * loading it.
	 */
	public void setNewImage(String url){
		if(url.equals("") || url.equals("null")){
			new_image.setVisibility(View.GONE);
		}
		else
		{
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager winManager = (WindowManager)this.ctx.getSystemService(Context.WINDOW_SERVICE);
			winManager.getDefaultDisplay().getMetrics(metrics);
			// The image takes the full screen width and the screen height divided by 2.5, for
			// example 320 pixels on an 800-pixel-tall screen.
			LayoutParams lay = new LayoutParams(metrics.widthPixels, (int)(metrics.heightPixels/2.5));
			new_image.setLayoutParams(lay);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
			
			// A placeholder drawable shows while the image loads and when the URI is empty. Loaded
			// images are cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
		    .showStubImage(R.drawable.no_new)
			.showImageForEmptyUri(R.drawable.no_new)
		    .cacheInMemory()
		    .cacheOnDisc()
		    .build();
			
			// The file name is appended to a fixed news upload base address.
			imageLoader.displayImage("http://www.exhibition-portal.example/site_upload/news/"+url, new_image, options);
		}
	}
	
	private final OnClickListener newClickButtonListener 
	   = new OnClickListener() {
	     public void onClick(View v) {
	    	   NewFragment newDet = new NewFragment(ctx, fManager, new_id);
	           FragmentTransaction ft = fManager.beginTransaction();
	           ft.replace(R.id.item_detail_container, newDet);
	           // Added to the back stack, so pressing back reverses the replacement. Both static
	           // back_page fields are then set to "6".
	           ft.addToBackStack(null);
	           ft.commit();
	           ItemDetailActivity.back_page = "6";
	           ItemListActivity.back_page = "6";
	     }
	   };
}
