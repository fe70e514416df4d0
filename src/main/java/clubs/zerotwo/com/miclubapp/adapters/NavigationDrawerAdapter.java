/*
 * Supplies the navigation drawer rows: row 0 shows the member photo and name from ClubContext, and
 * row n shows module n-1. Row backgrounds and the photo border come from the "NavigationBar" entry
 * of the ClubStyle, while setColor pushes the club color into every ClubViewComponent of a row.
 * The constructor casts the context to an Activity implementing ClubUserChangePhotoListener, which
 * is told when the photo is tapped. The unread count appears as a badge on the module whose id is
 * "44".
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubUserChangePhotoListener;
import clubs.zerotwo.com.miclubapp.activities.NavigationDrawerFragment;
import clubs.zerotwo.com.miclubapp.fontedViews.ClubViewComponent;
import clubs.zerotwo.com.miclubapp.fontedViews.style.ClubStyle;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubAppModule;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Hashtable;
import java.util.List;

public class NavigationDrawerAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<ClubAppModule> sections;
    private DisplayImageOptions options;
    ClubStyle mStyle;
    String colorClub;
    ClubContext mContext;
    ClubUserChangePhotoListener mChangePhotoProfileListener;
    NavigationDrawerFragment.NavigationDrawerCallbacks mCallbacks;
    int notificationsNotReadedCount;
    Activity mActivity;

    public NavigationDrawerAdapter(Context context, List<ClubAppModule> sections, NavigationDrawerFragment.NavigationDrawerCallbacks callbacks, ClubStyle clubStyle, int notificationsNotReadedCount)
    {
        inflater = LayoutInflater.from(context);
        this.sections = sections;
        // Club color and member data come from the application's ClubContext, so the application
        // object must be a ClubApplication.
        ClubApplication application = (ClubApplication)context.getApplicationContext();
        mContext = application.getContext();
        colorClub = mContext.getColorApp(application);

        mStyle = clubStyle;
        this.notificationsNotReadedCount = notificationsNotReadedCount;
        mActivity = ((Activity)context);
        mChangePhotoProfileListener = (ClubUserChangePhotoListener) mActivity;

        // Photo options: a placeholder while loading, the empty-photo image for a missing URL or a
        // failed load, memory and disk caching, EXIF orientation applied, and RGB_565 decoding at
        // two bytes per pixel with no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumbail_loading)
                .showImageForEmptyUri(R.drawable.thumbail_photo_empty)
                .showImageOnFail(R.drawable.thumbail_photo_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mCallbacks = callbacks;
    }

    /**
     * Updates the badge count; the new value appears only when getView builds the rows again.
     */
    public void setCountNotificationNotReaded(int count)
    {
        notificationsNotReadedCount = count;
    }

    @Override
    public int getCount()
    {
        // One row per module plus the member header; a null module list shows no rows, not even
        // the header.
        if(sections != null)
        {
            return sections.size()+1;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than a module.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    static class ViewHolder
    {
        TextView tittle, counttext;
        CircleImageView image;
        LinearLayout countparent;
        ProgressBar progress;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;
        ViewHolder holder;
        RelativeLayout parentlayout;

        // A new row is inflated on every call and convertView is not reused, so no holder is
        // stored as a tag.
        if(position != 0)
        {
            view = inflater.inflate(R.layout.navigation_drawer_cell, parent, false);
            parentlayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
            // The style value is a color resource id, resolved to a color just below.
            int color = (Integer)mStyle.getKeyStyle("NavigationBar").get("bcg_drawer");
            // Context.getColor exists only from API 23; older versions resolve the color through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= 23)
            {
                parentlayout.setBackgroundColor(mActivity.getColor(color));
            }
            else
            {
                parentlayout.setBackgroundColor(mActivity.getResources().getColor(color));
            }
            setColor((RelativeLayout)view.findViewById(R.id.parentLayout));
            holder = new ViewHolder();
            holder.tittle = (TextView)view.findViewById(R.id.text);
            holder.countparent = (LinearLayout)view.findViewById(R.id.counttestparent);
            holder.counttext = (TextView)view.findViewById(R.id.counttest);
        }
        else
        {
            view = inflater.inflate(R.layout.navigation_drawer_first_cell, parent, false);
            parentlayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
            holder = new ViewHolder();
            holder.tittle = (TextView)view.findViewById(R.id.memberName);
            holder.image = (CircleImageView)view.findViewById(R.id.photoImage);
            holder.progress = (ProgressBar)view.findViewById(R.id.progressPhoto);
            Hashtable<String, Object> style = mStyle.getKeyStyle("NavigationBar");
            int color = (Integer)style.get("bcg_drawer");
            // A second style entry gives the border color of the round member photo.
            int colorImage = (Integer)style.get("mask_photo_user_drawer");
            if (Build.VERSION.SDK_INT >= 23)
            {
                holder.image.setBorderColor(mActivity.getColor(colorImage));
                parentlayout.setBackgroundColor(mActivity.getColor(color));
            }
            else
            {
                holder.image.setBorderColor(mActivity.getResources().getColor(colorImage));
                parentlayout.setBackgroundColor(mActivity.getResources().getColor(color));
            }
            setColor((RelativeLayout)view.findViewById(R.id.parentLayout));
        }

        if(position != 0)
        {
            ClubAppModule section = sections.get(position-1);
            // Only the module with id "44" shows the badge, and hides it when the count is 0;
            // every other module row hides it.
            if(section.id.equals("44"))
            {
                holder.countparent.setVisibility(notificationsNotReadedCount==0?View.GONE:View.VISIBLE);

                holder.counttext.setText(notificationsNotReadedCount+"");
            }
            else
            {
                holder.countparent.setVisibility(View.GONE);
            }

            // A module with no name hides its title.
            if(TextUtils.isEmpty(section.name))
            {
                holder.tittle.setVisibility(View.GONE);
            }
            else
            {
                holder.tittle.setText(section.name);
            }
        }
        else
        {
            // Without member info the header stays as inflated, with no photo, name or tap
            // handling.
            ClubMember member = mContext.getMemberInfo(null);
            if(member != null)
            {
                holder.image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(mChangePhotoProfileListener != null)
                        {
                            mChangePhotoProfileListener.onClickChangePhoto();
                        }
                    }
                });
                if(!TextUtils.isEmpty(member.photoUrl))
                {
                    // The loader fills the round image asynchronously with the options above and
                    // gets the progress bar through ClubSimpleImageLoadingListener; with no URL
                    // the progress bar is hidden at once.
                    ImageLoader.getInstance().displayImage(member.photoUrl, holder.image, options, new ClubSimpleImageLoadingListener(holder.progress));
                }
                else
                {
                    holder.progress.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(member.memberName))
                {
                    holder.tittle.setText(member.memberName);
                }
            }
        }
        return view;
    }

    /**
     * Walks the tree depth first and gives the club color to each descendant that is a
     * ClubViewComponent; the group passed in is not checked itself.
     */
    private void setColor(ViewGroup viewGroup){
        // Aqui lo que hacemos es ir obteniendo los componentes en sus vistas
        View vista = viewGroup;
        for(int i=0; i< ((ViewGroup)vista).getChildCount(); ++i) {
            View nextChild = ((ViewGroup)vista).getChildAt(i);
            if(nextChild instanceof ClubViewComponent){
                ((ClubViewComponent)nextChild).setClubColor(colorClub);
            }
            if(nextChild instanceof ViewGroup){
                setColor((ViewGroup)nextChild);
            }
        }
    }
}
