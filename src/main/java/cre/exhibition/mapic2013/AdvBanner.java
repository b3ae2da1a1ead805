/*
 * Shows advertising banners from the database in an ImageView and opens a banner's link when it is
 * tapped. addBanner loads every row's image and cycles them as a looping frame animation, while
 * addBannerPhone turns a counter into one row number and loads only that row. setAnimation keeps a
 * URL, an ImageView and a duration per row at the same index in three lists. Each finished image
 * load rebuilds the animation from the images loaded so far and starts it, and the click listener
 * reads the same lists by index.
 */
package cre.exhibition.mapic2013;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class AdvBanner {
	private ArrayList<String> urls;
	private Context ctx;
	private String current_url = "http://www.banner-host.example/";
	private ArrayList<Integer> times;
	private ArrayList<ImageView> imgViews;
	private ImageView advImageView;
	AnimationDrawable animation;
	private DataBaseHelper database;
	private Cursor cursor;
	private int pointer;

	public AdvBanner(Context ctx, ImageView advImageView) {
		this.ctx = ctx;
		this.advImageView = advImageView;
		this.urls = new ArrayList<String>();
		this.imgViews = new ArrayList<ImageView>();
		this.times = new ArrayList<Integer>();
	}

	public void addBanner() {
		// -1 selects no single banner, so setAnimation loads every row.
		pointer = -1;
		setAnimation(pointer);
	}

	public void addBannerPhone(int count) {
		pointer = countToIndexTransformation(count);
		setAnimation(pointer);
	}

	// Every five counts switch to the next of three banners (1..3); 0 maps to 3
	private int countToIndexTransformation(int count) {
		// For example, count 7 gives 7 / 5 = 1 and 1 % 3 = 1, so banner 1; count 12 gives 2; count
		// 15 gives 3 % 3 = 0, replaced by 3.
		int result = count / 5 % 3;
		if (result == 0)
			result = 3;
		return result;
	}

	private void setAnimation(int pointer) {
		database = new DataBaseHelper(ctx);
		database.open();
		cursor = database.getAllAdvertising();
		String img_url;
		while (cursor.moveToNext()) {
			urls.add(cursor.getString(cursor
					.getColumnIndex("url")));

			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc().build();

			if (!ItemListActivity.mTwoPane)
				img_url = cursor.getString(cursor
						.getColumnIndex("img"));
			else
				img_url = cursor.getString(cursor
						.getColumnIndex("img_tablet"));

			ImageView imgV = new ImageView(ctx);
			imgViews.add(imgV);
			// The time column is parsed as an integer and multiplied by 1000 for the frame
			// duration, so "4" gives 4000 ms.
			times.add(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("time"))) * 1000);

			// Cursor positions start at 0 while pointer starts at 1, so pointer 2 loads the row at
			// position 1; with -1 every row's image is loaded.
			if (cursor.getPosition() == pointer - 1 || pointer == -1)
				imageLoader.displayImage(img_url,
						imgViews.get(cursor.getPosition()), options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								animation = new AnimationDrawable();
								animation.setOneShot(false);

								// Rows whose image has not loaded have no drawable and are
								// skipped, so the frame list grows as each load completes.
								for (int i = 0; i < imgViews.size(); i++) {
									if (imgViews.get(i).getDrawable() != null)
										animation.addFrame(imgViews.get(i)
												.getDrawable(), times.get(i));
								}

								advImageView.setImageDrawable(animation);
								advImageView.setOnClickListener(animClickListener);
								startBanner();
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});

		}

		cursor.close();
		database.closeDB();
	}

	private void startBanner() {
		// Posting runs start on the view's UI thread after the new drawable has been set.
		advImageView.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable frameAnimation = (AnimationDrawable) advImageView
						.getDrawable();
				frameAnimation.start();
			}
		});
	}

	private final View.OnClickListener animClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int frame = -1;
			Drawable currentFrame = animation.getCurrent();
			// The current frame is found by object identity against each row's image, so a row whose
			// image is not loaded does not shift the rows after it.
			for (int i = 0; i < imgViews.size(); i++) {
				Drawable frame_from_anim = imgViews.get(i).getDrawable();
				if (frame_from_anim == currentFrame) {
					frame = i;
					break;
				}
			}

			// With all banners shown, the URL follows the frame now visible; with one banner
			// chosen, it is that row's URL.
			if(pointer == -1)
				current_url = urls.get(frame);
			else
				current_url = urls.get(pointer - 1);
				
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(current_url));
			ctx.startActivity(intent);
		}

	};

}
