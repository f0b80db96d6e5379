/*
 * Shows a list of UserRegisteration records, one row each with name, code, start time and end time
 * as text. getView inflates the row layout only when no view is passed in for reuse, and keeps the
 * four TextView lookups in a ViewHolder stored as the view's tag. A reused view then only has its
 * text replaced from the record at the requested position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import competent.groove.biometric.R;

import java.util.List;

import sqlitedb.Model.UserRegisteration;

public class AssignedusersAdapter extends BaseAdapter{
    private List<UserRegisteration> users_list;
    private Context context;

    public AssignedusersAdapter(Context context, List<UserRegisteration> users_list) {
        this.users_list= users_list;
        this.context=context;

    }

    @Override
    public int getCount() {

        return users_list.size();
    }

    @Override
    public Object getItem(int position) {
        return users_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first element equal to the one at this position, so when two equal
        // records exist, the later one reports the earlier index.
        return users_list.indexOf(getItem(position));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is nothing to reuse, so the row is inflated and its
        // lookups cached; otherwise the holder saved at first inflation is read back from the tag.
        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.assigned_users_custom_list, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView
                    .findViewById(R.id.empname);
            holder.code = (TextView) convertView
                    .findViewById(R.id.empcode);
            holder.in_time = (TextView) convertView
                    .findViewById(R.id.timeIn);
            holder.out_time = (TextView) convertView
                    .findViewById(R.id.timeOut);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        UserRegisteration rowItem = (UserRegisteration) getItem(position);

        holder.name.setText(rowItem.getEmp_name());
        holder.code.setText(rowItem.getEmp_code());
        holder.in_time.setText(rowItem.getTime_start());
        holder.out_time.setText(rowItem.getTime_end());


        return convertView;


    }

    /**
     * Holds the four view lookups for one row, attached to that row as its tag.
     */
    private class ViewHolder {
        TextView name, code, in_time, out_time;
    }
}
