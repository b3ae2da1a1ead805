/*
 * Builds one person card. The constructor inflates persons_fragment, caches its views and wires
 * the click listeners, then stores the ids and extra string and shows either the contact views or
 * the no_reg button depending on register. Callers fill the card through the setters, which set
 * text and a font from ItemDetailFragment.fontsPerson, hide views for missing values, or load a
 * remote photo. Each tap except no_reg replaces the fragment in item_detail_container through
 * fManager, adds a back-stack entry and sets the back_page static fields of ItemDetailActivity and
 * ItemListActivity to "1". The company and stand rows open an ItemDetailFragment for company_id.
 * The note icon and its text open AddNoteFragment, the note count opens PersonAndNoteFragment, and
 * no_reg shows a passwordDialog.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.creexhibition.AddNoteFragment;
import cre.exhibition.mapic2013.ItemDetailActivity;
import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.ItemListActivity;
import com.example.creexhibition.PersonAndNoteFragment;
import com.example.creexhibition.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PersonFrame extends LinearLayout {

	private ImageView person_photo;
	private LinearLayout stand_container, tel_container, email_container;
	private TextView person_stand_number, person_stand_text, person_name_ru,
			person_name_en, person_company_ru, person_company_en,
			person_position_ru, person_position_en;
	/**
	 * Fixed at construction; also passed to PersonAndNoteFragment when the note count is tapped.
	 */
	boolean register = false;
	/**
	 * Read at click time by both note listeners, so a later setUserId changes which person a tap
	 * opens.
	 */
	private int user_id = 0;
	private int company_id = 0;
	/**
	 * Sent as item_id only in single-pane mode, and always passed on to PersonAndNoteFragment.
	 */
	String extra;

	
	private FragmentManager fManager;
	
	private Button note_count, no_reg;
	private ImageButton note_button;
	
	private TextView site, tel_text, tel_tel, email_text, email_email;

	private Context ctx;

	/**
	 * Prefix joined directly to the photo path in setPersonPhoto(String).
	 */
	private final String photo_path = "http://exhibition.example/uploads/members/small/";

	public PersonFrame(int user, int company_id, Context context, boolean register, FragmentManager manager, String extra) {
		super(context);
		ctx = context;

		fManager = manager;
		
		// initComponent has to run before the register branch below, which dereferences no_reg,
		// tel_tel and email_container.
		initComponent();
		this.register = register;

		user_id = user;

		this.company_id = company_id;
		
		this.extra = extra;
		
		// Unregistered viewers see the no_reg button in place of the phone number and the email
		// row; tel_text and tel_container stay visible either way.
		if (this.register) {
			no_reg.setVisibility(View.GONE);
			tel_tel.setVisibility(View.VISIBLE);
			email_container.setVisibility(View.VISIBLE);
		} else {
			no_reg.setVisibility(View.VISIBLE);
			tel_tel.setVisibility(View.GONE);
			email_container.setVisibility(View.GONE);
		}
	}

	private void initComponent() {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) getContext().getSystemService(inflater);
		li.inflate(R.layout.persons_fragment, this, true);

		person_photo = (ImageView) findViewById(R.id.person_photo);

		stand_container = (LinearLayout) findViewById(R.id.stand_container);
		// The listener fields are initialised before the constructor body runs, so they are
		// already non-null here.
		stand_container.setOnClickListener(standButtonListener);

		person_stand_text = (TextView) findViewById(R.id.person_stand_text);
		person_stand_text.setTypeface(ItemDetailFragment.fontsPerson[1]);

		person_stand_number = (TextView) findViewById(R.id.person_stand_number);

		note_button = (ImageButton) findViewById(R.id.note_image);
		note_button.setOnClickListener(addNoteButtonListener);
		
		note_count = (Button) findViewById(R.id.note_count);

		person_name_ru = (TextView) findViewById(R.id.person_name_ru);
		person_name_en = (TextView) findViewById(R.id.person_name_en);
		person_company_ru = (TextView) findViewById(R.id.person_company_ru);
		person_company_ru.setOnClickListener(companyTextListener);
		person_company_en = (TextView) findViewById(R.id.person_company_en);
		person_company_en.setOnClickListener(companyTextListener);

		person_position_ru = (TextView) findViewById(R.id.person_position_ru);
		person_position_en = (TextView) findViewById(R.id.person_position_en);

		tel_container = (LinearLayout) findViewById(R.id.tel_container);
		tel_text = (TextView) findViewById(R.id.tel_text);
		// Typeface.BOLD is applied on top of the font at index 3 for both contact labels.
		tel_text.setTypeface(ItemDetailFragment.fontsPerson[3], Typeface.BOLD);
		tel_tel = (TextView) findViewById(R.id.tel_tel);
		
		email_container = (LinearLayout) findViewById(R.id.email_container);
		email_text = (TextView) findViewById(R.id.email_text);
		email_text.setTypeface(ItemDetailFragment.fontsPerson[3], Typeface.BOLD);
		email_email = (TextView) findViewById(R.id.email_email);
		
		site = (TextView) findViewById(R.id.site);

		no_reg = (Button) findViewById(R.id.no_reg);
		no_reg.setOnClickListener(noRegButtonListener);

		TextView t = (TextView)findViewById(R.id.note_text);
		t.setTypeface(ItemDetailFragment.fontsPerson[1]);
		// Both the note image button and this note_text label open the add-note screen.
		t.setOnClickListener(addNoteButtonListener);
	}

	public void setPersonStandNumber(String name) {
		// Only the empty string hides the stand views; a null name throws NullPointerException at
		// equals.
		if (name.equals("")) {
			person_stand_number.setVisibility(View.GONE);
			person_stand_text.setVisibility(View.GONE);
		} else {
			person_stand_number.setText(name);
			person_stand_number.setTypeface(ItemDetailFragment.fontsPerson[1]);
		}
	}

	public void setPersonNameRu(String name) {
		person_name_ru.setText(name);
		// This overload adds bold; the Spanned overload below uses the plain font and hides the
		// English name instead.
		person_name_ru.setTypeface(ItemDetailFragment.fontsPerson[0], Typeface.BOLD);
	}

	public void setPersonNameRu(Spanned name) {
		person_name_ru.setText(name);
		person_name_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
		person_name_en.setVisibility(View.GONE);
	}
	
	public void setPersonNameEn(String name) {
		person_name_en.setText(name);
		person_name_en.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}

	public void setPersonPhoto(int resourceId) {
		person_photo.setImageResource(resourceId);
	}
	
	public void setPersonPhoto(Bitmap photo){
		person_photo.setImageBitmap(photo);
	}

	/**
	 * No empty check is made, so any value is appended to photo_path; no_person shows while
	 * loading and for an empty URI, and results are cached in memory and on disk.
	 */
	public void setPersonPhoto(String photoURL) {

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_person)
				.showImageForEmptyUri(R.drawable.no_person).cacheInMemory()
				.cacheOnDisc().build();

		imageLoader.displayImage(photo_path + photoURL, person_photo,
				options);
	}

	public void setPersonCompanyRu(String company) {
		person_company_ru.setText(company);
		person_company_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	public void setPersonCompanyRu(Spanned company) {
		person_company_ru.setText(company);
		person_company_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
		person_company_en.setVisibility(View.GONE);
	}

	public void setPersonCompanyEn(String company) {
		person_company_en.setText(company);
		person_company_en.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}

	public void setPersonPositionRu(String position) {
		person_position_ru.setText(position);
		person_position_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}

	public void setPersonPositionRu(Spanned position) {
		person_position_ru.setText(position);
		person_position_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
		
		person_position_en.setVisibility(View.GONE);
	}
	
	public void setPersonPositionEn(String position) {
		person_position_en.setText(position);
		person_position_en.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}

	public void setPersonNoteCount(int count) {

		// Zero hides the count with INVISIBLE, which keeps its space in the layout. A nonzero
		// count also becomes clickable: for example, count 3 shows "3" and a tap opens
		// PersonAndNoteFragment.
		if (count == 0) {
			note_count.setVisibility(View.INVISIBLE);
		} else {
			note_count.setText(Integer.toString(count));
			note_count.setTypeface(ItemDetailFragment.fontsPerson[1]);
			note_count.setOnClickListener(getNotesButtonListener);
		}
		
	}

	/**
	 * No empty check here; whether tel_tel is visible at all was settled in the constructor by
	 * register.
	 */
	public void setTelephone(String tel){
		tel_tel.setText(tel);
		tel_tel.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	public void setEmail(String email){
		// Only the literal "null" hides the address and its label; an empty string is still shown,
		// and a null argument throws NullPointerException at equals.
		if (!email.equals("null")) {
			email_email.setText(email);
			email_email.setTypeface(ItemDetailFragment.fontsPerson[1]);
			email_email.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		} else {
			email_email.setVisibility(TextView.GONE);

			email_text.setVisibility(TextView.GONE);
		}
	}
	
	public void setSite(String site){
		// Only the literal "null" hides the site view; a null argument throws NullPointerException
		// at equals.
		if (!site.equals("null")) {
			this.site.setText(site);
			this.site.setTypeface(ItemDetailFragment.fontsPerson[3]);
			this.site.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		} else {
			this.site.setVisibility(TextView.GONE);
		}
	}
	
	/**
	 * Replaces the id given to the constructor; the note listeners read it at click time.
	 */
	public void setUserId(int id) {
		this.user_id = id;
	}
	
	/**
	 * Single-pane mode sends extra as item_id, two-pane mode sends "1", the same value given as
	 * the second constructor argument.
	 */
	private final View.OnClickListener companyTextListener = new OnClickListener() {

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
			transaction.addToBackStack(null);
			transaction.commit();

			ItemDetailActivity.back_page = "1";
			ItemListActivity.back_page = "1";
			
		}
	};
	
	/**
	 * Same flow as the company tap but with "3"; unlike PartnersBlock's stand tap, this one is
	 * added to the back stack and sets back_page.
	 */
	private final View.OnClickListener standButtonListener = new OnClickListener() {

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
			transaction.addToBackStack(null);
			transaction.commit();

			ItemDetailActivity.back_page = "1";
			ItemListActivity.back_page = "1";
			
		}
	};

	private final View.OnClickListener addNoteButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// AddNoteFragment receives the context, the manager and the user_id current at tap
			// time.
			Fragment noteFragment = new AddNoteFragment(ctx, fManager, user_id);

			FragmentTransaction transaction = fManager.beginTransaction();
			transaction.replace(R.id.item_detail_container, noteFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			
			ItemDetailActivity.back_page = "1";
			ItemListActivity.back_page = "1";
		}
	};

	private final View.OnClickListener getNotesButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// This listener is attached only by setPersonNoteCount with a nonzero count.
			Fragment noteFragment = new PersonAndNoteFragment(user_id,
					register, extra);

			FragmentTransaction transaction = fManager.beginTransaction();
			transaction.replace(R.id.item_detail_container, noteFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			
			ItemDetailActivity.back_page = "1";
			ItemListActivity.back_page = "1";
		}
	};

	private final View.OnClickListener noRegButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Shown through fManager with the tag password_dialog; no fragment in
			// item_detail_container is replaced and back_page is left unchanged.
			passwordDialog pd = new passwordDialog(ctx);
			pd.show(fManager, "password_dialog");

		}
	};
}
