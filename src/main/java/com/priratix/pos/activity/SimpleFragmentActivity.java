/*
 * Opens any fragment class in a bare activity. The static start overloads put the class name and
 * the caller's extras into an intent. onCreate builds a frame container in code. On first creation
 * it instantiates the named class by reflection, hands it every intent extra as arguments and
 * commits it into the container. After recreation it picks up the fragment the fragment manager
 * restored instead.
 */
package com.priratix.pos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvatia.core.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class SimpleFragmentActivity extends AppCompatActivity {

    public static final String EXTRA_FRAGMENT_KEY = "EXTRA_FRAGMENT";

    public String fragmentClassName = null;

    public Bundle arguments;

    public BaseFragment fragment;

    // Fragment classes resolved by name, shared across instances
    public static Map<String, Class> classCache = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fragmentClassName = intent.getStringExtra(EXTRA_FRAGMENT_KEY);

        // The container gets a framework id so showFragment and the restore lookup can find it
        // without a layout file.
        int containerId = android.R.id.widget_frame;
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        setContentView(container);

        intent = getIntent();
        if (null != intent) {
            // Every extra becomes a fragment argument, including the EXTRA_FRAGMENT class name
            // itself.
            arguments = intent.getExtras();
        }
        // After a recreation the fragment manager has already restored the fragment with its state.
        if (savedInstanceState == null) {
            showFragment();
        } else {
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(containerId);
        }
    }

    public static void start(Context context, Class<?> fragmentClass, Bundle args) {
        if (null != context) {
            // A null context or a class that is not a Fragment is silently ignored.
            if (Fragment.class.isAssignableFrom(fragmentClass)) {
                Intent intent = createIntent(fragmentClass, context, args);
                context.startActivity(intent);
            }
        }
    }

    public static void start(Activity activity, Class<?> fragmentClass, Bundle args) {
        start((Context) activity, fragmentClass, args);
    }

    public static void start(BaseFragment fragment, Class<?> fragmentClass, Bundle args) {
        if (null != fragment) {
            // A fragment not attached to an activity yields a null context, so nothing starts.
            start((Context) fragment.getActivity(), fragmentClass, args);
        }
    }

    /**
     * Example: FooFragment with args holding id=5 gives an intent whose extras are EXTRA_FRAGMENT
     * set to the class's full name, plus id=5.
     */
    public static Intent createIntent(Class<?> fragmentClass, Context context, Bundle args) {
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_KEY, fragmentClass.getName());
        if (null != args) {
            intent.putExtras(args);
        }
        return intent;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    public void showFragment() {
        // The class needs a no-argument constructor reachable by newInstance and must be a
        // BaseFragment; any failure, including a missing class name, is printed and leaves the
        // container empty.
        try {
            Class cls = loadFragmentClass();
            fragment = (BaseFragment) cls.newInstance();
            if (arguments != null) {
                fragment.setArguments(arguments);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.widget_frame, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the static cache first and calls Class.forName only on a miss, so each name is
     * resolved once per process.
     */
    private Class<?> loadFragmentClass() throws ClassNotFoundException {
        Class<?> cls;
        cls = classCache.get(fragmentClassName);
        if (null == cls) {
            cls = Class.forName(fragmentClassName);
            classCache.put(fragmentClassName, cls);
        }
        return cls;
    }
}
