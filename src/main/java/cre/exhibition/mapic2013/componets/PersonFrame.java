/*
 * Renders one person's card: the constructor inflates persons_fragment into this LinearLayout,
 * caches its child views and wires the click listeners, then stores the ids and applies the
 * register flag. That flag decides whether the phone and email are shown or a no_reg button is
 * offered instead. Setters fill the name, company, position, photo, stand, note count and
 * contacts. The listeners swap a new fragment into item_detail_container through fManager, add it
 * to the back stack and set both static back_page markers to "1", except no_reg, which shows
 * passwordDialog. Listeners read user_id, company_id, register and extra at click time, so
 * setUserId affects later clicks.
 */
package cre.exhibition.mapic2013.componets;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cre.exhibition.mapic2013.AddNoteFragment;
import cre.exhibition.mapic2013.ItemDetailActivity;
import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.ItemListActivity;
import cre.exhibition.mapic2013.PersonAndNoteFragment;
import cre.exhibition.mapic2013.R;

public class PersonFrame extends LinearLayout{
	//=========data==============
		boolean register=false;
		/**
		 * Person id given to AddNoteFragment and PersonAndNoteFragment; can be replaced through
		 * setUserId.
		 */
		private int user_id=0;
		/**
		 * Company whose page or stand the company and stand listeners open.
		 */
		private int company_id=0;
		
