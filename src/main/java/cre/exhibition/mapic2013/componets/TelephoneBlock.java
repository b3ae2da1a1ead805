/*
 * Shows one contact entry as a name, an address and a phone number from an inflated layout, hiding
 * empty fields and the separator dots beside them. The three setters share the isDot flag, and
 * setTelephoneTelephone reads a flag that only the other two set, so it must be called after them.
 */
package cre.exhibition.mapic2013.componets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cre.exhibition.mapic2013.ItemDetailFragment;
import cre.exhibition.mapic2013.R;

public class TelephoneBlock extends LinearLayout{

    private Context ctx;
    /**
     * Becomes true once a name or an address is non-empty; nothing resets it to false.
     */
    private boolean isDot = false;


    private TextView telephone_name, telephone_address, telephone_telephone;
    public TelephoneBlock(Context context) {
        super(context);
        ctx = context;
        initComponent();
    }

    private void initComponent(){

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.telephone_block, this);


        telephone_name = (TextView)findViewById(R.id.telephone_name);
        telephone_address = (TextView)findViewById(R.id.telephone_address);
        telephone_telephone = (TextView)findViewById(R.id.telephone_telephone);
    }

    /**
     * An empty name hides the name and its dot and shows the address dot, so that dot becomes the
     * first visible separator. A null text throws, because equals is called on it.
     */
    public void setTelephoneName(String text){
        if(text.equals("")){
            telephone_name.setVisibility(View.GONE);

            ImageView dot = (ImageView)findViewById(R.id.name_dot);
            dot.setVisibility(View.GONE);

            dot = (ImageView) findViewById(R.id.address_dot);
            dot.setVisibility(View.VISIBLE);

        } else {
            telephone_name.setText(text);
            // Reads the shared font array on ItemDetailFragment, which must be filled before this
            // runs; index 2 is used for the name and index 0 for the other fields.
            telephone_name.setTypeface(ItemDetailFragment.fontsPerson[2]);
            isDot = true;
        }
    }

    /**
     * Same rule one row down: an empty address hides itself and its dot and reveals the telephone
     * dot.
     */
    public void setTelephoneAddress(String text){
        if(text.equals("")){
            telephone_address.setVisibility(View.GONE);

            ImageView dot = (ImageView) findViewById(R.id.address_dot);
            dot.setVisibility(View.GONE);

            dot = (ImageView) findViewById(R.id.telephone_dot);
            dot.setVisibility(View.VISIBLE);

        } else {
            telephone_address.setText(text);
            telephone_address.setTypeface(ItemDetailFragment.fontsPerson[0]);
            isDot = true;
        }

    }

    /**
     * When a name or address was set, the telephone dot turns INVISIBLE, keeping its space, rather
     * than GONE. The number text is set whether or not it is empty.
     */
    public void setTelephoneTelephone(String text){
        if(isDot){
            ImageView dot = (ImageView) findViewById(R.id.telephone_dot);
            dot.setVisibility(View.INVISIBLE);
        }
        telephone_telephone.setText(text);
        telephone_telephone.setTypeface(ItemDetailFragment.fontsPerson[0]);
    }
}
