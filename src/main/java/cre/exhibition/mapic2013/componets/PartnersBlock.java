/*
 * Builds one company card for the partner list: the constructor inflates the partner_block layout
 * into this LinearLayout and caches its child views, and the public setters then fill or hide each
 * field. Tapping the card body or its stand row swaps the fragment in item_detail_container for an
 * ItemDetailFragment bound to company_id. That swap is pushed onto the back stack, and the static
 * back_page markers in ItemListActivity and ItemDetailActivity are set. The address, site, phone,
 * email and logo setters treat null, the empty string and the literal text "null" as absent and
 * hide the matching views.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cre.exhibition.mapic2013.ItemDetailActivity;
import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.R;

public class PartnersBlock extends LinearLayout {
		/**
		 * Opens company page "1". In single-pane mode the item_id argument is the extra given to
		 * the constructor; in two-pane mode it is fixed to "1". company_id, extra and fManager are
		 * read when the view is clicked, not when this field is built, so they hold the
		 * constructor's values even though this initializer runs before the constructor body.
		 */
		private final OnClickListener companyTextListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle arguments = new Bundle();
				if(!ItemListActivity.mTwoPane){
					arguments.putString("item_id", extra);
				}else{
					arguments.putString("item_id", "1");
				}
				ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage,"1",company_id);
				fragment.setArguments(arguments);
				FragmentTransaction fTrans = fManager.beginTransaction();
				fTrans.replace(R.id.item_detail_container,fragment);
				// Adding to the back stack lets Back undo the replace and show this block's page
				// again.
				fTrans.addToBackStack(null);
				fTrans.commit();
				// Both static back_page markers are set to "2" here; commit only schedules the
				// transaction, so they change before the new fragment is shown.
				ItemDetailActivity.back_page = "2";
				ItemListActivity.back_page = "2";
			}
		};
		/**
		 * Same flow as companyTextListener but for page "3", the stand view; in two-pane mode
		 * item_id is "3".
		 */
		private final OnClickListener standButtonListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle arguments = new Bundle();
				if(!ItemListActivity.mTwoPane){
					arguments.putString("item_id", extra);
				}else{
					arguments.putString("item_id", "3");
				}
				ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage,"3",company_id);
				fragment.setArguments(arguments);
				FragmentTransaction fTrans = fManager.beginTransaction();
				fTrans.replace(R.id.item_detail_container,fragment);
				// As in the company listener, Back returns to the companies page replaced here.
				fTrans.addToBackStack(null);
				fTrans.commit();
				ItemDetailActivity.back_page = "2";
				ItemListActivity.back_page = "2";
			}
		};
	
	//===========path To image============
		private final String company_path = "http://media.example/";
	
	/**
	 * Context used for string resources and for configuring the image loader.
	 */
	private Context ctx;
	private LinearLayout company_container;
	private LinearLayout company_stand_container;
	private ImageView company_logo;
	private LinearLayout company_logo_cont;
	private TextView company_name_ru;
	private TextView company_name_en;
	private TextView company_address;
	
	private TextView company_tel_text;
	private TextView company_tel_tel;
	
	private TextView company_email_text;
	private TextView company_email_email;
	
	private TextView company_site_text;
	private TextView company_site;
	
	private TextView company_stand_text;
	private TextView company_stand_number;
	
	private TextView company_members_count;
	
	/**
	 * Id of the company shown; passed to each ItemDetailFragment this block opens.
	 */
	private int company_id;
	private FragmentManager fManager;
	/**
	 * item_id argument used by both click listeners when ItemListActivity.mTwoPane is false.
	 */
	private String extra;
	
	/**
	 * fm must be the manager that owns item_detail_container, because both click listeners replace
	 * that container through it.
	 */
	public PartnersBlock(Context context,int c_id,FragmentManager fm,String extra) {
		super(context);
		ctx=context;
		company_id = c_id;
		fManager = fm;
		this.extra=extra;
		initComponent();
	}
	private void initComponent(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views as children of this block, so the
		// findViewById calls below search them.
		inflater.inflate(R.layout.partner_block, this);
		
		company_container = (LinearLayout) findViewById(R.id.company_container);
		company_container.setOnClickListener(companyTextListener);
		
		company_stand_container = (LinearLayout) findViewById(R.id.company_stand_container);
		company_stand_container.setOnClickListener(standButtonListener);
		
		company_logo_cont = (LinearLayout) findViewById(R.id.company_logo_cont);
		
		company_logo = (ImageView) findViewById(R.id.company_logo);
		
		company_name_ru = (TextView) findViewById(R.id.company_name_ru);
		company_name_en = (TextView) findViewById(R.id.company_name_en);
		
		company_address = (TextView) findViewById(R.id.company_address);
		
		company_tel_text = (TextView) findViewById(R.id.company_tel_text);
		company_tel_tel = (TextView) findViewById(R.id.company_tel_tel);
		
		company_email_text = (TextView) findViewById(R.id.company_email_text);
		company_email_email = (TextView) findViewById(R.id.company_email_email);
		
		company_site_text = (TextView) findViewById(R.id.company_site_text);
		company_site = (TextView) findViewById(R.id.company_site);
		
		company_members_count = (TextView) findViewById(R.id.company_members_count);
		
		company_stand_text = (TextView) findViewById(R.id.company_stand_text);
		company_stand_number = (TextView) findViewById(R.id.company_stand_number);
	}
	
	public void setCompanyNameRu(String name){
		company_name_ru.setText(name);
		company_name_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	/**
	 * Spanned overload: shows the formatted name alone and hides the English name view, so a later
	 * setCompanyNameEn sets text on a hidden view.
	 */
	public void setCompanyNameRu(Spanned name){
		company_name_ru.setText(name);
		company_name_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
		company_name_en.setVisibility(GONE);
	}
	
	public void setCompanyNameEn(String name){
		company_name_en.setText(name);
		company_name_en.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	public void setCompanyMembersCount(int count){
		// Prefixes the localized members label and a space, e.g. a count of 12 yields the label
		// followed by " 12".
		company_members_count.setText(ctx.getResources().getString(R.string.members)+" "+Integer.toString(count));
		company_members_count.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	public void setCompanyAddress(String address){
		// null, "" and the literal text "null" all mean no address; only the address view is
		// hidden, as it has no separate caption.
		if(address == null || address.equals("") || address.equals("null")){
			company_address.setVisibility(GONE);
		}else{
			company_address.setText(ctx.getResources().getString(R.string.address)+" "+address);
			company_address.setTypeface(ItemDetailFragment.fontsPerson[0]);
		}
		
	}
	
	public void setCompanySite(String site){
		// An absent site hides both the value and its caption, so the whole row disappears.
		if(site == null || site.equals("") || site.equals("null")){
			company_site.setVisibility(GONE);
			company_site_text.setVisibility(GONE);
		}else{
			company_site.setText(site);
			company_site.setTypeface(ItemDetailFragment.fontsPerson[0]);
			company_site_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		}
		
	}
	
	public void setCompanyPhone(String phone){
		if(phone == null || phone.equals("") || phone.equals("null")){
			company_tel_tel.setVisibility(GONE);
			company_tel_text.setVisibility(GONE);
		}else{
			company_tel_tel.setText(phone);
			company_tel_tel.setTypeface(ItemDetailFragment.fontsPerson[0]);
			company_tel_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		}
		
	}
	
	public void setCompanyEmail(String email){
		if(email == null || email.equals("") || email.equals("null")){
			company_email_email.setVisibility(GONE);
			company_email_text.setVisibility(GONE);
		}else{
			company_email_email.setText(email);
			company_email_email.setTypeface(ItemDetailFragment.fontsPerson[0]);
			company_email_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		}
		
	}
	
	/**
	 * Unlike the contact setters, only the empty string counts as absent here; name must be
	 * non-null, since equals is called on it.
	 */
	public void setCompanyStandNumber(String name){
		if(!name.equals("")){
			company_stand_number.setText(name);
			company_stand_number.setTypeface(ItemDetailFragment.fontsPerson[1]);
		}else{
			company_stand_number.setVisibility(GONE);
			company_stand_text.setVisibility(GONE);
		}
	}
	
	public void setCompanyLogo(String logoURL){
		// An absent logo hides the whole logo container rather than just the image, freeing its
		// space.
		if(logoURL!=null && !logoURL.equals("") && !logoURL.equals("null")){
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Configures the shared ImageLoader singleton with defaults for ctx before it is used.
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
			// The no_new drawable is shown while loading or for an empty URI; loaded images are
			// cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
																.showStubImage(R.drawable.no_new)
																.showImageForEmptyUri(R.drawable.no_new)
																.cacheInMemory()
																.cacheOnDisc()
																.build();
			// logoURL is appended to company_path, so callers pass only the part below that base.
			imageLoader.displayImage(company_path+logoURL, company_logo, options);
		}else{
			company_logo_cont.setVisibility(GONE);
		}
		
	}
}
