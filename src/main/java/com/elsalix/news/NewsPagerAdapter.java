/*
 * Serves the activity's fragment list to the ViewPager, using each fragment's root view as the
 * page key. Creating the adapter installs it on the pager at once.
 */
package com.elsalix.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class NewsPagerAdapter extends PagerAdapter{

	private int index=0;
	private List items;
	private FragmentManager fm;
	private ViewPager pager;
	final NewsPagerActivity activity;
	public NewsPagerAdapter(NewsPagerActivity p,FragmentManager fm,ViewPager pager){
		this.activity=p;
		items=activity.fragments;
		this.fm=fm;
		this.pager=pager;
		this.pager.setAdapter(this);
	}
	@Override
	public void destroyItem(ViewGroup container, int position,Object object) {  
		// Only the view is detached; the fragment stays added and is reused by instantiateItem.
		container.removeView(((Fragment)items.get(position)).getView()); 
    }   
	@Override
	public int getCount() {
		return activity.fragments.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment f=(Fragment)activity.fragments.get(position);
		 // Fragments are added without a container and the transaction runs at once, so getView is
		 // ready below.
		 if(!f.isAdded()){        
             FragmentTransaction ft = fm.beginTransaction();  
             ft.add(f, f.getClass().getSimpleName());  
             ft.commit();  
             fm.executePendingTransactions();  
         }  
		  // A view still attached from an earlier pass is not added twice.
		  if(f.getView().getParent()==null){  
	            container.addView(f.getView());  
	        }  
		return f.getView();
		}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}

	
	

}
