/*
 * Fills the inherited styles table for the light theme with the same component keys as the dark
 * theme. The values are swapped for black text, light grey or white backgrounds and white-style
 * drawables. Each entry maps a component key to a Hashtable that holds resource ids, hex strings,
 * Booleans or style names.
 */
package clubs.zerotwo.com.miclubapp.fontedViews.style;

import clubs.zerotwo.com.miclubapp.R;

import java.util.Hashtable;

public class ClubStyleWhite extends ClubStyle {
    public ClubStyleWhite()
    {
        Hashtable<String,Object> ndrbar=new Hashtable<>();
        // The drawer entries are R resource ids for the white variants of the drawer icon and
        // colors.
        ndrbar.put("ic_drawer", R.drawable.ic_drawer_white_style);
        ndrbar.put("bcg_drawer",R.color.action_bar_color_style_white);
        ndrbar.put("divider_color_drawer",R.color.action_bar_text_style_white);
        ndrbar.put("mask_photo_user_drawer",R.color.second_color_bcg_style_white);
        styles.put("NavigationBar",ndrbar);

        Hashtable<String,Object> userName=new Hashtable<>();
        // User names and home item labels use black text, to contrast with the light backgrounds
        // below.
        userName.put("textColor","#000000");
        styles.put("UserNameTextView",userName);

        Hashtable<String,Object> clubl=new Hashtable<>();
        clubl.put("colorizable",true);
        styles.put("ClubLabel",clubl);

        Hashtable<String,Object> clublabelitem=new Hashtable<>();
        clublabelitem.put("textColor","#000000");
        styles.put("ClubLabelHomeItem",clublabelitem);

        Hashtable<String,Object> clubbutton=new Hashtable<>();
        clubbutton.put("colorizable",true);
        styles.put("ClubButton",clubbutton);

        Hashtable<String,Object> homemenuborder=new Hashtable<>();
        // This theme sets "hidden" instead of "colorizable" on the home menu border, so a reader
        // that only checks "colorizable" finds no entry for it.
        homemenuborder.put("hidden",true);
        styles.put("HomeMenuBorder",homemenuborder);

        Hashtable<String,Object> homemenuicon=new Hashtable<>();
        homemenuicon.put("colorizable",true);
        styles.put("HomeMenuIcon",homemenuicon);

        Hashtable<String,Object> clubimag=new Hashtable<>();
        clubimag.put("colorizable",true);
        styles.put("ClubImageView",clubimag);

        Hashtable<String,Object> clubsection=new Hashtable<>();
        clubsection.put("colorizable",true);
        clubsection.put("left_fade",R.drawable.left_fade_white);
        // The key is spelled "rigth_fade", the same as in the dark theme, and it points to the
        // white fade drawable.
        clubsection.put("rigth_fade",R.drawable.right_fade_white);
        clubsection.put("backgroundColor","#f2f2f2");
        // Section buttons use the "border" style here, against "rounded" in the dark theme.
        clubsection.put("buttonStyle","border");
        styles.put("SectionScrollView",clubsection);

        Hashtable<String,Object> lnllaout=new Hashtable<>();
        lnllaout.put("backgroundColor","#f2f2f2");
        styles.put("LinearLayoutMemberView",lnllaout);

        Hashtable<String,Object> menuitem=new Hashtable<>();
        menuitem.put("backgroundColor","#ffffff");
        styles.put("HomeMenuIconLayout",menuitem);

        Hashtable<String,Object> menulaout=new Hashtable<>();
        menulaout.put("backgroundColor","#ffffff");
        styles.put("HomeMenuLayout",menulaout);

        Hashtable<String,Object> memberStyle=new Hashtable<>();
        memberStyle.put("borderColor","#f2f2f2");
        styles.put("UserMemberMaskStyle",memberStyle);

        Hashtable<String,Object> headerListStyle=new Hashtable<>();
        // List headers get a mid grey, the only background in this theme that is neither white nor
        // "#f2f2f2".
        headerListStyle.put("backgroundColor","#97979c");
        styles.put("HeaderListLayout",headerListStyle);

        Hashtable<String,Object> clockStyle=new Hashtable<>();
        clockStyle.put("backgroundColor","#f2f2f2");
        styles.put("ClockLayout",clockStyle);

        Hashtable<String,Object> actionBar=new Hashtable<>();
        actionBar.put("backgroundColor","#f2f2f2");
        styles.put("ActionBarHeaderLayout",actionBar);
    }
}
