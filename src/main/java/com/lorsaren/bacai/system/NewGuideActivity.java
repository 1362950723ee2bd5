/*
 * Shows the guide as swipeable pages. Each drawable in guideImages becomes an ImageView page in
 * the ScrollViewGroup, and the PageControlView is bound to that group to track the page.
 * NewGuideScrollListener closes the screen after the last page.
 */
package com.lorsaren.bacai.system;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.PageControlView;
import com.lorsaren.bacai.ScrollViewGroup;
import com.lorsaren.xhdz.R;

public class NewGuideActivity extends ActivityInterface {
    private int[] guideImages ;  
    private PageControlView pageControl;// 分页控件
    ScrollViewGroup scrollView;// 滑动面板控件

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setSystemTitle();
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        guideImages = new int[]{R.drawable.help1, R.drawable.help2, R.drawable.help3};
        this.setSystemTitle();
        this.setContentView(R.layout.viewbegin);
        pageControl = (PageControlView)findViewById(R.id.pagecontrol);
        scrollView = (ScrollViewGroup) this.findViewById(R.id.scrollview);
        // Page order follows guideImages. Adding a drawable here adds a page and moves the point
        // at which NewGuideScrollListener ends the guide.
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(getResources().getDrawable(guideImages[i]));
            scrollView.addView(imageView);
        }
        pageControl.bindScrollView(scrollView);
        scrollView.setPageSwitchListener(new NewGuideScrollListener(this));
    }

}
