/*
 * Adapts a list of function entries to a ListView, showing each entry's name in a standard
 * one-line text row.
 */
package app.com.choyokawacho.zhaochezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.com.choyokawacho.zhaochezhu.model.FunEntity;

import java.util.ArrayList;
import java.util.List;

public class FuncAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the list has no rows until setFunEntities supplies data.
     */
    private List<FunEntity> funEntities = new ArrayList<>();

    public FuncAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference and does not call notifyDataSetChanged itself.
     */
    public void setFunEntities(List<FunEntity> funEntities) {
        this.funEntities = funEntities;
    }

    @Override
    public int getCount() {
        return funEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return funEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The TextView cast holds because simple_list_item_1 has a TextView as its root, and
        // recycled views come from the same layout.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        ((TextView) view).setText(funEntities.get(i).getName());
        return view;
    }
}
