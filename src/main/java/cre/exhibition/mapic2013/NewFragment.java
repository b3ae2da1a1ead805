/*
 * Displays one news record from the local database. onCreate takes the record id from the fragment
 * arguments, and onCreateView loads the record once through init, then fills the title, date,
 * header image, subject and body. On phones the body goes into a TextView with clickable links and
 * inline images from ImageInTextView. On tablets it goes into a FlowTextView2 whose link clicks
 * open a browser chooser. The back button pops the fragment back stack, and the static helpers
 * openBrowser and spToPixels can be used from outside.
 */
package cre.exhibition.mapic2013;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cre.exhibition.mapic2013.componets.ActionLine;
import cre.exhibition.mapic2013.flowtext.FlowTextView2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Shows one news item read from the local database by its id, which the arguments keep when the
 * system recreates this fragment.
 */
public class NewFragment extends Fragment {
	/**
	 * Set by the three-argument constructor and set again in each onCreateView, so the back
	 * listener pops the current activity's back stack.
	 */
	private FragmentManager fManager;
	private int new_id;
	private TextView full_new_title;
	private TextView full_new_date;
	private ImageView full_new_image;
	private Button full_new_back;
	private TextView full_new_subject;
	private DataBaseHelper databaseD;
	private Cursor cursor;
	private Context ctx;
	private String title = "";
	private String date = "";
	private String subject = "";
	private String content = "";
	private String image = "";

	/**
	 * Because setRetainInstance keeps this object across activity recreation, the strings below
	 * survive and the database is read only on the first view build.
	 */
	private boolean first = true;
	/**
	 * Every ImageView made by ImageInTextView is appended here, and img_tag_count is its index, so
	 * the list and the counter grow in step.
	 */
	private ArrayList<ImageView> img_list;
	private int img_tag_count = 0;

