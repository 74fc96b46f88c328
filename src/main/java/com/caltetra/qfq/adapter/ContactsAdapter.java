/*
 * Edits a list of emergency contacts, one row per ContactsModel, with name, phone and an optional
 * work unit. setData supplies the list and a ContactsInfoBean whose passed flag decides whether
 * rows are editable. With passed equal to "1" every field is disabled and greyed. Otherwise text
 * changes go to ItemTextChangeListener, and arrow and phone-row taps go to ItemArrowClickListener,
 * each tagged with the row position. addData and removeData change the shared list and rebind
 * later rows so stored positions stay correct. setData and both listeners must be set before rows
 * are created or bound.
 */
package com.caltetra.qfq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.model.ContactsModel;
import com.caltetra.qfq.model.UserModel;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder> {

    private Context context;
    /**
     * Owned by the caller and changed in place by addData and removeData, so the caller's list
     * sees the same inserts and removals.
     */
    private List<ContactsModel> contactsModelList;
    private ItemArrowClickListener itemClickListener;
    private ItemTextChangeListener itemTextChangeListener;
    /**
     * Its passed value is read both when a holder is created and on every bind; "1" locks all
     * fields.
     */
    private UserModel.UserInfoBean.ContactsInfoBean contactsInfo;

    public void setItemArrowClickListener(ItemArrowClickListener listener){
        this.itemClickListener = listener;
    }
    public void setItemTextChangeListener(ItemTextChangeListener listener){
        this.itemTextChangeListener = listener;
    }
    public interface ItemArrowClickListener{
        void onItemArrowClickListener(List<ContactsModel> contactsModels, int position);
        void onItemPhoneClickListener(List<ContactsModel> contactsModels, int position);
    }
    public interface ItemTextChangeListener{
        void onNameTextChanged(CharSequence s, int position);
        void onPhoneTextChanged(CharSequence s, int position);
        void onWorkUnitTextChanged(CharSequence s, int position);
    }
    public void setData(List<ContactsModel> contactsModelList, UserModel.UserInfoBean.ContactsInfoBean contactsInfo){
        this.contactsModelList = contactsModelList;
        this.contactsInfo = contactsInfo;
    }
    /**
     * position must be between 0 and size, and the list must accept adds. The rows from the
     * inserted one on are rebound, so their holders report their new positions.
     */
    public void addData(ContactsModel contactsModel,int position){
        this.contactsModelList.add(position,contactsModel);
        notifyItemInserted(position);
        // Example: with 3 items, adding at 1 gives size 4, and the range (1, 3) rebinds rows 1 to
        // 3 with their new positions.
        notifyItemRangeChanged(position, contactsModelList.size() - position);
    }
    /**
     * position must be between 0 and size-1, otherwise remove throws IndexOutOfBoundsException.
     * The rows after it are rebound, so their holders report their new positions.
     */
    public void removeData(int position){
        this.contactsModelList.remove(position);
        notifyItemRemoved(position);
        // Example: with 4 items, removing at 1 gives size 3, and the range (1, 2) rebinds rows 1
        // and 2, which moved up by one.
        notifyItemRangeChanged(position, contactsModelList.size() - position);
    }
    public ContactsAdapter(Context context){
        this.context = context;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, and, unlike the other adapters shown, no layout params are set
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_contacts_view,null);
        return new ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, final int position) {
        // The TextWatchers added in the holder's constructor read this field when they fire, so
        // they report the row as last bound.
        holder.position = position;
        if(contactsModelList != null && contactsModelList.size() > 0 ){
            ContactsModel contactsModel = contactsModelList.get(position);
            // Labels are the relationship text followed by the "name" and "phone" suffixes, so
            // each row says whose details it holds.
            holder.text_name.setText(contactsModel.getRelationShip() + "姓名");
            holder.text_phone.setText(contactsModel.getRelationShip() + "电话");
            holder.text_work_unit.setText("工作单位");

            // A value of "1" shows the work unit row; a null value here would throw a
            // NullPointerException.
            if(contactsModel.getShowWOrkUnit().equals("1")){
                holder.work_unit_linear.setVisibility(View.VISIBLE);
            }else{
                holder.work_unit_linear.setVisibility(View.GONE);
            }

            // These setText calls fire the TextWatchers attached in the constructor when the row
            // is editable. Binding therefore calls itemTextChangeListener, which must already be
            // set.
            holder.name.setText(contactsModel.getName());
            holder.phone.setText(contactsModel.getPhone());
            holder.workUnit.setText(contactsModel.getWorkUnit());
            // Any value other than "1", including an empty string, leaves the row editable; equals
            // throws if passed is null.
            if (!contactsInfo.getPassed().equals("1")) {
                holder.phone.setEnabled(true);
                holder.workUnit.setEnabled(true);
                holder.name.setEnabled(true);

                holder.name.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.phone.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.workUnit.setTextColor(context.getResources().getColor(R.color.colorDefaultText));

                // The phone row is only clickable while unlocked. The listener captures this
                // bind's final position, and the range rebinds after add or remove keep it
                // current.
                holder.contact_phone_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(itemClickListener != null && contactsModelList != null && contactsModelList.size() > 0){
                            itemClickListener.onItemPhoneClickListener(contactsModelList,position);
                        }
                    }
                });

                // Replaces the arrow listener set in the constructor with one bound to this
                // position.
                holder.arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(itemClickListener != null && contactsModelList != null && contactsModelList.size() > 0){
                            itemClickListener.onItemArrowClickListener(contactsModelList,position);
                        }
                    }
                });
            } else {
                holder.phone.setEnabled(false);
                holder.name.setEnabled(false);
                holder.workUnit.setEnabled(false);

                // Locked rows use the hint colour so approved details look read-only.
                holder.name.setTextColor(context.getResources().getColor(R.color.colorHintText));
                holder.phone.setTextColor(context.getResources().getColor(R.color.colorHintText));
                holder.workUnit.setTextColor(context.getResources().getColor(R.color.colorHintText));
            }
        }
    }

    @Override
    public int getItemCount() {
        // setData must run before the RecyclerView queries the count, or this throws a
        // NullPointerException.
        return contactsModelList.size();
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        private TextView text_name;
        private TextView text_phone;
        private TextView text_work_unit;
        private EditText name;
        private TextView phone;
        private EditText workUnit;
        private ImageView arrow;
        private int position;
        private LinearLayout work_unit_linear;
        private LinearLayout contact_phone_linear;

        public ContactsViewHolder(View view) {
            super(view);
            text_name = (TextView)view.findViewById(R.id.text_name);
            text_phone = (TextView)view.findViewById(R.id.text_phone);
            text_work_unit = (TextView)view.findViewById(R.id.text_work_unit);

            name = (EditText) view.findViewById(R.id.edittext_name);
            phone = (TextView) view.findViewById(R.id.edittext_phone);
            workUnit = (EditText) view.findViewById(R.id.edittext_work_unit);
            arrow = (ImageView)view.findViewById(R.id.arrow);

            work_unit_linear = (LinearLayout)view.findViewById(R.id.work_unit_linear);
            contact_phone_linear = (LinearLayout)view.findViewById(R.id.contact_phone_linear);

            // Decided once per holder at creation, so contactsInfo from setData must exist before
            // the first row is inflated. TextWatchers are only attached when the row starts
            // unlocked.
            if (!contactsInfo.getPassed().equals("1")) {
                // 没审核过, 每项内容都可编辑
                name.setEnabled(true);
                phone.setEnabled(true);
                workUnit.setEnabled(true);
                arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(itemClickListener != null && contactsModelList != null && contactsModelList.size() > 0){
                            itemClickListener.onItemArrowClickListener(contactsModelList,position);
                        }
                    }
                });
                name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Reads the holder's position at event time, not the one from creation,
                        // because binds update it.
                        itemTextChangeListener.onNameTextChanged(charSequence,position);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                phone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Each change resets the phone text to the default colour.
                        phone.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                        itemTextChangeListener.onPhoneTextChanged(charSequence,position);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                workUnit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        itemTextChangeListener.onWorkUnitTextChanged(charSequence,position);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            } else {
                name.setEnabled(false);
                phone.setEnabled(false);
                workUnit.setEnabled(false);
            }
        }
    }
}
