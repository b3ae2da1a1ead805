/*
 * Reads every advertising row from the database and loads each row's image, from the phone or the
 * tablet column by layout mode, into an off-screen ImageView. Loaded images play in the banner
 * view as a looping frame animation. The lists urls, imgViews and times run in parallel, so index
 * i belongs to cursor row i. Each completed image load rebuilds and restarts the animation from
 * the images loaded so far. A tap on the banner finds the image on show and opens its row's url in
 * a browser, and addBanner starts the whole process.
 */
package com.example.creexhibition;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class AdvBanner {
	
	private DataBaseHelper database;
	private Cursor cursor;
	
	private Context ctx;
	private ImageView advImageView;
	/**
	 * Parallel to imgViews and times, and filled in cursor row order.
	 */
	private ArrayList<String> urls;
	private ArrayList<ImageView> imgViews;
	private ArrayList<Integer> times;
	private String current_url = "http://www.exhibition.example/";
	/**
	 * Replaced on every completed load, and the click listener reads whichever animation is the
	 * latest.
	 */
	AnimationDrawable animation;
	
	public AdvBanner(Context ctx, ImageView ad){
		this.ctx = ctx;
		advImageView = ad;
		urls = new ArrayList<String>();
		imgViews = new ArrayList<ImageView>();
		times = new ArrayList<Integer>();
	}
	
	public void addBanner(){
		setAnimation();
	}
	
	private void setAnimation(){
			
		database = new DataBaseHelper(ctx);
		database.open();
		
		cursor = database.getAllAdvertising();
			
		while(cursor.moveToNext()){
				
			urls.add(cursor.getString(cursor.getColumnIndex("url")));

			// For ImageLoader

			ImageLoader imageLoader = ImageLoader.getInstance();
			// The loader is initialised with the default configuration on each row.
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
				
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory()
    		.cacheOnDisc()
			.build();
				
			String img_url = "";

			if(!ItemListActivity.mTwoPane)	{
				img_url = cursor.getString(cursor.getColumnIndex("img"));
			} else {
				img_url = cursor.getString(cursor.getColumnIndex("img_tablet"));
			}
				
			ImageView imgView = new ImageView(ctx);
			imgViews.add(imgView);
			// The time column holds seconds as a string, for example "4" becomes 4000 ms, and a
			// non-integer value throws NumberFormatException.
			times.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("time")))*1000);
				
			// The cursor position equals the index of the view just added, because one view is
			// appended per row starting at position 0.
			imageLoader.displayImage(img_url, imgViews.get(cursor.getPosition()), options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					// Views whose image has not loaded have a null drawable and are left out. With
					// three rows, after two loads complete, the animation has two frames.
					animation = new AnimationDrawable();
					animation.setOneShot(false);
				
					for(int i = 0; i < imgViews.size(); i++){
						if(imgViews.get(i).getDrawable()!=null){
							animation.addFrame(imgViews.get(i).getDrawable(), times.get(i));
						}
					}
					
					advImageView.setImageDrawable(animation);
					advImageView.setOnClickListener(animClickListener);
					startBanner();
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
				
		}
		    // The loads finish asynchronously, but their callbacks read only the lists, so the
		    // cursor can be closed here.
		    cursor.close();
			database.closeDB();
	}
	
	private final View.OnClickListener animClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// k stays -1 if the current drawable matches no loaded image, and urls.get(-1) then
			// throws.
			int k = -1;
			
			// The animation's current frame is matched by identity against each view's drawable.
			Drawable curr = animation.getCurrent();
			for(int i = 0; i < imgViews.size(); i++){
				Drawable check = imgViews.get(i).getDrawable();
				if(check == curr){
					k = i;
					break;
				}
			}
			
			Log.v("CURR", Integer.toString(k));
			
			// The frame is found by its image view, whose index is the url's, so frames skipped for
			// images not loaded yet or failed do not shift the mapping.
			current_url = urls.get(k);
			
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,  
                    Uri.parse(current_url));  
			ctx.startActivity(browserIntent);
			
		}
	};
	
	private void startBanner(){
		// Posting to the view's queue starts the animation after the new drawable has been set.
		advImageView.post(new Runnable() {
			
			@Override
			public void run() {
				AnimationDrawable frameAnimation = (AnimationDrawable)advImageView.getDrawable();
				frameAnimation.start();
			}
		});
	}

}
