/*
 * Binds MainTabFragment's ViewPager and TabLayout fields from the inflated view in its constructor
 * and nulls them in unbind. A second unbind throws IllegalStateException because target is already
 * null by then.
 */
package com.valdelor.kasdalillocation.fragments;

import butterknife.internal.Utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import appsupport.StringDecoder;

public class MainTabFragment_ViewBinding implements Unbinder {
  /**
   * Held only between binding and the first unbind.
   */
  private MainTabFragment target;

  public MainTabFragment_ViewBinding(MainTabFragment target, View source) {
    this.target = target;
    target.viewPager = Utils.findRequiredViewAsType(source, 2131296852, StringDecoder.decode("", ""), ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, 2131297011, StringDecoder.decode("", ""), TabLayout.class);
  }

  public void unbind() {
    MainTabFragment target = this.target;
    if (target == null)
      throw new IllegalStateException(StringDecoder.decode("80a566e0", "f70ae849")); 
    this.target = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
