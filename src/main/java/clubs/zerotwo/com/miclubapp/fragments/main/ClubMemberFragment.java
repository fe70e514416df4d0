/*
 * Shows the logged-in member and each family member as swipeable cards in a ViewPager. Each card
 * has a photo, bar code, security photo, name, type, status, custom labels and card number.
 * onCreate first fills the pager from the member info held in mContext. It then starts
 * refreshMemberInfo, which logs in again with the stored email and password on a background thread
 * and repeats the setup. setupMemberInfo rebuilds allMembers, and a new CustomPagerAdapter reads
 * pages from that list. Background work under the id refreshMemberInfo is cancelled in both
 * onDestroy and onDetach.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.securityCard.EditSecurityCardActivity_;
import clubs.zerotwo.com.miclubapp.fontedViews.ClubCircularImageView;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_member)
public class ClubMemberFragment extends ClubBaseFragment {
    @Bean
    ClubServiceClient service;
    @ViewById
    ViewPager viewPager;
    /**
     * Pages in order: index 0 is the account member, followed by mFamilyMembers. setupMemberInfo
     * rebuilds the list, and the adapter reads its count and contents.
     */
    List<ClubMember> allMembers;
    ClubMember member;
    @ViewById
    LinearLayout parentLayout;
    @ViewById
    ImageView logoClub;

    /**
     * Returns the subclass with an empty argument bundle, so the lifecycle wiring runs.
     */
    public static ClubMemberFragment newInstance() {
        ClubMemberFragment fragment = new ClubMemberFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupMemberInfo();
        refreshMemberInfo();
    }

    @Override
    @AfterViews
    public void init() {
        super.init();

        // The base fields are assigned before setupClubInfo, so it runs with this fragment's
        // layout and logo in place.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        setupClubInfo();
    }

    @Background(id = "refreshMemberInfo")
    public void refreshMemberInfo() {
        String email = mContext.getEmailUser(getActivity());
        String password = mContext.getPwdUser(getActivity());
        // A login is attempted only when both stored credentials are non-empty. Otherwise nothing
        // is refreshed.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            try {
                // Network, timeout and server-data errors are swallowed and member keeps its
                // value. setupMemberInfo still runs and reloads from mContext.
                member = service.loginUser(getActivity(), email, password);
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
            }
            setupMemberInfo();
        }
    }

    @UiThread
    public void setupMemberInfo() {
        // isAdded stops a queued call that runs after the fragment has left its activity, when
        // getActivity would give null.
        if (isAdded()) {
            member = mContext.getMemberInfo(null);
            // A member whose mFamilyMembers is null gets no adapter, so the pager stays as it was.
            // An empty family list yields exactly one page, the member.
            if(member != null && member.mFamilyMembers != null) {
                allMembers = new ArrayList<ClubMember>();
                allMembers.add(member);
                allMembers.addAll(member.mFamilyMembers);
                // A fresh adapter each time makes the pager reread allMembers, including its new
                // size.
                viewPager.setAdapter(new CustomPagerAdapter(getActivity()));
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also interrupts a refresh that is already running, not just queued ones.
        BackgroundExecutor.cancelAll("refreshMemberInfo", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("refreshMemberInfo", true);
    }

    public class CustomPagerAdapter extends PagerAdapter {

        /**
         * Context used to inflate pages and resolve the page title string.
         */
        private Context visualContext;

        public CustomPagerAdapter(Context context) {
            visualContext = context;
        }

        /**
         * Inflates one page for allMembers.get(position), fills it from that member, adds it to
         * the container and returns the page view itself. isViewFromObject later matches that view
         * by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            LayoutInflater inflater = LayoutInflater.from(visualContext);




            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_club_member, container, false);

            LinearLayout parentLayout = (LinearLayout) layout.findViewById(R.id.parentLayout);
            setColor(parentLayout);

            LinearLayout securityCardLayout = (LinearLayout) layout.findViewById(R.id.securityCard);

            // The security card block is shown only when mContext exists and reports the security
            // photo as available.
            if(mContext != null) {
                securityCardLayout.setVisibility(!mContext.isSecurityPhotoAvalaible() ? View.GONE : View.VISIBLE);
            } else {
                securityCardLayout.setVisibility(View.GONE);
            }

            ImageView logoClub = (ImageView) layout.findViewById(R.id.logoClub);
            ClubCircularImageView photoImage = (ClubCircularImageView) layout.findViewById(R.id.photoImage);
            ImageView barCodeImage = (ImageView) layout.findViewById(R.id.barCodeImage);
            ImageView photoSecurityCard = (ImageView) layout.findViewById(R.id.photoSecurityCard);
            TextView name = (TextView) layout.findViewById(R.id.memberName);
            TextView type = (TextView) layout.findViewById(R.id.memberType);
            TextView status = (TextView) layout.findViewById(R.id.memberStatus);
            TextView labels = (TextView) layout.findViewById(R.id.memberCustomLabels);
            TextView number = (TextView) layout.findViewById(R.id.number);
            Button takePhoto = (Button) layout.findViewById(R.id.takePhoto);
            final ProgressBar progressPhoto = (ProgressBar) layout.findViewById(R.id.progressPhoto);
            final ProgressBar progressBarCode = (ProgressBar) layout.findViewById(R.id.progressBarCode);

            // Final so that the click listener opens the editor for this page's member.
            final ClubMember familyMember = allMembers.get(position);

            takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent editActivity = new Intent(getActivity(), EditSecurityCardActivity_.class);
                    // The editor receives the member id under the extra PARAM_ID_MEMBER.
                    editActivity.putExtra("PARAM_ID_MEMBER", familyMember.idMember);
                    getActivity().startActivity(editActivity);
                }
            });

            // With no photo URL no load starts, so the photo spinner is hidden at once.
            if (!TextUtils.isEmpty(familyMember.photoUrl)) {
                ImageLoader.getInstance().displayImage(familyMember.photoUrl, photoImage, options, new ClubSimpleImageLoadingListener(progressPhoto));
            } else {
                progressPhoto.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(familyMember.barCodeUrl)) {
                // When the bar code bitmap arrives, scaleImage resizes the image width. The other
                // three callbacks do nothing.
                ImageLoader.getInstance().displayImage(familyMember.barCodeUrl, barCodeImage, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        scaleImage(view);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                progressBarCode.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(familyMember.memberName)) {
                name.setText(familyMember.memberName);
            }

            if (!TextUtils.isEmpty(familyMember.labelMemberType)) {
                type.setText(familyMember.labelMemberType);
            }

            if (!TextUtils.isEmpty(urlLogo)) {
                ImageLoader.getInstance().displayImage(urlLogo, logoClub, options, null);
            }

            // The security photo drives progressBarCode, the same spinner that the bar code branch
            // hides when it has no URL.
            if (!TextUtils.isEmpty(familyMember.securityPhoto)) {
                ImageLoader.getInstance().displayImage(familyMember.securityPhoto, photoSecurityCard, options, new ClubSimpleImageLoadingListener(progressBarCode));
            } else {
                progressBarCode.setVisibility(View.GONE);
            }

            // With no state label the status view is removed instead of being left blank.
            if (!TextUtils.isEmpty(familyMember.labelUserState)) {
                status.setText(familyMember.labelUserState);
            } else {
                status.setVisibility(View.GONE);
            }

            // Each label is followed by a newline, so labels A and B give "A", newline, "B",
            // newline. A null or empty list leaves the layout's default text.
            if (familyMember.labelscustom != null && familyMember.labelscustom.size() > 0) {
                String plate = "";

                for (String tmpPlate : familyMember.labelscustom) {
                    plate += tmpPlate;
                    plate += "\n";
                }
                labels.setText(plate);
            }

            // Card number text starts with the default string. It becomes the employee string when
            // the user type equalsIgnoreCase Empleado, then the club's card type identification
            // when that is non-empty, and the member number is appended last. For example,
            // identification X and number 123 display X123.
            if(mApplication != null && mApplication.getContext() != null) {
                String strCarnet = getString(R.string.carnet_num_name);

                if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
                    strCarnet = getString(R.string.carnet_num_name_employee);
                }

                if(!TextUtils.isEmpty(mApplication.getContext().getCardTypeIdentification())){
                    strCarnet = mApplication.getContext().getCardTypeIdentification();
                }

                if (!TextUtils.isEmpty(familyMember.number)) {
                    strCarnet = strCarnet + familyMember.number;
                }

                number.setText(strCarnet);
            }

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // allMembers is read live, so the pager expects the list not to change size while this
            // adapter is in use. setupMemberInfo installs a new adapter instead.
            return allMembers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page has the same title, whatever the position.
            return visualContext.getString(R.string.title_section1);
        }
    }

    /**
     * Sets the view's width to the configured percent of the screen width. With qrSize "50" on a
     * 1080 px screen, the width becomes 540. Text that fails to parse keeps 100 percent, and an
     * empty qrSize leaves the layout untouched.
     */
    private void scaleImage(View view) {
        String qrSize = mContext.getQRSizePercent();
        if (!TextUtils.isEmpty(qrSize)) {
            double per = 100;
            try {
                per = Double.parseDouble(qrSize);
            } catch (Exception e) {

            }

            int width = getWidthScreenPx();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Multiplies before dividing, then truncates: 1080 * 33.3 / 100 = 359.64, stored as
            // 359.
            params.width = (int) ((width * per) / 100);

            view.setLayoutParams(params);
        }
    }


}
