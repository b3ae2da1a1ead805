/*
 * Shows one news item from the local database. init reads the title, date, subject, content and
 * image name for an id once per retained instance, and onCreateView fills the views from those
 * fields every time the view is built. The header image and inline body images load through the
 * Universal Image Loader, and body links open a browser chooser through openBrowser. The static
 * two-pane flag of ItemListActivity picks the layout: single-pane adds its own action line, a
 * screen-sized header image and a plain TextView body, while two-pane uses FlowTextView2 with a
 * link listener. The back button pops the fragment manager's back stack.
 */
package com.example.creexhibition;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.example.creexhibition.componets.ActionLine;
import cre.exhibition.mapic2013.flowtext.FlowTextView2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class NewFragment extends Fragment {

	/**
	 * Empty defaults remain if the query returns no row.
	 */
	private String title = "", date = "", subject = "", content = "",
			image = "";
	private Button full_new_back;
	private DataBaseHelper databaseD;
	private int new_id;
	private Cursor cursor;
	private Context ctx;
	private ImageView full_new_image;
	private ImageView temp_image;
	private TextView full_new_title;

	private TextView full_new_date;

	private TextView full_new_subject;
	/**
	 * Stays false after the first view build, so a retained instance does not query the database
	 * again when its view is rebuilt.
	 */
	private boolean first = true;
	private FragmentManager fManager;
	/**
	 * Keeps a reference to every ImageView created for inline images, one per image request, in
	 * request order.
	 */
	private ArrayList<ImageView> img_list;
	/**
	 * Index into img_list of the next view to read a drawable from; it rises by one with each add,
	 * so it always points at the view just added.
	 */
	private int img_tag_count = 0;

	/**
	 * Used by the framework when it recreates the fragment; the id then comes from the arguments
	 * in onCreate.
	 */
	public NewFragment() {
		img_list = new ArrayList<ImageView>();
	}

	/**
	 * The news id is also kept in the arguments, so a fragment the framework recreates from saved
	 * state through the no-argument constructor reads it back in onCreate.
	 */
	public NewFragment(Context ctx, FragmentManager fManager, int new_id) {
		this.ctx = ctx;
		this.fManager = fManager;
		this.new_id = new_id;
		img_list = new ArrayList<ImageView>();
		Bundle args = new Bundle();
		args.putInt("new_id", new_id);
		setArguments(args);
	}

	/**
	 * Must run after the fragment is attached, since the helper is built from getActivity(); the
	 * database is opened and closed within this call.
	 */
	private void init() {
		databaseD = new DataBaseHelper(getActivity());
		databaseD.open();
		// Получение данных о новости
		cursor = databaseD.getNewById(new_id);

		// Every row is read in turn, so with several matches the values from the last row win.
		while (cursor.moveToNext()) {
			title = cursor
					.getString(cursor.getColumnIndex("title"));
			date = cursor.getString(cursor.getColumnIndex("date"));
			subject = cursor.getString(cursor
					.getColumnIndex("subject"));
			content = cursor.getString(cursor
					.getColumnIndex("content"));
			image = cursor.getString(cursor
					.getColumnIndex("image"));
		}

		cursor.close();
		databaseD.closeDB();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the constructor value so both creation paths take the id from the arguments.
		new_id = getArguments().getInt("new_id");
		// Keeping the instance across configuration changes lets the first flag and the loaded
		// fields survive, so init is skipped on recreation.
		this.setRetainInstance(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Refreshed on every view build, because a retained fragment may now be attached to a new
		// activity and manager.
		ctx = getActivity();
		fManager = getFragmentManager();

		final View rootView = inflater.inflate(R.layout.full_new, container,
				false);

		LinearLayout line = (LinearLayout) rootView
				.findViewById(R.id.actionLine_container_new);

		// In two-pane mode the hosting list activity already shows an action line in its own
		// container, so only single-pane adds one here.
		if (!ItemListActivity.mTwoPane) {
			String sel_item = getActivity().getIntent().getStringExtra(
					"item_id");
			ActionLine al = new ActionLine(true, getActivity(), getActivity(),
					getFragmentManager(), false, sel_item, 0);
			al.setLineText(getString(R.string.news));
			line.addView(al);
		}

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

		full_new_back = (Button) rootView.findViewById(R.id.full_new_back);
		full_new_back.setOnClickListener(backButtonListener);

		full_new_subject = (TextView) rootView
				.findViewById(R.id.full_new_subject);
		full_new_subject.setTypeface(ItemDetailFragment.fontsPerson[1],
				android.graphics.Typeface.BOLD);
		// Removes tags that open and close on one line, because . does not match a newline; for
		// example "<p>Hi</p>" becomes "Hi".
		subject = subject.replaceAll("<(.*?)\\>", "");
		// Removes a tag left open at the end of a line, from its "<" through the line break.
		subject = subject.replaceAll("<(.*?)\\\n", "");
		// Drops everything up to and including the first remaining ">", which removes the tail of
		// a tag split across lines.
		subject = subject.replaceFirst("(.*?)\\>", "");
		// Entities are turned into plain characters before Html.fromHtml parses what is left.
		subject = subject.replaceAll("&nbsp;", " ");
		subject = subject.replaceAll("&amp;", "&");
		full_new_subject.setText(Html.fromHtml(subject));

		if (!ItemListActivity.mTwoPane) {
			TextView full_new_content_text = (TextView) rootView
					.findViewById(R.id.full_new_content_text);
			full_new_content_text.setTypeface(ItemDetailFragment.fontsPerson[0],
					android.graphics.Typeface.BOLD);

			// Makes links in the spanned text respond to taps.
			full_new_content_text.setMovementMethod(LinkMovementMethod
					.getInstance());

			content = content.replaceAll("<br>", "");
			content = content.replaceAll("</br>", "");
			content = content.replaceAll("&nbsp;", " ");
			// Each img tag in the content is passed to ImageInTextView for its drawable.
			full_new_content_text.setText(Html.fromHtml(content,
					new ImageInTextView(), null));
		} else {

			FlowTextView2 full_new_content_text = (FlowTextView2) rootView
					.findViewById(R.id.full_new_content_text);
			content = content.replaceAll("<br>", "");
			content = content.replaceAll("</br>", "");
			content = content.replaceAll("&nbsp;", " ");
			full_new_content_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
			// FlowTextView2 takes the size in pixels; at a scaledDensity of 2.0 the 14 sp becomes
			// 28 px.
			full_new_content_text.setTextSize((int) spToPixels(getActivity(),
					14.0F));
			full_new_content_text.setColor(getResources().getColor(
					R.color.new_content));
			full_new_content_text
					.setOnLinkClickListener(new FlowTextView2.OnLinkClickListener() {

						@Override
						public void onLinkClick(String url) {
							openBrowser(getActivity(), url);
						}
					});

			Spanned sp = Html.fromHtml(content);
			full_new_content_text.setText(sp);
			full_new_content_text.invalidate();
		}

		return rootView;
	}

	/**
	 * Pops the back stack of the manager this fragment is attached to, taken again on each view.
	 */
	private final View.OnClickListener backButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			fManager.popBackStack();
		}
	};

	public static void openBrowser(Context context, String url) {
		if (!url.startsWith(HTTP) && !url.startsWith(HTTPS)) {
			url = HTTP + url;
		}

		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		context.startActivity(Intent.createChooser(browserIntent,
				"Chose browser"));
	}

	private static final String HTTP = "http://";
	private static final String HTTPS = "https://";

	/**
	 * преобразование scale-независимых пикселов в обычные
	 */
	public static float spToPixels(Context context, Float sp) {
		// scaledDensity includes the user's font scale, unlike density.
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return sp * scaledDensity;
	}

	/**
	 * Reads fixed positions of a yyyy-MM-dd style string, so "2013-06-14" becomes "14 " plus the
	 * June string plus " 2013"; the characters at 4 and 7 are skipped as separators.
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

		// The month digits must parse as an integer; any value outside 1 to 12 gives an empty
		// month name.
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
		default:
			string_month = "";
			break;
		}

		return day + " " + string_month + " " + year;
	}

	/**
	 * A zero resource id hides the view instead of showing an image.
	 */
	private void setFullNewImage(int image) {
		if (image == 0) {
			full_new_image.setVisibility(View.GONE);
		} else {
			full_new_image.setImageResource(image);
		}
	}

	/**
	 * A null bitmap hides the view.
	 */
	private void setFullNewImage(Bitmap image) {
		if (image == null) {
			full_new_image.setVisibility(View.GONE);
		} else {
			full_new_image.setImageBitmap(image);
		}
	}

	@SuppressWarnings("deprecation")
	private void setFullNewImage(String image) {

		// The literal text "null" is treated like an empty name and hides the view.
		if (image.equals("") || image.equals("null")) {
			full_new_image.setVisibility(View.GONE);

		} else {

			if (!ItemListActivity.mTwoPane) {
				// The view is sized to the full screen width and a 2.5th of its height; a
				// 1080x1920 screen gives 1080x768.
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) ctx
						.getSystemService(Context.WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(metrics);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						metrics.widthPixels,
						(int) (metrics.heightPixels / 2.5));
				full_new_image.setLayoutParams(params);
			}

			ImageLoader imageLoader = ImageLoader.getInstance();
			// The loader is given its default configuration on each call, before any image is
			// displayed.
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));

			// The no_new drawable shows while loading and when the URI is empty, and results are
			// cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.no_new)
					.showImageForEmptyUri(R.drawable.no_new).cacheInMemory()
					.cacheOnDisc().build();

			// The stored image value is used as a file name appended to a fixed server path.
			imageLoader
					.displayImage("http://www.expo-news.example/site_upload/news/"
							+ image, full_new_image, options);

		}

	}

	/**
	 * Supplies drawables for img tags while Html.fromHtml parses the body text.
	 */
	private class ImageInTextView implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {

			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.close)
					.showImageForEmptyUri(R.drawable.close).cacheInMemory()
					.cacheOnDisc().build();

			// A new view per image is the target the loader draws into; the drawable handed back
			// is whatever that view holds at this moment.
			ImageView temp = new ImageView(ctx);

			imageLoader.displayImage("http://www.expo-news.example" + source, temp, options);

			img_list.add(temp);

			Drawable d = img_list.get(img_tag_count).getDrawable();
			img_tag_count++;

			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			
			// Bounds are the intrinsic size minus 100 by 80, scaled by density; a 300x200 drawable
			// at density 2.0 gives 400x240.
			d.setBounds(0, 0, (int) ((d.getIntrinsicWidth()-100) * metrics.density),
					(int) ((d.getIntrinsicHeight()-80) * metrics.density));

			Log.v("DRAW", d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());

			return d;
		}
	}

	// Не используется
	private class ImageInTextView2 implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {
			Log.v("qwerty", source);
			Drawable drawable = null;
			// Sources starting with http are downloaded and decoded on the calling thread with a
			// fixed host prefix; any other source is looked up as a drawable resource name in this
			// package.
			if (source.startsWith("http")) {
				try {
					URL sourceURL = new URL("http://www.expo-news.example" + source);
					Log.v("qwerty1", sourceURL.toString());
					URLConnection urlConnection = sourceURL.openConnection();

					urlConnection.connect();

					InputStream inputStream = urlConnection.getInputStream();

					BufferedInputStream bufferedInputStream = new BufferedInputStream(
							inputStream);

					Bitmap bm = BitmapFactory.decodeStream(bufferedInputStream);

					drawable = new BitmapDrawable(getResources(), bm);

					// Bounds equal the decoded bitmap's pixel size.
					drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				final int resourceId = ctx.getResources().getIdentifier(source,
						"drawable", ctx.getPackageName());

				drawable = ctx.getResources().getDrawable(resourceId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}

			return drawable;
		}
	}
}
