/*
 * Runs one fragment container with a back stack in two modes. A primary fragment empties the stack
 * and replaces the container, leaving a single entry. A secondary fragment is added over the
 * current one, which is hidden, and each one adds an entry. The mode is read only from the stack
 * depth. A back-stack listener registered in the constructor keeps currentFragment in step and
 * notifies the optional callback, and destroy must be called to unregister it. Menu items and
 * configured pages are turned into fragments whose arguments carry the menu item or page id.
 */
package com.garlavo.android.nfl.ui.composite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garlavo.android.nfl.R;
import com.garlavo.engine.application.data.BuiltInConfiguration;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLFragments;

/**
 * 具有主屏Fragment、次级Fragment的单Activity多Fragment显示合成类。
 */
public class FragmentNavigationComposite {

	public static final int FRAGMENT_MODE_PRIMARY = 0;

	public static final int FRAGMENT_MODE_SECONDARY = 1;

    public static final int FRAGMENT_MODE_OVERLAY = 2;

	public static final String BACK_STACK_PRIMARY = "com.garlavo.template.ui.composite.FragmentNavigationComposite.back_stack.PRIMARY";

	public static final String BACK_STACK_SECONDARY = "com.garlavo.template.ui.composite.FragmentNavigationComposite.back_stack.SECONDARY";

	private final Context context;

	private final FragmentManager fragmentManager;

	private final FragmentNavigationCompositeCallback callback;

	private Fragment currentFragment;

	/**
	 * The listener is held as one instance so that destroy can remove the same object the
	 * constructor added.
	 */
	private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {

        @Override public void onBackStackChanged() {
            onFragmentsChanged();
        }
    };

    public FragmentNavigationComposite(Context context, FragmentManager fragmentManager) {
        this(context, fragmentManager, null);
    }

	public FragmentNavigationComposite(Context context, FragmentManager fragmentManager, FragmentNavigationCompositeCallback callback) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.callback = callback;

