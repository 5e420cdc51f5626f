/*
 * Binds AddressInfo rows into a list and passes each row's edit, delete and set-default taps to a
 * listener supplied by the hosting screen. The integer mode chosen at construction picks both the
 * row layout and how bindView marks a row. Mode 1 shows a default toggle icon and a delete
 * control. Mode 12820 highlights the row whose hasSelected flag is set, and modes 0 and 2
 * highlight the default row.
 */
package com.welvaza.must.address.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.owner.model.AddressInfo;

import java.util.List;

public class AddressAdapter extends CommonListAdapter<AddressInfo> {

    private OnAddressActionListener listener;
    private Context context;
    /**
     * Fixed for the adapter's life; each bindView branch looks up views by id in the row inflated
     * for the layout this value picked in the constructor.
     */
    private int mode;

    public AddressAdapter(Context context, List<AddressInfo> list,
                          OnAddressActionListener listener, int mode) {
        // Only mode 1 gets the management layout; every other value, including 0, 2 and 12820,
        // shares the selection layout.
        super(context, list, mode == 1 ? com.welvaza.must.R.layout.owner_address_list_item : com.welvaza.must.R.layout.owner_selecte_address_list_item);
        this.listener = listener;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void bindView(ViewHolder holder, final AddressInfo address) {

        holder.setText(com.welvaza.must.R.id.name, address.addressInfo);
        String userName = address.consignee;
        // Names longer than four characters are cut: a six-character name keeps its first four
        // characters followed by "...", while a four-character name is shown whole.
        if (userName.length() > 4) {
            userName = userName.substring(0, 4) + "...";
        }
        holder.setText(com.welvaza.must.R.id.user_name, userName);
        TextView tvName = (TextView) holder.findView(com.welvaza.must.R.id.user_name);
        TextView tvPhone = (TextView) holder.findView(com.welvaza.must.R.id.phone);
        // Both colours are reset to gray1 before any branch may switch them to the theme colour,
        // so a reused row holder does not keep the highlight of a row bound to it earlier.
        tvName.setTextColor(context.getResources().getColor(com.welvaza.must.R.color.gray1));
        tvPhone.setTextColor(context.getResources().getColor(com.welvaza.must.R.color.gray1));
        holder.setText(com.welvaza.must.R.id.phone, address.consigneePhone);
        if (mode == 1) {
            TextView tvDefault = (TextView) holder.findView(com.welvaza.must.R.id.default_address);
            // isDefault is compared with 1; any other value shows the unselected icon.
            Drawable drawable = address.isDefault == 1 ? context.getResources().getDrawable(com.welvaza.must.R.drawable.btn_list_select) :
                    context.getResources().getDrawable(com.welvaza.must.R.drawable.btn_list_select_nor);
            if (drawable != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first; otherwise the icon would have no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvDefault.setCompoundDrawables(drawable, null, null, null);
            }
            // New listeners are attached on every bind and capture this row's address, replacing
            // whatever a reused view held; a null listener makes the tap do nothing.
            tvDefault.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSetDefault(address);
                    }
                }
            });
            holder.findView(com.welvaza.must.R.id.delete_address).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(address);
                    }
                }
            });
        } else if (mode == 12820) {
            holder.findView(com.welvaza.must.R.id.default_address).setVisibility(address.isDefault == 1 ? View.VISIBLE : View.GONE);
            holder.findView(com.welvaza.must.R.id.iv_selected).setVisibility(address.hasSelected ? View.VISIBLE : View.GONE);
            // For a selected row iv_selected1 becomes INVISIBLE rather than GONE, so it keeps its
            // space in the layout while staying hidden.
            holder.findView(com.welvaza.must.R.id.iv_selected1).setVisibility(address.hasSelected ? View.INVISIBLE : View.GONE);
            if (address.hasSelected) {
                tvName.setTextColor(context.getResources().getColor(com.welvaza.must.R.color.color_theme));
                tvPhone.setTextColor(context.getResources().getColor(com.welvaza.must.R.color.color_theme));
            }
        } else if (mode == 0 || mode == 2) {
            // Same display as mode 12820, but keyed on isDefault rather than hasSelected, so the
            // default address is the highlighted one.
            holder.findView(com.welvaza.must.R.id.default_address).setVisibility(address.isDefault == 1 ? View.VISIBLE : View.GONE);
            holder.findView(com.welvaza.must.R.id.iv_selected).setVisibility(address.isDefault == 1 ? View.VISIBLE : View.GONE);
            holder.findView(com.welvaza.must.R.id.iv_selected1).setVisibility(address.isDefault == 1 ? View.INVISIBLE : View.GONE);
            if (address.isDefault == 1) {
                tvName.setTextColor(context.getResources().getColor(com.welvaza.must.R.color.color_theme));
                tvPhone.setTextColor(context.getResources().getColor(com.welvaza.must.R.color.color_theme));
            }
        }

        // Edit is wired in every mode, including values matched by none of the branches above.
        holder.findView(com.welvaza.must.R.id.edit_address).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(address);
                }
            }
        });
    }

    /**
     * Implemented by the hosting screen; each callback receives the bound AddressInfo of the
     * tapped row.
     */
    public interface OnAddressActionListener {
        void onEdit(AddressInfo info);

        void onDelete(AddressInfo info);

        void onSetDefault(AddressInfo info);
    }

}
