/*
 * RecyclerView adapter that shows one address per row and passes taps and long presses to an
 * OnItemClickLitener. The server flag states decides which row is marked default until
 * setSelection is given a non-negative index. From then on only that position is marked, whatever
 * states says.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.OnItemClickLitener;

import java.util.List;
import java.util.Map;

/**
 * 收货地址列表：姓名、电话、省市区与详细地址，默认地址（states 为 "1"，或刚点选的一行）标"默认"
 */
public class AddressManageAdapter extends RecyclerView.Adapter<AddressManageAdapter.ViewHolder> {
    private Context context;
    private List<Map<String, Object>> list;
    private OnItemClickLitener onItemClickLitener;
    /**
     * -1 means no local choice has been made, so each row's own states flag decides the default
     * mark.
     */
    private int selection = -1;

    public AddressManageAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    /**
     * Rebinds every row so the old mark hides and the new one shows. A negative value returns
     * control to the states flags.
     */
    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_addressmanage, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Map<String, Object> row = list.get(position);
        holder.tv_name.setText(row.get("name").toString());
        holder.tv_phone.setText(row.get("phonenumber").toString());
        // The parts are joined by string concatenation, so a missing part appears as the text
        // null.
        holder.tv_address.setText(row.get("province") + " " + row.get("city") + " " + row.get("area") + " " + row.get("address"));
        // For example, with selection 2 only position 2 shows the mark, even if another row has
        // states "1".
        boolean isDefault = selection < 0 ? "1".equals(row.get("states")) : position == selection;
        holder.tv_default.setVisibility(isDefault ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLitener != null) {
                    // The position is read at tap time rather than captured from onBindViewHolder,
                    // because a holder can move without being rebound. It can be NO_POSITION (-1)
                    // while a layout is pending.
                    onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickLitener != null) {
                    onItemClickLitener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_phone, tv_address, tv_default;

        ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_default = (TextView) view.findViewById(R.id.tv_default);
        }
    }
}
