/*
 * Shows a list of contact strings, one text row each, and passes a tapped row's text to an
 * optional listener set through setMyItemOnClickListner. The list is read in place, so if the
 * caller changes it, the adapter has to be notified for the rows to update.
 */
package com.telrera.manban.ui.me.activity.student_info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;

import java.util.ArrayList;

public class StudentContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<String> arrayList;
    private final LayoutInflater layoutInflater;

    /**
     * Null until the setter is called, and taps are ignored while it is null. Each click lambda
     * reads this field when the tap happens, so a listener set later also applies to rows that are
     * already bound.
     */
    private StudentContactAdapter.MyItemOnClickListner myItemOnClickListner;

    public StudentContactAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StudentContactAdapter.Vh vh = (Vh) holder;
        String contact         = arrayList.get(position);
        vh.tv_contact.setText(contact);

        // The listener receives the contact text itself rather than a position.
        vh.tv_contact.setOnClickListener(v -> {
            if (myItemOnClickListner != null) {
                myItemOnClickListner.onMyItemClickListner(contact);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_student_contact, parent, false);
        return new StudentContactAdapter.Vh(view);
    }

    public class Vh extends RecyclerView.ViewHolder {
        private final TextView tv_contact;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_contact = itemView.findViewById(R.id.tv_student_contact);
        }
    }

    public void setMyItemOnClickListner(StudentContactAdapter.MyItemOnClickListner myItemOnClickListner) {
        this.myItemOnClickListner = myItemOnClickListner;
    }

    /**
     * Callback for row taps: one call per tap, carrying that row's text.
     */
    public interface MyItemOnClickListner {
        void onMyItemClickListner(String contact);
    }
}
