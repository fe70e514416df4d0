/*
 * Binds one registered contact row. It shows the member's name on a colored layout and reports
 * presses of the row's delete button to the owning screen through OnItemListener.
 */
package clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.holders;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

public class ClubContactRegHolder extends ClubBaseHolder {
    ViewGroup parentLayout;
    TextView title1;
    View delete;

    public ClubContactRegHolder(@NonNull View itemView) {
        super(itemView);
        parentLayout = itemView.findViewById(R.id.parentLayout);
        title1 = itemView.findViewById(R.id.title1);
        delete = itemView.findViewById(R.id.button1);
    }

    public void setData(String name, final ClubMember member, final OnItemListener listener) {
        Utils.setColor(parentLayout, name);
        if (!TextUtils.isEmpty(member.memberName))
            title1.setText(member.memberName);
        // Set on every bind, so a recycled row's button reports the member it now shows, not the
        // one it held before.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteMember(member);
            }
        });
    }

    /**
     * Implemented by the list's owner; it receives the member whose delete button was pressed.
     */
    public interface OnItemListener {
        void onDeleteMember(ClubMember member);
    }
}