		/**
		 * Opens company page "1" for company_id; attached to both the Russian and English company
		 * text views. item_id is extra in single-pane mode and "1" in two-pane mode.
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
				fTrans.addToBackStack(null);
				fTrans.commit();
				ItemDetailActivity.back_page = "1";
				ItemListActivity.back_page = "1";
			}
		};
		/**
		 * Opens the stand page for company_id, with item_id "3" in two-pane mode and extra
		 * otherwise.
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
				// Page "3" opens the stand view of the person's company.
				ItemDetailFragment fragment = new ItemDetailFragment(ItemDetailFragment.currentPage,"3",company_id);
				fragment.setArguments(arguments);
				FragmentTransaction fTrans = fManager.beginTransaction();
				fTrans.replace(R.id.item_detail_container,fragment);
				fTrans.addToBackStack(null);
				fTrans.commit();
				ItemDetailActivity.back_page = "1";
				ItemListActivity.back_page = "1";
			}
		};
		/**
		 * Replaces the detail container with an AddNoteFragment for user_id; attached to both the
		 * note image and the note caption.
		 */
		private final OnClickListener addNoteButtonListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Fragment fragment = new AddNoteFragment(ctx,fManager,user_id);
				FragmentTransaction fTrans = fManager.beginTransaction();
				fTrans.replace(R.id.item_detail_container,fragment);
				fTrans.addToBackStack(null);
				fTrans.commit();
				ItemDetailActivity.back_page = "1";
				ItemListActivity.back_page = "1";
			}
		};
		/**
		 * Opens PersonAndNoteFragment for user_id, passing register and extra on; attached only
		 * when setPersonNoteCount gets a nonzero count.
		 */
		private final OnClickListener getNotesButtonListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Fragment fragment = new PersonAndNoteFragment(user_id,register,extra);
				FragmentTransaction fTrans = fManager.beginTransaction();
				fTrans.replace(R.id.item_detail_container,fragment);
				fTrans.addToBackStack(null);
				fTrans.commit();
				ItemDetailActivity.back_page = "1";
				ItemListActivity.back_page = "1";
			}
		};
		/**
		 * Shows passwordDialog under the tag "password_dialog"; its button is visible only when
		 * register is false.
		 */
		private final OnClickListener noRegButtonListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				passwordDialog pd = new passwordDialog(ctx);
		    	pd.show(fManager,"password_dialog");
			}
		};
		
	//===========path To image============
		private final String photo_path = "http://media.example/uploads/members/small/";
		
	/**
	 * Context for the inflater, the image loader and passwordDialog.
	 */
	private Context ctx;
	private ImageView person_photo;
	private TextView person_stand_text;
	private TextView person_stand_number;
	private ImageButton note_button;
	private Button note_count;
	private TextView person_name_ru;
	private TextView person_name_en;
	private TextView person_company_ru;
	private TextView person_company_en;
	private TextView person_position_ru;
	private TextView person_position_en;
	private TextView tel_text;
	private TextView tel_tel;
	private LinearLayout tel_container;
	private LinearLayout email_container;
	private Button no_reg;
	private TextView email_text;
	private TextView email_email;
	private TextView site;
	private LinearLayout stand_container;
	private FragmentManager fManager;
	
	/**
	 * item_id used by the company and stand listeners in single-pane mode; also passed to
	 * PersonAndNoteFragment.
	 */
	String extra;
	
	/**
	 * initComponent runs before the fields are assigned; this order works only because the
	 * listeners read the fields when clicked.
	 */
	public PersonFrame(int user,int company_id,Context context,boolean register, FragmentManager manager,String extra) {
		super(context);
		
		ctx=context;
		fManager=manager;
		initComponent();
		
		this.register=register;
		user_id=user;
		this.company_id = company_id;
		this.extra = extra;
		// Registered users see the phone number and the email block; others see only the no_reg
		// button. The tel_text caption is not toggled here.
		if(this.register){
			
			no_reg.setVisibility(GONE);
			tel_tel.setVisibility(VISIBLE);
			email_container.setVisibility(VISIBLE);
		}else{
			no_reg.setVisibility(VISIBLE);
			tel_tel.setVisibility(GONE);
			email_container.setVisibility(GONE);
		}
	}
	private void initComponent(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.persons_fragment, this);
		
		person_photo = (ImageView) findViewById(R.id.person_photo);
		
		stand_container = (LinearLayout) findViewById(R.id.stand_container);
		stand_container.setOnClickListener(standButtonListener);
		person_stand_text = (TextView) findViewById(R.id.person_stand_text);
		// Labels take fixed indices of ItemDetailFragment.fontsPerson (1 for stand and note
		// captions, 3 for contact captions), so that array must be filled before construction.
		person_stand_text.setTypeface(ItemDetailFragment.fontsPerson[1]);
		person_stand_number = (TextView) findViewById(R.id.person_stand_number);
		
		note_button = (ImageButton) findViewById(R.id.note_image);
		note_button.setOnClickListener(addNoteButtonListener);
		
		note_count = (Button) findViewById(R.id.note_count);
		
		person_name_ru = (TextView) findViewById(R.id.person_name_ru);
		person_name_en = (TextView) findViewById(R.id.person_name_en);

		person_company_ru = (TextView) findViewById(R.id.person_company_ru);
		// Both language variants of the company name open the same company page.
		person_company_ru.setOnClickListener(companyTextListener);
		person_company_en = (TextView) findViewById(R.id.person_company_en);
		person_company_en.setOnClickListener(companyTextListener);
		
		person_position_ru = (TextView) findViewById(R.id.person_position_ru);
		person_position_en = (TextView) findViewById(R.id.person_position_en);
		
		tel_container = (LinearLayout) findViewById(R.id.tel_container);
		tel_text = (TextView) findViewById(R.id.tel_text);
		tel_text.setTypeface(ItemDetailFragment.fontsPerson[3], Typeface.BOLD);
		tel_tel = (TextView) findViewById(R.id.tel_tel);
		
		email_container = (LinearLayout) findViewById(R.id.email_container);
		email_text = (TextView) findViewById(R.id.email_text);
		email_text.setTypeface(ItemDetailFragment.fontsPerson[3],Typeface.BOLD);
		email_email = (TextView) findViewById(R.id.email_email);
		
		site = (TextView) findViewById(R.id.site);
		
		no_reg = (Button) findViewById(R.id.no_reg);
		no_reg.setOnClickListener(noRegButtonListener);
		
		TextView note_text = (TextView) findViewById(R.id.note_text);
		note_text.setTypeface(ItemDetailFragment.fontsPerson[1]);
		note_text.setOnClickListener(addNoteButtonListener);
	}
	
	/**
	 * name must be non-null; an empty name hides both the stand number and its caption.
	 */
	public void setPersonStandNumber(String name){
		if(!name.equals("")){
			person_stand_number.setText(name);
			person_stand_number.setTypeface(ItemDetailFragment.fontsPerson[1]);
		}else{
			person_stand_number.setVisibility(GONE);
			person_stand_text.setVisibility(GONE);
		}
	}
	
	public void setPersonNameRu(String name){
		person_name_ru.setText(name);
		// The String overload renders bold; the Spanned overload below leaves styling to the spans
		// and also hides the English name view.
		person_name_ru.setTypeface(ItemDetailFragment.fontsPerson[0],Typeface.BOLD);
	}
	
	public void setPersonNameRu(Spanned name){
		person_name_ru.setText(name);
		person_name_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
		person_name_en.setVisibility(GONE);
	}
	
	public void setPersonNameEn(String name){
		person_name_en.setText(name);
		person_name_en.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	public void setPersonPhoto(int resourceId){
		person_photo.setImageResource(resourceId);
	}
	
	public void setPersonPhoto(Bitmap photo){
		person_photo.setImageBitmap(photo);
	}
	
	/**
	 * Unlike the partner block's logo setter, there is no absent-value check: photoURL is always
	 * appended to photo_path and loaded, with the no_person drawable shown while loading.
	 */
	public void setPersonPhoto(String photoURL) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
			DisplayImageOptions options = new DisplayImageOptions.Builder()
																.showStubImage(R.drawable.no_person)
																.showImageForEmptyUri(R.drawable.no_person)
																.cacheInMemory()
																.cacheOnDisc()
																.build();
			imageLoader.displayImage(photo_path+photoURL, person_photo, options);
		}
	
	public void setPersonCompanyRu(String company){
		person_company_ru.setText(company);
		person_company_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	/**
	 * As with the name, a Spanned company hides the English company view.
	 */
	public void setPersonCompanyRu(Spanned company){
		person_company_ru.setText(company);
		person_company_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
		person_company_en.setVisibility(GONE);
	}
	
	public void setPersonCompanyEn(String company){
		person_company_en.setText(company);
		person_company_en.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	public void setPersonPositionRu(String position){
		person_position_ru.setText(position);
		person_position_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	public void setPersonPositionRu(Spanned position){
		person_position_ru.setText(position);
		person_position_ru.setTypeface(ItemDetailFragment.fontsPerson[0]);
		person_position_en.setVisibility(GONE);
	}
	
	public void setPersonPositionEn(String position){
		person_position_en.setText(position);
		person_position_en.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
	
	/**
	 * A count of 0 makes the badge INVISIBLE, which keeps its space in the layout unlike GONE, and
	 * leaves it without a click listener; a count of 3 shows "3" and opens the notes list when
	 * tapped.
	 */
	public void setPersonNoteCount(int count){
		if(count==0){
			note_count.setVisibility(View.INVISIBLE);
		}else{
			note_count.setText(Integer.toString(count));
			note_count.setTypeface(ItemDetailFragment.fontsPerson[1]);
			note_count.setOnClickListener(getNotesButtonListener);
		}
	}
	
	/**
	 * No absent-value check here; whether tel_tel is visible was already decided by register in
	 * the constructor.
	 */
	public void setTelephone(String tel){
		tel_tel.setText(tel);
		tel_tel.setTypeface(ItemDetailFragment.fontsPerson[1]);
	}
	
	public void setEmail(String email){
		// Only the literal text "null" counts as absent; an empty string is shown as is, and email
		// must be non-null.
		if(!email.equals("null")){
			email_email.setText(email);
			email_email.setTypeface(ItemDetailFragment.fontsPerson[1]);
			// setPaintFlags sets the whole flag set to UNDERLINE_TEXT_FLAG rather than adding to
			// the existing flags.
			email_email.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		}else{
			email_email.setVisibility(GONE);
			email_text.setVisibility(GONE);
		}
		
	}
	
	public void setSite(String site){
		// Same "null" rule as setEmail; only the site view is hidden, as it has no separate
		// caption.
		if(!site.equals("null")){
			this.site.setText(site);
			this.site.setTypeface(ItemDetailFragment.fontsPerson[3]);
			this.site.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		}else{
			this.site.setVisibility(GONE);
		}
	}
	
	/**
	 * Changes the id that the note listeners use on their next click.
	 */
	public void setUserId(int id){
		user_id = id;
	}
}