	private final View.OnClickListener backButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			fManager.popBackStack();
		}
	};

	/**
	 * The system uses this constructor on recreation; new_id comes back from the arguments in
	 * onCreate, and ctx and fManager are filled in onCreateView.
	 */
	public NewFragment() {
		img_list = new ArrayList<ImageView>();
	}

	/**
	 * The id is also put into the arguments, so onCreate can restore it after the system rebuilds
	 * the fragment through the empty constructor.
	 */
	public NewFragment(Context ctx, FragmentManager fManager, int new_id) {
		super();
		this.ctx = ctx;
		this.fManager = fManager;
		this.new_id = new_id;
		img_list = new ArrayList<ImageView>();
		Bundle args = new Bundle();
		args.putInt("new_id", new_id);
		setArguments(args);
	}

	/**
	 * If the cursor holds several rows, the last one's values remain; with no rows the fields keep
	 * their initial values.
	 */
	private void init() {
		this.databaseD = new DataBaseHelper(getActivity());
		databaseD.open();
		cursor = databaseD.getNewById(this.new_id);
		while (cursor.moveToNext()) {
			title = cursor.getString(cursor.getColumnIndex("title"));
			date = cursor.getString(cursor.getColumnIndex("date"));
			subject = cursor.getString(cursor.getColumnIndex("subject"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			image = cursor.getString(cursor.getColumnIndex("image"));
		}
		// The cursor is closed before the helper so no query stays open on a closed database.
		cursor.close();
		databaseD.closeDB();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// getArguments must carry "new_id"; a fragment with no arguments fails here with a
		// NullPointerException.
		new_id = getArguments().getInt("new_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		// The view is rebuilt in each new activity, so the context and manager are taken from it.
		ctx = getActivity();
		fManager = getFragmentManager();
		View rootView = inflater.inflate(R.layout.full_new, container, false);
		LinearLayout line = (LinearLayout)rootView.findViewById(R.id.actionLine_container_new);
		// Only phones get their own action line here; the tablet layout keeps the one the activity
		// built.
		if (ItemListActivity.mTwoPane == false){
			String extra = getActivity().getIntent().getStringExtra("item_id");
			ActionLine al = new ActionLine(true,getActivity(),getActivity(),getFragmentManager(),false,extra,0);
			al.setLineText(getString(R.string.news));
			line.addView(al);
		}
		// init needs getActivity, so it runs here after attachment rather than in the constructor.
		if (first) {
			init();
			first = false;
		}
		full_new_title = (TextView) rootView.findViewById(R.id.full_new_title);
		full_new_title.setTypeface(ItemDetailFragment.fontsPerson[1]);
		full_new_title.setText(Html.fromHtml(title));
		full_new_date = (TextView) rootView.findViewById(R.id.full_new_date);
		full_new_date.setTypeface(ItemDetailFragment.fontsPerson[1]);
		full_new_date.setText(transformDate(date));
		
		full_new_image = (ImageView) rootView.findViewById(R.id.full_new_image);
		setFullNewImage(image);
		
		full_new_back = (Button) rootView
				.findViewById(R.id.full_new_back);
		full_new_back
				.setOnClickListener(backButtonListener);
			
		full_new_subject = (TextView) rootView.findViewById(R.id.full_new_subject);
		full_new_subject.setTypeface(ItemDetailFragment.fontsPerson[1],Typeface.BOLD);
		// These steps strip markup: complete tags go first, then a tag cut off by a line break,
		// then any text up to the first leftover '>'. For example "a<b>c" becomes "ac", and the
		// two entities are then turned back into a space and an ampersand.
		subject = subject.replaceAll("<(.*?)\\>", "");
		subject = subject.replaceAll("<(.*?)\\\n", "");
		subject = subject.replaceFirst("(.*?)\\>", "");
		subject = subject.replaceAll("&nbsp;", " ");
		subject = subject.replaceAll("&amp;", "&");
		full_new_subject.setText(Html.fromHtml(subject));
		//На телефонах остается обычный TextView с возможностью выбора ссылок
		if(ItemListActivity.mTwoPane == false){
			TextView full_new_content_text = (TextView) rootView.findViewById(R.id.full_new_content_text);
			full_new_content_text.setTypeface(ItemDetailFragment.fontsPerson[0],Typeface.BOLD);
			full_new_content_text.setMovementMethod(LinkMovementMethod.getInstance());
			// Line-break tags are dropped before Html.fromHtml, so paragraph breaks come only from
			// other tags.
			content = content.replaceAll("<br>", "");
			content = content.replaceAll("</br>", "");
			content = content.replaceAll("&nbsp;", " ");
			// Each img tag met while parsing calls ImageInTextView.getDrawable once, in document
			// order.
			full_new_content_text.setText(Html.fromHtml(content, new ImageInTextView(), null));
		}
		else{
			FlowTextView2 full_new_content_text = (FlowTextView2) rootView.findViewById(R.id.full_new_content_text);
			content = content.replaceAll("<br>", "");
			content = content.replaceAll("</br>", "");
			content = content.replaceAll("&nbsp;", " ");
			full_new_content_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
			// FlowTextView2 takes a pixel size, so 14 sp is converted first; at scaledDensity 1.5
			// this gives 21.
			full_new_content_text.setTextSize((int)spToPixels(getActivity(),14.0F) );
			full_new_content_text.setColor(getResources().getColor(R.color.new_content));

			// Link clicks open through openBrowser with the current activity as context.
			full_new_content_text.setOnLinkClickListener(new FlowTextView2.OnLinkClickListener() {
				
				@Override
				public void onLinkClick(String url) {
					openBrowser(getActivity(),url);
				}
			});
			Spanned spannable = Html.fromHtml(content);
			full_new_content_text.setText(spannable);
			full_new_content_text.invalidate();
		}
		
		return rootView;
	}
	private static final String HTTP = "http://";
	private static final String HTTPS = "https://"; 
	/**
	 * A url that starts with neither prefix gets the plain http prefix before parsing, and the
	 * user picks the app from a chooser.
	 */
	public static void openBrowser(final Context context, String url)
	{
		if(!url.startsWith(HTTP) && !url.startsWith(HTTPS))
		{
			url = HTTP +url;
		}

		context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "Chose browser"));
	}
	/**
	 * Multiplies by the font scale density; for example, 10 sp at scaledDensity 2 gives 20.
	 */
	public static float spToPixels(Context context, Float sp)
	{
	  float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	  return sp * scaledDensity;
	}

	/**
	 * Reads fixed positions of a "YYYY-MM-DD" string: 0 to 3 for the year, 5 to 6 for the month
	 * and 8 to 9 for the day. A month of "06" parses to 6 and selects the june string, giving "DD
	 * <june> YYYY". A string shorter than ten characters throws StringIndexOutOfBoundsException,
	 * and a non-numeric month throws NumberFormatException.
	 */
	private String transformDate(String datestr) {
		String year = Character.toString(datestr.charAt(0))
				+ Character.toString(datestr.charAt(1))
				+ Character.toString(datestr.charAt(2))
				+ Character.toString(datestr.charAt(3));
		String month = Character.toString(datestr.charAt(5))
				+ Character.toString(datestr.charAt(6));
		String day = Character.toString(datestr.charAt(8))
				+ Character.toString(datestr.charAt(9));
		String string_month = "";
		// A month outside 1 to 12 matches no case and leaves string_month as it was set above.
		switch (Integer.parseInt(month)) {
		case 1:
			
			string_month = ctx.getString(R.string.january);
			break;
		case 2:
			
			string_month = ctx.getString(R.string.february);
			break;
		case 3:
			
			string_month = ctx.getString(R.string.march);
			break;
		case 4:
			
			string_month = ctx.getString(R.string.april);
			break;
		case 5:
			
			string_month = ctx.getString(R.string.may);
			break;
		case 6:
			
			string_month = ctx.getString(R.string.june);
			break;
		case 7:
			
			string_month = ctx.getString(R.string.july);
			break;
		case 8:
			
			string_month = ctx.getString(R.string.august);
			break;
		case 9:
			
			string_month = ctx.getString(R.string.september);
			break;
		case 10:
			
			string_month = ctx.getString(R.string.october);
			break;
		case 11:
			
			string_month = ctx.getString(R.string.november);
			break;
		case 12:
			
			string_month = ctx.getString(R.string.december);
			break;
		}

		return day + " " + string_month + " " + year;
	}
	
	/**
	 * These overloads share one rule: a missing image hides the view with GONE instead of leaving
	 * an empty box.
	 */
	private void setFullNewImage(int id) {
		if (id == 0)
			full_new_image.setVisibility(View.GONE);
		else
			full_new_image.setImageResource(id);
	}

	private void setFullNewImage(Bitmap image) {
		if (image == null)
			full_new_image.setVisibility(View.GONE);
		else
			full_new_image.setImageBitmap(image);
	}

	/**
	 * The database can yield the literal text "null", so it is treated like an empty name.
	 */
	private void setFullNewImage(String image) {
		if (image.equals("") || image.equals("null"))
			full_new_image.setVisibility(View.GONE);
		else {
			if (!ItemListActivity.mTwoPane){
				//подогнать размер фулновостевой картинки под текущее размеры устройства: ширина экрана, высота/2.5
				DisplayMetrics metrics = new DisplayMetrics();
	    		WindowManager winmanager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
	    		winmanager.getDefaultDisplay().getMetrics(metrics);
	    		// On phones the image fills the screen width and takes height / 2.5; a screen 800
	    		// pixels high gives a 320 pixel image.
	    		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(metrics.widthPixels,(int) (metrics.heightPixels/2.5));
	    		full_new_image.setLayoutParams(layoutParams);
			}
			
			ImageLoader loader = ImageLoader.getInstance();
			// The loader singleton is initialised on every call with the default configuration
			// before use.
			loader.init(ImageLoaderConfiguration.createDefault(ctx));
			DisplayImageOptions options = new DisplayImageOptions.Builder()
	        .showStubImage(R.drawable.no_new) 
	        .showImageForEmptyUri(R.drawable.no_new)
	        .cacheInMemory()
	        .cacheOnDisc()
	        .build();
			// The stored file name is appended to a fixed server folder; loading is asynchronous,
			// and R.drawable.no_new shows meanwhile and for an empty uri.
			loader.displayImage("http://www.expo-news.example/site_upload/news/"+image, full_new_image,options);
		}
	}

	/**
	 * Html.fromHtml calls this getter synchronously, so it returns whatever drawable the temporary
	 * ImageView holds when displayImage returns.
	 */
	private class ImageInTextView implements Html.ImageGetter {
		@SuppressWarnings("deprecation")
		@Override
		public Drawable getDrawable(String source) {
			ImageLoader loader = ImageLoader.getInstance();
			loader.init(ImageLoaderConfiguration.createDefault(ctx));
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.close) 
			.showImageForEmptyUri(R.drawable.close)
			.cacheInMemory()
			.cacheOnDisc()
			.build();
			ImageView temp = new ImageView(ctx);
			loader.displayImage("http://www.expo-news.example"+source, temp, options);
			// Adding and then reading index img_tag_count returns the view just created, because
			// the counter always equals the list size minus one at this point.
			img_list.add(temp);
			Drawable d = img_list.get(img_tag_count).getDrawable();
			img_tag_count++;
			DisplayMetrics metrics = new DisplayMetrics();
    		WindowManager winmanager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
    		winmanager.getDefaultDisplay().getMetrics(metrics);
			// The bounds shrink the intrinsic size by 100 by 80 and then scale by density; a
			// 300x200 drawable at density 2 gets bounds of 400x240.
			d.setBounds(0, 0,(int) ((d.getIntrinsicWidth()-100)*metrics.density), (int) ((d.getIntrinsicHeight()-80)*metrics.density));
			Log.v("DRAW",d.getIntrinsicWidth()+"x"+d.getIntrinsicHeight());
			return d;
		}
	}

	/**
	 * Sources beginning with "http" are downloaded on the calling thread; other sources are looked
	 * up by name as drawable resources of this package.
	 */
	private class ImageInTextView2 implements Html.ImageGetter {
		@Override
		public Drawable getDrawable(String source) {
			Log.v("qwerty",source);
			Drawable drawable = null;
			URL url;
			if (source.startsWith("http")) {
				try {
					url = new URL("http://www.expo-news.example"+source);
					Log.v("qwerty1",url.toString());
					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					Bitmap bm = BitmapFactory.decodeStream(bis);
					drawable = new BitmapDrawable(getResources(), bm);
					// If the connection or stream fails, the catch blocks only print the trace and
					// the method returns null.
					drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				int imageRes = ctx.getResources().getIdentifier(source,
						"drawable", ctx.getPackageName());
				drawable = ctx.getResources().getDrawable(imageRes);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}
			return drawable;
		}

	}

}
