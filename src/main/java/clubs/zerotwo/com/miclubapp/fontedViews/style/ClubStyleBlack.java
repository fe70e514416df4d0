/*
 * Fills the inherited styles table for the dark theme. Each entry maps a component key to its own
 * Hashtable of attributes. The values mix drawable and color resource ids, hex color strings,
 * Boolean flags and style-name strings, so whatever reads them has to expect the type that each
 * key holds.
 */
package clubs.zerotwo.com.miclubapp.fontedViews.style;

import clubs.zerotwo.com.miclubapp.R;

import java.util.Hashtable;

public class ClubStyleBlack extends ClubStyle {
    public ClubStyleBlack()
    {
        // The drawer entries hold R resource ids, not hex strings like most other entries.
        Hashtable<String,Object> ndrbar=new Hashtable<>();
        ndrbar.put("ic_drawer", R.drawable.ic_drawer_black_style);
        ndrbar.put("bcg_drawer",R.color.action_bar_color_style_black);
        ndrbar.put("divider_color_drawer",R.color.second_color_bcg_style_black);
        ndrbar.put("mask_photo_user_drawer",R.color.main_color_bcg_style_black);
        styles.put("NavigationBar",ndrbar);

        Hashtable<String,Object> userName=new Hashtable<>();
        userName.put("textColor","#FFFFFF");
        styles.put("UserNameTextView",userName);

        Hashtable<String,Object> clubl=new Hashtable<>();
        // A "colorizable" Boolean marks a component that accepts a color; here labels, buttons,
        // borders, images and sections do.
        clubl.put("colorizable",true);
        styles.put("ClubLabel",clubl);

        Hashtable<String,Object> clublabelitem=new Hashtable<>();
        clublabelitem.put("textColor", "#FFFFFF");
        styles.put("ClubLabelHomeItem", clublabelitem);

        Hashtable<String,Object> clubbutton=new Hashtable<>();
        clubbutton.put("colorizable",true);
        styles.put("ClubButton",clubbutton);

        Hashtable<String,Object> homemenuborder=new Hashtable<>();
        homemenuborder.put("colorizable",true);
        styles.put("HomeMenuBorder",homemenuborder);

        Hashtable<String,Object> homemenuicon=new Hashtable<>();
        // Here the home menu icons are not colorizable, while the white theme sets this to true.
        homemenuicon.put("colorizable",false);
        styles.put("HomeMenuIcon",homemenuicon);

        Hashtable<String,Object> clubimag=new Hashtable<>();
        clubimag.put("colorizable",true);
        styles.put("ClubImageView",clubimag);

        Hashtable<String,Object> clubsection=new Hashtable<>();
        clubsection.put("colorizable",true);
        clubsection.put("left_fade",R.drawable.left_fade);
        // The key is spelled "rigth_fade", and a reader has to use that exact string to find the
        // right-fade drawable.
        clubsection.put("rigth_fade",R.drawable.right_fade);
        clubsection.put("backgroundColor","#1f272d");
        // The dark theme gives sections "rounded" buttons; the white theme uses "border".
        clubsection.put("buttonStyle","rounded");
        styles.put("SectionScrollView",clubsection);

        Hashtable<String,Object> lnllaout=new Hashtable<>();
        lnllaout.put("backgroundColor","#1f272d");
        styles.put("LinearLayoutMemberView",lnllaout);

        Hashtable<String,Object> menuitem=new Hashtable<>();
        menuitem.put("backgroundColor","#1f272d");
        styles.put("HomeMenuIconLayout",menuitem);

        Hashtable<String,Object> menulaout=new Hashtable<>();
        menulaout.put("backgroundColor","#283036");
        styles.put("HomeMenuLayout",menulaout);

        Hashtable<String,Object> memberStyle=new Hashtable<>();
        memberStyle.put("borderColor","#1f272d");
        styles.put("UserMemberMaskStyle",memberStyle);

        Hashtable<String,Object> headerListStyle=new Hashtable<>();
        headerListStyle.put("backgroundColor","#1f272d");
        styles.put("HeaderListLayout",headerListStyle);

        Hashtable<String,Object> clockStyle=new Hashtable<>();
        clockStyle.put("backgroundColor","#1f272d");
        styles.put("ClockLayout",clockStyle);

        Hashtable<String,Object> actionBar=new Hashtable<>();
        actionBar.put("backgroundColor","#1f272d");
        styles.put("ActionBarHeaderLayout",actionBar);
    }
}
