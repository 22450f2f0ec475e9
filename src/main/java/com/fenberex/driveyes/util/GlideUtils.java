/*
 * Wraps Glide so that images load with fixed placeholder and error drawables. List-item images are
 * fitted inside the view, while head images are center-cropped, cached on disk and rounded. Each
 * public display overload turns its Fragment, Activity or Context into a RequestManager through
 * getContext, then calls a private loader. When the source is HomeActivity, requests are bound to
 * the Application instead, so they follow the application lifecycle rather than that activity's.
 */
package com.fenberex.driveyes.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;

public class GlideUtils {

    /**
     * Goes through the host activity, so the fragment must be attached; getActivity returns null
     * otherwise.
     */
    public static Context getContext(Fragment fragment) {
        return getContext(fragment.getActivity());
    }

    public static Context getContext(Activity activity) {
        if(activity instanceof HomeActivity){
            return activity.getApplication();
        }
        return activity;
    }

    /**
     * Applies the same HomeActivity rule as the Activity overload, for callers that hold only a
     * Context.
     */
    public static Context getContext(Context context) {
        Context mContext = context;
        if(context instanceof HomeActivity){
            mContext = ((Activity) context).getApplication();
        }
        return mContext;
    }

    public static RequestManager getRequestManager(Fragment fragment) {
        return Glide.with(GlideUtils.getContext(fragment));
    }

    public static RequestManager getRequestManager(Activity activity) {
        return Glide.with(GlideUtils.getContext(activity));
    }

    public static RequestManager getRequestManager(Context context) {
        return Glide.with(GlideUtils.getContext(context));
    }


////////////////////////////////// .display image url method


    public static void displayItemImage(Context context, String url, ImageView imageView) {
        displayItemImage(GlideUtils.getRequestManager(context),url, imageView);
    }

    public static void displayItemImage(Fragment fragment, String url, ImageView imageView) {
        displayItemImage(GlideUtils.getRequestManager(fragment),url, imageView);
    }

    public static void displayItemImage(Activity activity, String url, ImageView imageView) {
        displayItemImage(GlideUtils.getRequestManager(activity),url, imageView);
    }

    private static void displayItemImage(RequestManager requestManager, String url, ImageView imageView) {

        // fitCenter scales the image to fit inside the view while keeping its aspect ratio; one
        // drawable covers both loading and failure.
        requestManager.load(url)
                .placeholder(R.drawable.image)
                .error(R.drawable.image)
                .fitCenter()
                .into(imageView);

    }




//////////////////////////////////////顯示圆角的头像

    public static void displayHeadImage(Context context, String url, ImageView imageView) {
        displayHeadImage(GlideUtils.getRequestManager(context), url, imageView);
    }

    public static void displayHeadImage(Fragment fragment, String url, ImageView imageView) {
        displayHeadImage(GlideUtils.getRequestManager(fragment), url, imageView);
    }

    public static void displayHeadImage(Activity activity, String url, ImageView imageView) {
        displayHeadImage(GlideUtils.getRequestManager(activity), url, imageView);
    }

    private static void displayHeadImage(RequestManager requestManager, String url, ImageView imageView) {
        Context context = null;
        try {
            // Reads the field named context from the RequestManager by reflection; on either
            // caught exception the trace is printed and null is passed to the transform.
            context = (Context) requestManager.getClass().getDeclaredField("context")
                    .get(requestManager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // centerCrop runs before GlideRoundTransform, and DiskCacheStrategy.ALL keeps both the
        // source and the transformed result on disk.
        requestManager.load(url)
                .centerCrop()
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context, 90))
                .into(imageView);
    }

}
