package helpers;

import activities.MainActivity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import cysalix.degjosuretekuranit.R;

import java.lang.reflect.Field;

import models.SurahModel;

/**
 * Base fragment that keeps the host activity and navigation view in static fields, set in every
 * onCreate. The static helpers work only after some ParentFragment has been created. Most return
 * quietly while no activity is set, but reloadFragment and getExoPlayer throw NullPointerException
 * then.
 */
public abstract class ParentFragment extends Fragment {
    //If we need to show progress, show a loader, or anything else that needs to happen on every class we can define it here

    private static MainActivity activity;
    private static BottomNavigationView navigation;
    /**
     * Duration in ms, used when the parent's exit animation length cannot be read.
     */
    private static final int DEFAULT_CHILD_ANIMATION_DURATION = 250;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity; any other activity throws ClassCastException here.
        activity = (MainActivity) getActivity();
        navigation = MainActivity.navigation;
    }

    //Child of this class
    public ParentFragment getCurrentFragment(){
        return MainActivity.instance.selectedFragment;
    }

    /**
     * Adds on top of the container rather than replacing, so earlier fragments stay underneath
     * until the back stack is popped. The activity's selected fragment is set before the commit.
     */
    public static void changeFragment(final ParentFragment selectedFragment,final String key) {
        if (activity == null) return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        activity.selectedFragment = selectedFragment;
        try
        {
            // commit throws IllegalStateException once the activity has saved its state. The retry
            // below commits anyway, and that transaction can be lost if the activity is later
            // restored.
            fragmentManager.beginTransaction().add(R.id.container, selectedFragment, key).addToBackStack(key).commit();
        }
        catch (IllegalStateException exception)
        {
            fragmentManager.beginTransaction().add(R.id.container, selectedFragment, key).addToBackStack(key).commitAllowingStateLoss();
        }
    }

    //Used to show fragment over fragment
    public static void addFragment(final ParentFragment selectedFragment,final String key) {
        if (activity == null) return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        activity.selectedFragment = selectedFragment;
        try
        {
            fragmentManager.beginTransaction().add(R.id.container, selectedFragment, key).addToBackStack(key).commit();
        }
        catch (IllegalStateException exception)
        {
            fragmentManager.beginTransaction().add(R.id.container, selectedFragment, key).addToBackStack(key).commitAllowingStateLoss();
        }
    }

    /**
     * Detaching and re-attaching recreates the view of the fragment tagged key. Nothing happens if
     * no fragment has that tag.
     */
    public static void reloadFragment(final String key){
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(key);
        FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
        if(fragment != null){
            fragTransaction.detach(fragment);
            fragTransaction.attach(fragment);
            fragTransaction.commit();
        }
    }
    public BottomNavigationView getNavigationView() {
        return navigation;
    }

    //region Getters and Setters
    public static Activity getInstance(){
        return  activity;
    }

    public static void setMediaSource(String uri){
        if (activity == null) return;
        activity.setMediaSource(uri);
    }
    public static void initExoPlayer(){
        if (activity == null) return;
        activity.initExoPlayer();
    }
    public static void releaseExoPlayer(boolean playWhenReady){
        if (activity == null) return;
        activity.releaseExoPlayer(playWhenReady);
    }
    public static void updateTitle(boolean expanded, String title){
        if (activity == null) return;
        activity.updateTitle(expanded, title);
    }
    public static void showFavoriteIcon(boolean show, int index){
        if (activity == null) return;
        activity.showFavoriteIcon(show, index);
    }
    public static void playAudio(boolean playWhenReady){
        if (activity == null) return;
        activity.playAudio(playWhenReady);
    }
    public static ExoPlayer getExoPlayer(){
        return activity.getExoPlayer();
    }

    //endregion

    public static void clearBackStacks()
    {

        try
        {
            // A null name with INCLUSIVE pops every entry. The pop is queued, not immediate, so a
            // transaction committed right after still runs after the pop.
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        catch(Exception ee)
        {
            ee.printStackTrace();
        }
    }
    public static boolean isDownloading(){
        return activity != null && activity.isDownloading;
    }
    public static void downloadFile(SurahModel model){
        if (activity == null) return;
        activity.downloadFile(model);
    }

    public void onBackPressed(){
        if (activity == null) return;
        activity.onBackPressed();
    }

    public void showHeader(boolean show){
        if (activity == null) return;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment parent = getParentFragment();

        if (!enter && parent != null && parent.isRemoving()) {
            // Keep child fragments visible while the parent is being removed,
            // for as long as the parent's exit animation runs
            Animation doNothingAnim = new AlphaAnimation(1, 1);
            doNothingAnim.setDuration(
                    getNextAnimationDuration(parent, DEFAULT_CHILD_ANIMATION_DURATION));
            return doNothingAnim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Hack to obtain the child animation duration through reflection as
     * Fragment does not have accessors for it.
     * @param fragment Fragment to get the nextAnim field from
     * @param defValue Default value to return if reflection fails
     * @return the next animation duration
     */
    private static long getNextAnimationDuration(Fragment fragment, long defValue) {
        try {
            // Attempt to get the resource ID of the next animation that
            // will be applied to the given fragment.
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            int nextAnimResource = nextAnimField.getInt(fragment);
            // A resource id of 0 (no animation set) makes loadAnimation throw
            // Resources.NotFoundException, which yields the default 250 ms.
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);

            // ...and if it can be loaded, return that animation's duration
            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        } catch (NoSuchFieldException|IllegalAccessException|Resources.NotFoundException ex) {
            return defValue;
        }
    }
}
