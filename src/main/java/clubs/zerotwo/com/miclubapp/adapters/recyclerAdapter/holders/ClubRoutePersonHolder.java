/*
 * Binds one route person row. It shows the person's name on a colored layout and hands presses of
 * the row's add button to the owner through OnItemListener.
 */
package clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.holders;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.routes.ClubRoutePerson;

public class ClubRoutePersonHolder extends ClubBaseHolder {
    ViewGroup parentLayout;
    TextView title1;
    View add;

    public ClubRoutePersonHolder(@NonNull View itemView) {
        super(itemView);
        parentLayout = itemView.findViewById(R.id.parentLayout);
        title1 = itemView.findViewById(R.id.title1);
        add = itemView.findViewById(R.id.button1);
    }

    public void setData(String name, final ClubRoutePerson member, final OnItemListener listener) {
        Utils.setColor(parentLayout, name);
        if (!TextUtils.isEmpty(member.name))
            title1.setText(member.name);
        // Replaced on every bind, so a recycled row adds the person it currently shows.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddMember(member);
            }
        });
    }

    /**
     * Implemented by the list's owner; it receives the route person whose add button was pressed.
     */
    public interface OnItemListener {
        void onAddMember(ClubRoutePerson member);
    }
}
