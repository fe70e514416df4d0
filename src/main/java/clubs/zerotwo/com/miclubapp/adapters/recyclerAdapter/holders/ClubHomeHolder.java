/*
 * Binds one home-screen module tile, which the view holds in two forms: a text card with title,
 * thumbnail and badge, and an image-only card. setData picks the form by whether the module has a
 * name and hides the other form. It then loads the module image into the chosen form's ImageView
 * with the base options and routes taps to OnItemListener. Each form uses its own image, progress
 * bar and unread badge, so each branch touches only its own set.
 */
package clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter.holders;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubAppModule;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ClubHomeHolder extends ClubBaseHolder {
    ImageView imageView;
    ImageView imageView2;
    ProgressBar progress;
    ProgressBar progress2;
    ViewGroup parentText;
    ViewGroup parentImage;
    TextView title1;
    /**
     * Badge container and count for the text form; the pair ending in 2 serves the image form.
     */
    ViewGroup counttestparent;
    TextView counttest;
    ViewGroup counttestparent2;
    TextView counttest2;

    public ClubHomeHolder(@NonNull View itemView) {
        super(itemView);
        parentText = itemView.findViewById(R.id.card_view_text);
        parentImage = itemView.findViewById(R.id.card_view_image);

        counttestparent = itemView.findViewById(R.id.counttestparent);
        counttestparent2 = itemView.findViewById(R.id.counttestparent2);
        title1 = itemView.findViewById(R.id.title1);
        counttest = itemView.findViewById(R.id.counttest);
        counttest2 = itemView.findViewById(R.id.counttest2);
        imageView = itemView.findViewById(R.id.image);
        imageView2 = itemView.findViewById(R.id.image2);
        progress = itemView.findViewById(R.id.progress);
        progress2 = itemView.findViewById(R.id.progress2);
    }


    public void setData(String color, final ClubAppModule module, final OnItemListener listener) {
        Utils.setColor(parentText, color);
        if (!TextUtils.isEmpty(module.name)) {
            //text
            parentText.setVisibility(View.VISIBLE);
            parentImage.setVisibility(View.GONE);
            title1.setText(module.name);
            if (!TextUtils.isEmpty(module.getImage()))
                ImageLoader.getInstance().displayImage(module.getImage(), imageView, options, new ClubSimpleImageLoadingListener(progress));
            else {
                // With no image URL, any pending load on this recycled view is cancelled first, so
                // an earlier binding's download cannot overwrite the empty placeholder set next.
                ImageLoader.getInstance().cancelDisplayTask(imageView);
                imageView.setImageResource(R.drawable.thumbail_empty);
                progress.setVisibility(View.GONE);
            }
            parentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHomeItemSelected(module);
                }
            });

            // Only the module whose id is "44" shows the unread badge: for example, countNotReaded
            // 3 shows "3", while 0 hides the container. Every other module hides it, so a recycled
            // row keeps no stale badge.
            if (module.id.equals("44")) {
                counttestparent.setVisibility(module.countNotReaded == 0 ? View.GONE : View.VISIBLE);
                counttest.setText(module.countNotReaded + "");

            } else {
                counttestparent.setVisibility(View.GONE);
            }
        } else {
            //image
            parentText.setVisibility(View.GONE);
            parentImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(module.getImage()))
                ImageLoader.getInstance().displayImage(module.getImage(), imageView2, options, new ClubSimpleImageLoadingListener(progress2));
            else {
                // Same cancel-then-placeholder step as the text form, applied to the image form's
                // view.
                ImageLoader.getInstance().cancelDisplayTask(imageView2);
                imageView2.setImageResource(R.drawable.thumbail_empty);
                progress2.setVisibility(View.GONE);
            }

            // The click target is the image card here because the text card is gone in this
            // branch.
            parentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHomeItemSelected(module);
                }
            });
            if (module.id.equals("44")) {
                counttestparent2.setVisibility(module.countNotReaded == 0 ? View.GONE : View.VISIBLE);
                counttest2.setText(module.countNotReaded + "");

            } else {
                counttestparent2.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Implemented by the list's owner; it receives the module of the tapped tile in either form.
     */
    public interface OnItemListener {
        void onHomeItemSelected(ClubAppModule module);
    }
}
