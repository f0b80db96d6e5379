/*
 * Shows users in a list, one toggle per row, and records which users to download and which to
 * release in four shared lists on APPConstants: an id list and a status list for each, kept
 * parallel so status i belongs to id i. The constructor empties those lists, so making a new
 * adapter discards earlier choices. getView draws a row and marks users assigned to the session
 * user, or already stored locally, as downloads. onClick then moves the tapped user between the
 * download and release lists. Checked state per row lives in switchState, indexed by list
 * position.
 */
package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import competent.groove.biometric.R;

import java.util.ArrayList;
import java.util.List;

import model.Users;

import sqlitedb.CRUD;
import sqlitedb.DBConstants;

import utils.APPConstants;
import utils.ObscuredSharedPreferences;
import utils.Session;

public class UserslistAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<Users> users_list;
    /**
     * Shared by getView and onClick, so it only holds whichever row was touched last.
     */
    Users rowItem;
    /**
     * Sized once from the list in the constructor; each entry is the checked state of the row at
     * that position.
     */
    private boolean[] switchState;
    private SharedPreferences prefrence;
    String user_id;
    public UserslistAdapter(Context context, List<Users> users_list)
    {
        this.users_list=users_list;
        this.context=context;
        // The array length is fixed here, so positions beyond the list's size at construction have
        // no entry.
        switchState=new boolean[users_list.size()];
        prefrence=new ObscuredSharedPreferences(context, context.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));
        // The session user's id, compared case-insensitively in getView with each user's assigned
        // value.
        user_id=Session.getFeetPortUserUserId(prefrence);

        APPConstants.DOWNLOAD_USERS_ID=new ArrayList<>();
        APPConstants.DOWNLOAD_USERS_STATUS=new ArrayList<>();
        APPConstants.RELEASE_USERS_ID=new ArrayList<>();
        APPConstants.RELEASE_USERS_STATUS=new ArrayList<>();
    }

    @Override
    public int getCount() {

        return  users_list.size();
    }

    @Override
    public Object getItem(int position) {

        return users_list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // indexOf returns the first element equal to the item, so with distinct items this is just
        // the position.
        return users_list.indexOf(getItem(position));
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.download_users_list, null);
            holder = new ViewHolder();
            holder.lock_icon= (ImageView) convertView.findViewById(R.id.private_user);
            holder.name = (TextView) convertView.findViewById(R.id.empname);
            holder.code = (TextView) convertView.findViewById(R.id.empcode);
            holder.btnCheck = (ToggleButton) convertView.findViewById(R.id.radioo_button_selection);
            // One listener, the adapter, serves every row; the row is found through the tag set on
            // each bind.
            holder.btnCheck.setOnClickListener(this);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        rowItem = (Users)getItem(position);
        holder.name.setText(rowItem.getName());
        holder.code.setText(rowItem.getCode());
        // The tag is reset on every bind because a recycled view can move to another position, and
        // onClick reads it.
        holder.btnCheck.setTag(position);
        // A recycled toggle keeps the last row's checked state, so it is set from this row's.
        holder.btnCheck.setChecked(switchState[position]);
        if (switchState[position])
        {
            holder.btnCheck.setBackgroundResource(R.drawable.tick_icon);
        } else
        {
            holder.btnCheck.setBackgroundResource(R.drawable.tick_icon_emty);
        }
        // This runs a database count on every bind, including rebinding while scrolling.
        int count=checkUserExist(rowItem.getId());
        if(user_id.equalsIgnoreCase(rowItem.getUser_assigned())||count!=0 ) {

            // A user the operator has released is not re-marked, so it stays unchecked with
            // switchState false.
            if(!APPConstants.RELEASE_USERS_ID.contains(rowItem.getId())) {

                // getView runs again on scroll, so this guard keeps a single entry per id.
                if (!APPConstants.DOWNLOAD_USERS_ID.contains(rowItem.getId())) {

                    APPConstants.DOWNLOAD_USERS_ID.add(rowItem.getId());
                    APPConstants.DOWNLOAD_USERS_STATUS.add(rowItem.getStatus());

                }
                // The gray tick overrides the background chosen from switchState, and assigned
                // flag 1 is what lets onClick move the user to the release list. switchState stays
                // false, so the first tap unchecks it. For example, an assigned user is added to
                // downloads here; one tap moves it to release; a second tap moves it back.
                holder.btnCheck.setBackgroundResource(R.drawable.tick_icon_gray);
                rowItem.setAssigned_flag(1);
                holder.btnCheck.setChecked(true);
            }
        }



        Log.d(""+getClass(),"private user ******* "+APPConstants.PRIVATE_USER+" status ******** "+rowItem.getStatus());

        // Visibility is set in both branches because a recycled row may still show the last row's
        // icon.
        if(APPConstants.PRIVATE_USER.equalsIgnoreCase(rowItem.getStatus())){

            Log.d(""+getClass()," status iff ******** "+rowItem.getStatus());
            holder.lock_icon.setVisibility(View.VISIBLE);
        }else{

            Log.d(""+getClass()," status else ******** "+rowItem.getStatus());
            holder.lock_icon.setVisibility(View.GONE);
        }
        return convertView;
    }
    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView.
        int getPosition = (Integer) v.getTag();
        rowItem = (Users)getItem(getPosition);
        // A ToggleButton flips its state before calling the click listener, so isChecked is
        // already the new state.
        if (((ToggleButton) v).isChecked())
        {
            Log.d(""+getClass(),"view selected");
            v.setBackgroundResource(R.drawable.tick_icon);
            switchState[getPosition]=true;

            // Checking a released user again takes it off the release lists.
            if(APPConstants.RELEASE_USERS_ID.contains(rowItem.getId())) {
                APPConstants.RELEASE_USERS_STATUS.remove(APPConstants.RELEASE_USERS_ID.indexOf(rowItem.getId()));
                APPConstants.RELEASE_USERS_ID.remove(rowItem.getId());
            }
            if(!APPConstants.DOWNLOAD_USERS_ID.contains(rowItem.getId())) {
                APPConstants.DOWNLOAD_USERS_ID.add(rowItem.getId());
                APPConstants.DOWNLOAD_USERS_STATUS.add(rowItem.getStatus());
            }

        }else if(!((ToggleButton) v).isChecked())
        {
            Log.d(""+getClass(),"view un selected");
            v.setBackgroundResource(R.drawable.tick_icon_emty);
            switchState[getPosition]=false;

            Log.d(""+getClass(),"rowItem.getAssigned_flag() *****  "+rowItem.getAssigned_flag());
            // Only users flagged in getView go on the release list; a user the operator checked by
            // hand is just dropped from downloads.
            if(rowItem.getAssigned_flag()==1){

                APPConstants.RELEASE_USERS_ID.add(rowItem.getId());
                APPConstants.RELEASE_USERS_STATUS.add(rowItem.getStatus());
            }


            if(APPConstants.DOWNLOAD_USERS_ID.contains(rowItem.getId())) {
                // The status is removed at the id's index, since status values repeat.
                APPConstants.DOWNLOAD_USERS_STATUS.remove(APPConstants.DOWNLOAD_USERS_ID.indexOf(rowItem.getId()));
                APPConstants.DOWNLOAD_USERS_ID.remove(rowItem.getId());
            }
        }
    }

    /**
     * Caches the row's child views so the lookups happen only when a row is inflated.
     */
    private class ViewHolder {

        ImageView lock_icon;
        TextView name;
        TextView code;
        ToggleButton btnCheck;
    }


    /*
     * this method is used to check the user is already downloaded or not
     */
    private int checkUserExist(String id) {

        // Stays 0 if anything throws, so a failed query reads as not downloaded.
        int count=0;
        try{
            CRUD instance_crud=CRUD.getInstance(context);
            // escape single quotes so the id cannot break out of the SQL literal
            String safeId = id == null ? null : id.replace("'", "''");
            // A null id is joined into the text as the word null inside the quotes.
            String whereClause=DBConstants.KEY_EMP_UID+" = "+"'"+safeId+"'";
            String query= " SELECT * FROM "+DBConstants.TABLE_USER_REGISTERATION+ " WHERE "+whereClause;
            count=instance_crud.getTotalCounts(query);

            Log.d(""+ getClass(),"checkUserExist count ******* "+count);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
