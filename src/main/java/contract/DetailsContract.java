package contract;

import android.os.Bundle;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;

/**
 * A screen that hosts fragments by tag: it makes the fragment for a tag (with the screen's extras),
 * or null when it has none.
 */
public interface DetailsContract {
    BaseFragment createFragment(BaseActivity activity, String tag, Bundle extras);
}
