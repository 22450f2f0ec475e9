/*
 * Turns each URL in the list into a pager page: a PlayerFragement when the URL ends in mp4, 3gp or
 * amr, otherwise an ImageFragmeent. A null-like URL gives an ImageFragmeent with a null URL. The
 * last player page created is kept for getFragment.
 */
package com.fenberex.driveyes.adapter.mapcontent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.fragment.mapcontent.ImageFragmeent;
import com.fenberex.driveyes.fragment.mapcontent.PlayerFragement;
import com.fenberex.driveyes.library.util.DCGeneralUtil;

import java.util.List;

/**
 * 图片放大适配器
 */
public class ViewpagerAdapter extends FragmentStatePagerAdapter {

    private List<String> urlList;
    private PlayerFragement playerFragement;

    public ViewpagerAdapter(FragmentManager fm, List<String> urlList) {
        super(fm);
        this.urlList = urlList;
    }

    @Override
    public Fragment getItem(int position) {
        String url = urlList.get(position);
        DCBaseFragment baseFragmeent = null;
        if (DCGeneralUtil.isNull(url)) {
            baseFragmeent = ImageFragmeent.newInstance(null);
        } else {
            // The type comes from the last three characters, so the URL needs at least three. For
            // example, "clip.mp4" gives "mp4" and plays, while "a.jpeg" gives "peg" and "A.MP4"
            // gives "MP4", and both show as images.
            String urlEnd = url.substring(url.length() - 3, url.length());
            //播放器设置
            if (urlEnd.equals("mp4") || urlEnd.equals("3gp") || urlEnd.equals("amr")) {
                // Each player page created overwrites this field, so it holds the most recently
                // created player page, not necessarily the visible one.
                playerFragement = PlayerFragement.newInstance(url);
                baseFragmeent = playerFragement;
            } else {
                baseFragmeent = ImageFragmeent.newInstance(url);
            }
        }
        return baseFragmeent;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (urlList == null || urlList.isEmpty()) {
            count = 0;
        } else {
            count = urlList.size();
        }
        return count;
    }
    /**
     * Returns null until a player page has been created.
     */
    public PlayerFragement getFragment(){

        if (playerFragement != null){
            return playerFragement;
        }else {
            return null;
        }
    }
}
