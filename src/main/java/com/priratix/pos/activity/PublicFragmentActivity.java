/*
 * Hosts a fragment chosen by a string tag. Every launch and start overload funnels into the
 * five-argument launch. That launch puts the tag into the intent, plus the title, subtitle and
 * extra bundle when they are not null. newFragment then asks FragmentFactory for the fragment
 * matching the tag and bundle.
 */
package com.priratix.pos.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.base.BaseFragmentActivity;

import app.orderupload.FragmentFactory;

public class PublicFragmentActivity extends BaseFragmentActivity {

  public static void launch(AppCompatActivity mActivity, String tag, String title) {
    launch(mActivity, tag, title, null, null);
  }

  public static void start(AppCompatActivity mActivity, String tag) {
    launch(mActivity, tag, null, null, null);
  }

  public static void launch(AppCompatActivity mActivity, String tag, String title, String subtitle) {
    launch(mActivity, tag, title, subtitle, null);
  }

  public static void launch(AppCompatActivity mActivity, String tag, String title, String subtitle, Bundle bundle) {
    Intent intent = new Intent(mActivity, PublicFragmentActivity.class);
    intent.putExtra("FragmentTag", tag);
    if (title != null) intent.putExtra("FragmentTitle", title);
    if (subtitle != null) intent.putExtra("FragmentSubtitle", subtitle);
    // Bundle entries are merged into the same extras, so a FragmentTag, FragmentTitle or
    // FragmentSubtitle key in it replaces the value put above.
    if (bundle != null) intent.putExtras(bundle);
    mActivity.startActivity(intent);
  }

  @Override
  public BaseFragment newFragment(BaseActivity baseActivity, String tag, Bundle bundle) {
    return FragmentFactory.createFragment(baseActivity, tag, bundle);
  }
}
