/*
 * Shows a name, an address and a phone number as three text lines, each with a dot image whose
 * visibility the setters adjust. An empty name or address hides that line and its dot, then makes
 * the next line's dot visible. If a name or address was set, the phone setter then makes the phone
 * dot invisible. The setters must run in the order name, address, phone, because the phone setter
 * reads the flag the first two leave behind.
 */
package com.example.creexhibition.componets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.creexhibition.ItemDetailFragment;
import com.example.creexhibition.R;

public class TelephoneBlock extends LinearLayout {

	private TextView telephone_name;
	private TextView telephone_address;
	private TextView telephone_telephone;
	private Context ctx;
	/**
	 * Becomes true once a non-empty name or address is set and is never reset.
	 */
	private boolean isDot = false;

	public TelephoneBlock(Context context) {
		super(context);
		this.ctx = context;
		initComponent();
	}

	private void initComponent() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.telephone_block, this);

		telephone_name = (TextView) findViewById(R.id.telephone_name);
		telephone_address = (TextView) findViewById(R.id.telephone_address);
		telephone_telephone = (TextView) findViewById(R.id.telephone_telephone);
	}

	/**
	 * An empty string hides the name and its dot and shows the address dot. A null argument
	 * throws, because equals is called on it.
	 */
	public void setTelephoneName(String nameOfTelephone) {
		if (nameOfTelephone.equals("")) {
			telephone_name.setVisibility(View.GONE);
			ImageView dot = (ImageView) findViewById(R.id.name_dot);
			dot.setVisibility(View.GONE);

			dot = (ImageView) findViewById(R.id.address_dot);
			dot.setVisibility(View.VISIBLE);
		} else {
			telephone_name.setText(nameOfTelephone);
			telephone_name.setTypeface(ItemDetailFragment.fontsPerson[2]);
			isDot = true;
		}
	}

	/**
	 * An empty string hides the address and its dot and turns the phone dot visible. With name "A"
	 * and address "", the phone dot is first shown here and then made invisible by the phone
	 * setter.
	 */
	public void setTelephoneAddress(String addressOfTelephone) {
		if (addressOfTelephone.equals("")) {
			telephone_address.setVisibility(View.GONE);
			ImageView dot = (ImageView) findViewById(R.id.address_dot);
			dot.setVisibility(View.GONE);

			dot = (ImageView) findViewById(R.id.telephone_dot);
			dot.setVisibility(View.VISIBLE);
		} else {
			telephone_address.setText(addressOfTelephone);
			telephone_address.setTypeface(ItemDetailFragment.fontsPerson[0]);
			isDot = true;
		}
	}

	/**
	 * INVISIBLE keeps the dot's space in the layout, unlike GONE. The text is set even when it is
	 * empty.
	 */
	public void setTelephoneTelephone(String telephoneOfTelephone) {
		if (isDot) {
			ImageView dot = (ImageView) findViewById(R.id.telephone_dot);
			dot.setVisibility(View.INVISIBLE);
		}
			telephone_telephone.setText(telephoneOfTelephone);
			telephone_telephone.setTypeface(ItemDetailFragment.fontsPerson[0]);
	}
}
