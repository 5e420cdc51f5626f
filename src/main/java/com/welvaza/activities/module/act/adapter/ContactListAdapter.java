/*
 * Adapts an ArrayList of ContactInfo to rows of the im_contact_item layout, showing each contact's
 * nickname and a rounded avatar. Rows are reused through a ViewHolder stored in the view tag, and
 * a null list counts as empty.
 */
package com.welvaza.activities.module.act.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.activities.ActivityResources;
import com.welvaza.model.must.im.model.ContactInfo;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    private ArrayList<ContactInfo> contacts;

    /**
     * getItem and getContact return the same value, so callers of either see the same contact or
     * null.
     */
    @Override
    public Object getItem(int i) {
        return getContact(i);
    }


    public ContactListAdapter(Context context, ArrayList<ContactInfo> contacts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * A null list gives null, while a position outside a non-null list reaches ArrayList.get,
     * which throws IndexOutOfBoundsException.
     */
    public ContactInfo getContact(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The constructor finds the three child views once for each inflated row, so later getView
     * calls only read the cached fields.
     */
    class ViewHolder {
        ImageView avatar;
        TextView nickname;
        View divider;

        public ViewHolder(View view) {
            avatar = view.findViewById(ActivityResources.ResId.image_view);
            nickname = view.findViewById(ActivityResources.ResId.name);
            divider = view.findViewById(ActivityResources.ResId.line);
        }
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // A null contentView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag.
        if (contentView == null) {
            contentView = inflater.inflate(ActivityResources.ResLayout.im_contact_item, viewGroup,false);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Only the upper bound is checked; a row whose position is at or past the end keeps its
        // previous text and image.
        if (contacts != null && contacts.size() > position) {
            ContactInfo contact = this.contacts.get(position);
            holder.nickname.setText(contact.getNickname());
            // The avatar URL is concatenated with "" so that a null URL becomes the text "null".
            // The corner radius is the x10 dimension converted by getDimensionPixelOffset to whole
            // pixels.
            ImageLoader.loadRoundedImage(context, holder.avatar, contact.getAvatarUrl() + "", ActivityResources.ResDrawable.headportrait_default_84x84, context.getResources().getDimensionPixelOffset(ActivityResources.ResDimen.x10));
        }

        return contentView;
    }

}
