/*
 * Static helpers that put a fragment into a container view and usually record the change on the
 * back stack, plus two helpers that send a broadcast intent. Seven overloads use the support
 * FragmentManager and two use the framework one. Most support overloads tag the fragment with its
 * simple class name and first pop back to any fragment already carrying that tag. Most overloads
 * skip the transaction when the top back-stack entry is named with the fragment's fully qualified
 * class name. Every transaction is committed with commitAllowingStateLoss, so it does not throw
 * when the activity has already saved its state.
 */
package sa.zendaria.waset.helper.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

/**
 * to handle all fragment transactions
 */

public class FragmentUtil {

    /**
     * this call is responsible to add the fragment to filter fragments in case of calling an up-fragment.
     *
     * @param placeholder      frame layout to add the fragment into
     */
    public static void openFragment(Fragment fragment, FragmentActivity fragmentActivity, int placeholder) {
        // Replaces whatever is in placeholder with the fragment and records the change on the back
        // stack under its simple class name, so a later call for the same class can pop back to it
        // by that name.
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // If a fragment with this tag is already attached, the stack is popped down to and
        // including the entry of that name, so the class ends up only once on the stack. Example:
        // with stack A, B, C, opening B pops B and C, and the new B is then pushed on top of A.
        if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null)
            fragmentManager.popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // When entries exist, the transaction runs only if the top entry's name differs from the
        // fragment's fully qualified class name. With an empty stack it runs unconditionally.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (!fragmentName.equals(fragment.getClass().getName())) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(placeholder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
                // The commit is scheduled on the main thread rather than applied immediately, and
                // state loss is tolerated if the activity has already saved its state.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(placeholder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * this call is responsible to add the fragment to filter fragments in case of calling an up-fragment.
     *
     * @param placeholder      frame layout to add the fragment into
     * @param isReplace        replace the current fragment, otherwise add on top of it.
     */
    public static void openFragment(Fragment fragment, FragmentActivity fragmentActivity, int placeholder, boolean isReplace) {
        // Same flow as the three-argument overload, but isReplace picks between two actions, both
        // recorded on the back stack under the simple class name. replace removes the fragments
        // currently in placeholder; add leaves them in place beneath the new one.
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null)
            fragmentManager.popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (!fragmentName.equals(fragment.getClass().getName())) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (isReplace)
                    fragmentTransaction.replace(placeholder, fragment, fragment.getClass().getSimpleName());
                else
                    fragmentTransaction.add(placeholder, fragment, fragment.getClass().getSimpleName());
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (isReplace)
                fragmentTransaction.replace(placeholder, fragment, fragment.getClass().getSimpleName());
            else
                fragmentTransaction.add(placeholder, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * this call is responsible to add the fragment to filter
     *
     * @param placeholder      frame layout to add the fragment into
     */
    public static void openFragment(Fragment fragment, FragmentActivity fragmentActivity, View parentVew, int placeholder) {
        // Same flow as the three-argument support overload, but the placeholder is made visible
        // first, so a container that was GONE or INVISIBLE shows the fragment.
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        // The placeholder is searched for inside parentVew, not in the whole activity, so it must
        // be a descendant of that view.
        parentVew.findViewById(placeholder).setVisibility(View.VISIBLE);
        if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null)
            fragmentManager.popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (!fragmentName.equals(fragment.getClass().getName())) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(placeholder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(placeholder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        }

    }


    /**
     * this call is responsible to add the fragment to filter
     *
     * @param placeholder      frame layout to add the fragment into
     */
    public static void openFragment(android.app.Fragment fragment, FragmentActivity fragmentActivity, int placeholder) {
        // Framework variant: it works through getFragmentManager instead of the support manager
        // and does no pop by tag before adding.
        android.app.FragmentManager fragmentManager = fragmentActivity.getFragmentManager();
        // The placeholder is looked up in the whole activity layout and made visible before the
        // transaction.
        fragmentActivity.findViewById(placeholder).setVisibility(View.VISIBLE);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            // Here the back-stack entry is named with the fully qualified class name, the same
            // string it is compared against. Calling this twice in a row with the same fragment
            // class therefore does nothing the second time.
            if (!fragmentName.equals(fragment.getClass().getName())) {
                android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Every fragment added through this overload carries the literal tag test, so that
                // tag does not tell them apart.
                fragmentTransaction.replace(placeholder, fragment, "test").addToBackStack(fragment.getClass().getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(placeholder, fragment, "test").addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * this call is responsible to add the fragment to filter
     *
     * @param placeholder      frame layout to add the fragment into
     */
    public static void openFragment(android.app.Fragment fragment, FragmentActivity fragmentActivity, int placeholder,
                                    int animIn, int animOut, String tag) {
        // Framework variant with a caller-chosen tag and enter and exit animations. The pop
        // animations are passed as 0, so no animation plays when the entry is reversed with back.
        android.app.FragmentManager fragmentManager = fragmentActivity.getFragmentManager();
        fragmentActivity.findViewById(placeholder).setVisibility(View.VISIBLE);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();

            if (!fragmentName.equals(fragment.getClass().getName())) {
                android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The animations are applied only on this branch, that is, when the back stack
                // already has entries.
                fragmentTransaction.setCustomAnimations(animIn, animOut, 0, 0).replace(placeholder, fragment, tag).addToBackStack(fragment.getClass().getName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            // With an empty back stack setCustomAnimations is not called, so the first fragment
            // appears without animation.
            android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(placeholder, fragment, tag).addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * this call is responsible to add the fragment to filter
     *
     * @param placeholder      frame layout to add the fragment into
     */
    public static void openFragment(Fragment fragment, FragmentActivity fragmentActivity, int placeholder, int animIn, int animOut, String tag) {
        // Support variant with a caller-chosen tag. Unlike the other support overloads it neither
        // pops by tag nor skips a duplicate top entry, so each call pushes a new back-stack entry
        // named with the fully qualified class name.
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Enter and exit animations are used here, with 0 for the pop animations, meaning none
            // plays when going back.
            fragmentTransaction.setCustomAnimations(animIn, animOut, 0, 0).replace(placeholder, fragment, tag).addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();

        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // With an empty back stack the fragment is placed without any custom animation.
            fragmentTransaction.replace(placeholder, fragment, tag).addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * this call is responsible to add the fragment to filter fragments in case of calling an up-fragment.
     *
     * @param placeholder      frame layout to add the fragment into
     */
    public static void openFragment(Fragment fragment, FragmentActivity fragmentActivity, int placeholder, int animEnter, int animExit, int popEnter, int popExit) {
        // Same flow as the three-argument support overload, with all four animations applied on
        // both branches. animEnter and animExit play when the transaction is committed; popEnter
        // and popExit play when a back-stack pop reverses it.
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null)
            fragmentManager.popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (!fragmentName.equals(fragment.getClass().getName())) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(animEnter, animExit, popEnter, popExit).replace(placeholder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(animEnter, animExit, popEnter, popExit).replace(placeholder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * this call is responsible to add the fragment to filter fragments in case of calling an up-fragment.
     *
     * @param placeholder      frame layout to add the fragment into
     */
    public static void openFragment(Fragment fragment, FragmentActivity fragmentActivity, boolean addToBackStack, int placeholder, int animEnter, int animExit, int popEnter, int popExit) {
        // Like the seven-argument overload, but addToBackStack decides whether the transaction is
        // recorded. When it is false, back navigation cannot reverse the transaction.
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // For a fragment that was added without a back-stack entry, the pop by name finds no
        // matching entry and pops nothing, so the new instance simply replaces it in the
        // container.
        if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null)
            fragmentManager.popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (!fragmentName.equals(fragment.getClass().getName())) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(animEnter, animExit, popEnter, popExit).replace(placeholder, fragment, fragment.getClass().getSimpleName());
                // Without this call the transaction leaves no entry, so the back-stack count and
                // top-entry name seen by later calls are unchanged by it.
                if (addToBackStack)
                    fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();

            }
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(animEnter, animExit, popEnter, popExit).replace(placeholder, fragment, fragment.getClass().getSimpleName());
            if (addToBackStack)
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();


        }


    }

    /**
     * Animated variant of the isReplace overload. isReplace is honoured only when the back stack
     * already has entries.
     */
    public static void openFragment(Fragment fragment, FragmentActivity fragmentActivity, int placeholder, int animEnter, int animExit, int popEnter, int popExit, boolean isReplace) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null)
            fragmentManager.popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (!fragmentName.equals(fragment.getClass().getName())) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(animEnter, animExit, popEnter, popExit);
                // replace clears the container first, while add stacks the new fragment over the
                // existing ones. Either way the entry is named with the simple class name.
                if (isReplace)
                    fragmentTransaction.replace(placeholder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
                else
                    fragmentTransaction.add(placeholder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();

            }
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // On an empty back stack the fragment always replaces the container contents, whatever
            // isReplace says.
            fragmentTransaction.setCustomAnimations(animEnter, animExit, popEnter, popExit).replace(placeholder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * this function allow the use of a receiver in any fragment by adding a broadcast responsible to call the receiver in the
     * fragment(in case of the fragment is up/ only current).
     *
     * @param bundle  extras to send with the broadcast
     * @param fliter  action of the broadcast
     */
    public static void broadcast(Bundle bundle, String fliter, Context context) {
        // Builds an implicit intent whose action is fliter, copies the bundle's extras into it and
        // sends it with sendBroadcast. Every receiver registered for that action gets it.
        Intent i = new Intent(fliter);
        i.putExtras(bundle);
        context.sendBroadcast(i);

    }

    /**
     * use broadcast with log print to check\event the send
     *
     * @param bundle  extras to send with the broadcast
     * @param fliter  action of the broadcast
     */
    public static void broadcast(Bundle bundle, String fliter, Context context, String logFilter) {
        Intent i = new Intent(fliter);
        i.putExtras(bundle);
        // Same as the three-argument broadcast, but first writes an info-level log entry tagged
        // logFilter, made of the action followed by " :has been sent". The entry is logged whether
        // or not any receiver is registered.
        Log.i(logFilter, fliter + " :has been sent");
        context.sendBroadcast(i);
    }


}
