/*
 * Builds one company card for a list. The constructor stores the company id, the fragment manager
 * and an extra string, then inflates partner_block into this layout and caches its views. Callers
 * fill the card through the setters, each of which either sets text and a font from
 * ItemDetailFragment.fontsPerson or hides the views when the value is missing. Tapping the card or
 * its stand row replaces the fragment in item_detail_container with a new ItemDetailFragment for
 * company_id. The card tap also adds a back-stack entry and sets the back_page static fields of
 * ItemDetailActivity and ItemListActivity.
 */
package com.example.creexhibition.componets;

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

import cre.exhibition.mapic2013.ItemDetailActivity;
import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.ItemListActivity;
import com.example.creexhibition.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PartnersBlock extends LinearLayout {

	/**
	 * Passed as the third constructor argument to each ItemDetailFragment that the click listeners
	 * create.
	 */
	private int company_id;
	/**
	 * Sent as the item_id argument only when ItemListActivity.mTwoPane is false; in two-pane mode
	 * a fixed id is sent instead.
	 */
	private String extra;

	private Context ctx;

	private TextView company_name_ru, company_name_en, company_site,
			company_site_text, company_members_count, company_tel_text,
			company_email_text, company_email_email, company_address,
			company_tel_tel, company_stand_text, company_stand_number;

	private LinearLayout company_container, company_stand_container,
			company_logo_cont;

	private ImageView company_logo;
	
	/**
	 * Prefix joined directly to the relative logo path in setCompanyLogo, with no separator added.
	 */
	private final String company_path = "http://exhibition.example/";
	
	/**
	 * Both click listeners use it to swap the detail fragment, so it must be non-null before any
	 * tap.
	 */
	private FragmentManager fManager;

	public PartnersBlock(Context context, int c_id, FragmentManager fm, String extra) {
		super(context);
		ctx = context;
		company_id = c_id;
		fManager = fm;
		this.extra = extra;
		
		// Field initialisers, including both listener fields, run after super(context) and before
		// this body, so initComponent can already attach the listeners.
		initComponent();
	}

	private void initComponent() {

		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) getContext().getSystemService(inflater);
		// With attachToRoot true the inflated layout becomes a child of this LinearLayout, so the
		// findViewById calls below search it.
		li.inflate(R.layout.partner_block, this, true);

		company_container = (LinearLayout) findViewById(R.id.company_container);
		
		// The whole card is clickable and opens the company detail; the stand row below has its
		// own listener.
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

	public void setCompanyNameRu(String name) {
		company_name_ru.setText(name);
		company_name_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	/**
	 * The Spanned overload is for a single styled name, so it hides the English line; the String
	 * overload above leaves it visible.
	 */
	public void setCompanyNameRu(Spanned name) {
		company_name_ru.setText(name);
		company_name_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
		company_name_en.setVisibility(View.GONE);
	}

	public void setCompanyNameEn(String name) {
		company_name_en.setText(name);
		company_name_en.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}

	/**
	 * Example: with count 5 the text is the members string, a space, then 5, in the font at index
	 * 1.
	 */
	public void setCompanyMembersCount(int count) {
		company_members_count.setText(ctx.getResources().getString(R.string.members)+" "
				+ Integer.toString(count));
		company_members_count.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}

	public void setCompanyAddress(String address) {
		// The literal text "null" counts as missing, as do null and the empty string; the view is
		// hidden rather than left blank.
		if (address == null || address.equals("") || address.equals("null")) {
			company_address.setVisibility(View.GONE);
		} else {
			// Example: address "Main St 1" becomes the address string, a space, then Main St 1.
			company_address.setText(ctx.getResources().getString(R.string.address)+" " + address);
			company_address.setTypeface(ItemDetailFragment.fontsPerson[0]);
		}
	}

	public void setCompanySite(String site) {
		// The label and the value are hidden together, so no label shows without a site; the phone
		// and email setters below follow the same rule.
		if (site == null || site.equals("") || site.equals("null")) {
			company_site.setVisibility(View.GONE);
			company_site_text.setVisibility(View.GONE);
		} else {
			company_site.setText(site);
			company_site.setTypeface(ItemDetailFragment.fontsPerson[0]);
			company_site_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		}
	}

	public void setCompanyPhone(String phone) {
		if (phone == null || phone.equals("") || phone.equals("null")) {
			company_tel_tel.setVisibility(View.GONE);

			company_tel_text.setVisibility(View.GONE);
		} else {
			company_tel_tel.setText(phone);
			company_tel_tel.setTypeface(ItemDetailFragment.fontsPerson[0]);
			company_tel_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		}
	}

	public void setCompanyEmail(String email) {
		if (email == null || email.equals("") || email.equals("null")) {
			company_email_email.setVisibility(View.GONE);
			company_email_text.setVisibility(View.GONE);
		} else {

			company_email_email.setText(email);
			company_email_email.setTypeface(ItemDetailFragment.fontsPerson[0]);
			company_email_text.setTypeface(ItemDetailFragment.fontsPerson[0]);
		}
	}

	public void setCompanyStandNumber(String name) {
		// Only the empty string hides the stand views; null is not checked here, so a null name
		// throws NullPointerException at equals.
		if (name.equals("")) {
			company_stand_number.setVisibility(View.GONE);
			company_stand_text.setVisibility(View.GONE);
		} else {
			company_stand_number.setText(name);
			// Only the number gets the font at index 1; the stand label keeps the font from its
			// layout.
			company_stand_number.setTypeface(ItemDetailFragment.fontsPerson[1]);
		}
	}
	
	public void setCompanyLogo(String logoURL){

		// With no logo the whole logo container is hidden, not just the image.
		if (logoURL == null || logoURL.equals("") || logoURL.equals("null")) {
			company_logo_cont.setVisibility(View.GONE);
		} else {
			// ImageLoader is a process-wide singleton, configured here with defaults for ctx
			// before it is used.
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));

			// The no_new drawable shows while loading and for an empty URI; loaded images are
			// cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.no_new)
					.showImageForEmptyUri(R.drawable.no_new).cacheInMemory()
					.cacheOnDisc().build();

			// Example: logoURL "logo.png" loads company_path followed directly by logo.png.
			imageLoader.displayImage(company_path + logoURL,
					company_logo, options);
		}
		
	}
	
	/**
	 * Single-pane mode sends the caller's extra as item_id; two-pane mode sends "1", the same
	 * value given as the second constructor argument.
	 */
	private final View.OnClickListener companyTextListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			Bundle arguments = new Bundle();
			if (!ItemListActivity.mTwoPane) {
				arguments.putString("item_id", extra);
			} else {
				arguments.putString("item_id", "1");
			}

			ItemDetailFragment fragment = new ItemDetailFragment(
					ItemDetailFragment.currentPage, "1", company_id);
			fragment.setArguments(arguments);
			FragmentTransaction transaction = fManager.beginTransaction();
			transaction.replace(R.id.item_detail_container, fragment);
			// The back-stack entry lets Back return from the company page to this list.
			transaction.addToBackStack(null);
			transaction.commit();

			// Both static back_page fields are set to "2" right after the commit call; PersonFrame
			// sets them to "1".
			ItemDetailActivity.back_page = "2";
			ItemListActivity.back_page = "2";
		}
	};
	
	/**
	 * Same flow as the card tap but with "3"; this one adds no back-stack entry and leaves
	 * back_page unchanged, so Back does not undo this replacement.
	 */
	private final View.OnClickListener standButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			Bundle arguments = new Bundle();
			if (!ItemListActivity.mTwoPane) {
				arguments.putString("item_id", extra);
			} else {
				arguments.putString("item_id", "3");
			}

			ItemDetailFragment fragment = new ItemDetailFragment(
					ItemDetailFragment.currentPage, "3", company_id);
			fragment.setArguments(arguments);

			FragmentTransaction transaction = fManager.beginTransaction();
			transaction.replace(R.id.item_detail_container, fragment);
			transaction.commit();

		}
	};
}
