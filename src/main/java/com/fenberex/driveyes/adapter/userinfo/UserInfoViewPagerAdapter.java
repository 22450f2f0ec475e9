/*
 * Backs a four-tab user profile pager in which every page is a UserDetailsContentFragment given
 * its index and the account id. The constructor fixes the four counts used as tab titles. They
 * come from locally saved values for the logged-in account when no count list is given, and
 * otherwise from the passed list. setType picks whether titles are fixed labels or those counts.
 * Every fragment the pager instantiates is recorded by position in mScrollTabHolders as a
 * ScrollTabHolder.
 */
package com.fenberex.driveyes.adapter.userinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.fenberex.driveyes.bean.user.PhotoMediaNumInfo;
import com.fenberex.driveyes.fragment.userinfo.UserDetailsContentFragment;
import com.fenberex.driveyes.fragment.userinfo.UserTrendsContentFragment;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.widget.ScrollTabHolder;

import java.util.List;

/**
 * 功能描述 个人信息：显示不同页面的Ui
 */
public class UserInfoViewPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;//代替hashMap
    private String myPhotoNums;//我拍
    private String otherPhotoNums;//她拍
    private String attentionNums; //关注
    private String fansNums;//粉丝
    private String accountIDs;
    private Fragment fragment;
    private int Type;//判断是显示用的信息还是字段
    private List<PhotoMediaNumInfo> userContentNum;
    private int mNumFragments;

    public UserInfoViewPagerAdapter(FragmentManager fm, int numFragments,
                                    List<PhotoMediaNumInfo> photoMediaNumInfo, String accountID) {
        super(fm);
        mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        mNumFragments = numFragments;
        this.accountIDs = accountID;
        this.userContentNum = photoMediaNumInfo;

        // 当前登录用户且未传入数量信息时，使用本地保存的数量
        if (this.accountIDs.equals(QueryUserInfoUtlis.getAccountID()) &&
                DCGeneralUtil.isNull(userContentNum)) {
            this.myPhotoNums = QueryUserInfoUtlis.getMyPhotoNum();
            this.otherPhotoNums = QueryUserInfoUtlis.getOtherPhotoNum();
            this.attentionNums = QueryUserInfoUtlis.getAttentionNum();
            this.fansNums = QueryUserInfoUtlis.getFansNum();
        } else {
            // Each pass overwrites all four counts, so the list's last element supplies them, and
            // an empty list leaves them null.
            for (int i = 0; i < userContentNum.size(); i++) {
                this.myPhotoNums = userContentNum.get(i).getMyPhotoNum();
                this.otherPhotoNums = userContentNum.get(i).getOtherPhotoNum();
                this.attentionNums = userContentNum.get(i).getAttentionNum();
                this.fansNums = userContentNum.get(i).getFansNum();
            }
        }

    }

    /**
     * 判断是显示用的信息还是字段
     */
    public void setType(int type) {
        this.Type = type;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0: //My
                fragment = UserDetailsContentFragment.newInstance(0, accountIDs);
                break;
            case 1:
                fragment = UserDetailsContentFragment.newInstance(1, accountIDs);
                break;
            case 2: //Attention
                fragment = UserDetailsContentFragment.newInstance(2, accountIDs);
                break;

            case 3: //Fans
                fragment = UserDetailsContentFragment.newInstance(3, accountIDs);
                break;
        }
        // fragment also records the page created last; an index outside 0 to 3 returns whatever
        // was created before, or null.
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container,
                                  int position) {
        Object obj = super.instantiateItem(container, position);
        // Every page fragment must implement ScrollTabHolder or this cast throws. Entries are
        // keyed by position, so a page recreated by the state adapter replaces its old entry.
        mScrollTabHolders.put(position, (ScrollTabHolder) obj);
        return obj;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The cases have no break, so a Type other than 1 or 2 falls through to the throw: for
        // example Type 0 at position 1 passes cases 2 and 3 and ends in IllegalArgumentException.
        // Type 2 returns a count that may be null.
        switch (position) {
            case 0: //My
                if (Type == 1) {
                    return "相册";
                } else if (Type == 2) {
                    return myPhotoNums;
                }
            case 1: //Her
                if (Type == 1) {
                    return "她拍";
                } else if (Type == 2) {
                    return otherPhotoNums;
                }
            case 2: //Attention
                if (Type == 1) {
                    return "关注";
                } else if (Type == 2) {
                    return attentionNums;
                }
            case 3:
                if (Type == 1) {
                    return "粉丝";
                } else if (Type == 2) {
                    return fansNums;
                }
        }

        throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
    }

    /**
     * 当前缓存的SparseArray
     */
    public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
        return mScrollTabHolders;
    }

    public UserTrendsContentFragment getFragment() {
        // Returns null unless the page created last is a UserTrendsContentFragment.
        return fragment instanceof UserTrendsContentFragment ? (UserTrendsContentFragment) fragment : null;
    }

}
