/*
 * Fills each list row from three parallel arrays (title, description and image resource) at the
 * same position, and adds a star that marks the item as a favourite. The favourite flag is stored
 * in the default shared preferences under the item's title. The star's tag mirrors that flag, so a
 * click can flip both the image and the stored value without reading preferences again.
 */
package com.prisatra.muzicapopulara2019;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] itemname;
    private final Integer[] imgid;
    private final String[] description;
    private final String type;

    /**
     * itemname goes to the superclass, so the row count follows its length. description and imgid
     * are read at the same positions and must be at least that long.
     */
    public CustomListAdapter(Activity context, String[] itemname, String[] description, Integer[] imgid, String type) {
        super(context, R.layout.row_layout, itemname);

        this.context = context;
        this.itemname = itemname;
        this.description = description;
        this.imgid = imgid;
        this.type = type;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call instead of reusing view, so each row's star is
        // rebuilt from preferences whenever the row is drawn.
        View rowView = inflater.inflate(R.layout.row_layout, null, true);

        TextView txtTitle = rowView.findViewById(R.id.item);
        ImageView imageView = rowView.findViewById(R.id.icon);
        TextView extratxt = rowView.findViewById(R.id.textView1);
        final ImageView fav = rowView.findViewById(R.id.favButton);


        txtTitle.setText(itemname[position]);

        imageView.setImageResource(imgid[position]);
        extratxt.setText(description[position]);

        // A key that was never written reads as false, so an item that was never starred shows the
        // white star.
        boolean isFav = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(itemname[position],false);

        if(!isFav){
            fav.setImageResource(R.drawable.ic_star_white);
            fav.setTag("False");
        }
        else{
            fav.setImageResource(R.drawable.ic_star_y);
            fav.setTag("True");
        }

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tag "True" writes false under the title, shows the white star and sets
                // the tag to "False"; a second click reverses it. commit notifies every listener
                // on the default preferences, such as FavFragment, which then rebuilds its list.
                String tag = (String) fav.getTag();

                if(tag.equals("True")){
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean(itemname[position],false);
                    fav.setImageResource(R.drawable.ic_star_white);
                    fav.setTag("False");
                    editor.commit();
                }
                else if(tag.equals("False")){
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean(itemname[position],true);
                    fav.setImageResource(R.drawable.ic_star_y);
                    fav.setTag("True");
                    editor.commit();

                }
            }
        });



        return rowView;
    }
}