		fragmentManager.addOnBackStackChangedListener(backStackListener);
	}

	/**
	 * With an empty back stack, currentFragment keeps its last value and the callback is not
	 * called.
	 */
	protected void onFragmentsChanged() {
		if (fragmentManager.getBackStackEntryCount() != 0) {
			currentFragment = fragmentManager.findFragmentById(R.id.fragment_page);
			if (callback != null) {
				callback.onFragmentsChanged();
			}
		}
	}

	/**
	 * 在旋转屏幕后还原状态数据。
	 *
	 * @param savedInstanceState 已保存的状态数据。
	 */
	public void restoreState(Bundle savedInstanceState) throws NullPointerException {
		// Only null is rejected. The bundle's contents are not read, and the current fragment is
		// taken again from the manager's restored back stack.
		if (savedInstanceState == null) {
			throw new NullPointerException("Saved instance state cannot be null.");
		}

		onFragmentsChanged();
	}

	/**
	 * 销毁该合成类，以确保不会内存泄漏。
	 */
	public void destroy() {
		currentFragment = null;
		// Without this call, the manager keeps a reference to this composite through the listener.
		fragmentManager.removeOnBackStackChangedListener(backStackListener);
	}

	/**
	 * 对系统主屏按钮进行分发处理。
	 *
	 * @return true表示按钮已被本方法处理并消耗；否则未处理。
	 */
	public boolean onHomePressed() {
		// Only 'SECONDARY' back stack (fragment) can respond.
		return getCurrentFragmentMode() == FRAGMENT_MODE_SECONDARY && fragmentManager.popBackStackImmediate();
	}

	/**
	 * 对系统返回按钮进行分发处理。
	 *
	 * @return true表示按钮已被本方法处理并消耗；否则未处理。
	 */
	public boolean onBackPressed() {
		// NLFragments.back is asked first, and a true result ends the handling here.
		if (NLFragments.back(fragmentManager, R.id.fragment_page)) {
			return true;
		}

		// 'SECONDARY' pops its back stack, 'OVERLAY' only consumes the press.
		switch (getCurrentFragmentMode()) {
			case FRAGMENT_MODE_SECONDARY:
				// popBackStackImmediate pops synchronously, so the back-stack listener has already
				// run when true is returned.
				fragmentManager.popBackStackImmediate();
				return true;
			case FRAGMENT_MODE_OVERLAY:
				return true;
			default:
				return false;
		}
	}

	/**
	 * A resource id of 0 means none. The CharSequence overloads pass 0, so showPrimaryFragment(f,
	 * "Home") becomes replacePrimaryFragment(f, 0, "Home") and the text title is used.
	 */
	public void showPrimaryFragment(Fragment fragment, int breadCrumbTitleResId) throws IllegalStateException {
		replacePrimaryFragment(fragment, breadCrumbTitleResId, null);
	}

	public void showPrimaryFragment(Fragment fragment, CharSequence breadCrumbTitle) throws IllegalStateException {
		replacePrimaryFragment(fragment, 0, breadCrumbTitle);
	}

	public void showSecondaryFragment(Fragment fragment, int breadCrumbTitleResId) throws IllegalStateException {
		addSecondaryFragment(fragment, breadCrumbTitleResId, null);
	}

	public void showSecondaryFragment(Fragment fragment, CharSequence breadCrumbTitle) throws IllegalStateException {
		addSecondaryFragment(fragment, 0, breadCrumbTitle);
	}

	/**
	 * Only the fragment tracked as current can finish itself. popBackStack is queued, so the stack
	 * changes after this method returns.
	 */
	public boolean finishFragment(Fragment fragment) {
		if (fragment == currentFragment) {
			fragmentManager.popBackStack();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Walks from the top entry down and returns the first non-null breadcrumb title. A titled
	 * primary under an untitled secondary yields the primary's title, and null is returned if no
	 * entry has one.
	 */
	public CharSequence getTitle() {
		CharSequence title = null;
		for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
			FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
			if (backStackEntry != null) {
				title = backStackEntry.getBreadCrumbTitle();
				if (title != null) {
					break;
				}
			}
		}

		return title;
	}

	public Fragment instantiateMenuFragment(DynamicMenu menuItem) {
		return instantiateMenuFragment(menuItem, null);
	}

	public Fragment instantiateMenuFragment(DynamicMenu menuItem, Bundle args) {
		if (menuItem != null) {
			// Returns null when the menu item is null or when no page is configured for its UI
			// component.
			BuiltInConfiguration.Page page = ConfigurationManager.NLConfigurations.getPage(getMenuComponent(menuItem));
			if (page != null) {
				if (args == null) {
					args = new Bundle();
				}

				// A given bundle is changed in place, with the menu item stored under this key.
				args.putSerializable("com.garlavo.framework.intent.extra.MENU", menuItem);
				return instantiatePageFragment(page, args);
			}
		}

		return null;
	}

	public Fragment instantiatePageFragment(BuiltInConfiguration.Page page, Bundle args) {
		if (page != null) {
			if (args == null) {
				args = new Bundle();
			}

			// A missing bundle was created above, so the page id is always stored under this key.
			args.putString("com.garlavo.framework.intent.extra.PAGE", page.getId());
			return instantiateFragment(page.getClassName(), args);
		}

		return null;
	}

	public Fragment instantiateFragment(String className, Bundle args) {
		Fragment fragment = null;
		try {
			// Any Throwable, such as one for an unknown class name, is printed and null is
			// returned.
			fragment = Fragment.instantiate(context, className, args);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return fragment;
	}

	private String getMenuComponent(DynamicMenu item) {
		return item.getUIComponent();
	}

	public boolean isPrimaryMode() {
		return getCurrentFragmentMode() == FRAGMENT_MODE_PRIMARY;
	}

	public int getCurrentFragmentMode() {
		// A depth of 0 or 1, meaning the primary alone, counts as primary, and 2 or more counts as
		// secondary.
		return fragmentManager.getBackStackEntryCount() <= 1 ? FRAGMENT_MODE_PRIMARY : FRAGMENT_MODE_SECONDARY;
	}

    public Fragment getCurrentFragment() { return currentFragment; }

	private void replacePrimaryFragment(Fragment fragment, int titleResId, CharSequence title) throws IllegalStateException {
		if (fragment != null) {
			// 先清空所有的Fragment的状态。
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			// The pop above is queued before this transaction, so the old stack is emptied first
			// and the new primary becomes the only entry.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.fragment_page, fragment);
			ft.addToBackStack(BACK_STACK_PRIMARY);

			if (titleResId != 0) {
				ft.setBreadCrumbTitle(titleResId);
			} else if (title != null) {
				ft.setBreadCrumbTitle(title);
			}

			// commit is asynchronous and throws IllegalStateException once the state has been
			// saved, which the throws clause passes on.
			ft.commit();
		} else {
			// 清空次级Fragment的状态。
			fragmentManager.popBackStackImmediate(BACK_STACK_SECONDARY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	private void addSecondaryFragment(Fragment fragment, int titleResId, CharSequence title) throws IllegalStateException {
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// 当前显示的Fragment被隐藏起来，而新Fragment与旧Fragment共存。
		if (currentFragment != null) {
			// Hiding keeps the old fragment alive, and popping this entry reverses the hide so it
			// shows again.
			ft.hide(currentFragment);
		}

		ft.add(R.id.fragment_page, fragment);
		// Each secondary fragment adds one entry, which takes the depth above 1.
		ft.addToBackStack(BACK_STACK_SECONDARY);

		if (titleResId != 0) {
			ft.setBreadCrumbTitle(titleResId);
		} else if (title != null) {
			ft.setBreadCrumbTitle(title);
		}

		ft.commit();
	}

	public interface FragmentNavigationCompositeCallback {

		void onFragmentsChanged();
	}
}
