/*
 * Static helpers shared across the app's screens: toasts, fragment and dialog setup,
 * bottom-navigation styling, background tasks, dp-to-pixel sizing, and an interstitial ad that
 * shows as soon as it loads. The download helpers share one on-disk layout in the app's private
 * files directory: each download is a one-line JSON text record, with its audio in a same-named
 * .mp3 beside it. getDownloadedFiles reads those records into SurahModel objects, downloadExists
 * searches that list, and deleteDownload removes both files. Every failure is caught and printed
 * rather than thrown, so callers never see an exception.
 */
package helpers;

import activities.MainApplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.BaselineLayout;
import com.google.gson.Gson;

import cysalix.degjosuretekuranit.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;

import models.SingerModel;
import models.SurahModel;

public class Utils {

    /**
     * Uses the application context, so it works without an Activity, but it must be called from a
     * thread with a Looper, normally the main thread.
     */
    public static void toastMsgShort(String msg) {
        Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the fragment on top of the container rather than replacing it, and pushes it on the
     * back stack under the same TAG so Back pops it.
     */
    public static void changeFragmentFirstTime(FragmentManager fm, ParentFragment fragment, String TAG) {
        try {
            fm.beginTransaction()
                    .add(R.id.container, fragment, TAG)
                    .addToBackStack(TAG)
                    .commit();
        } catch (IllegalStateException e) {

            // commit() throws IllegalStateException once the host has saved its state. This retry
            // still applies the transaction but accepts that it may be lost if the activity is
            // later restored.
            fm.beginTransaction()
                    .add(R.id.container, fragment, TAG)
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Turns off the label-shifting animation by writing the menu view's private mShiftingMode
     * field through reflection. If that field does not exist in the Material library in use, the
     * exception is printed and nothing changes.
     */
    public static void disableShiftMode(BottomNavigationView navigationView) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Restores the field's accessibility flag after the write.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks menu view, then item views, then each BaselineLayout's TextViews, which hold the item
     * labels. It gives every label the prompt_medium font, and any cast or lookup failure is
     * printed and stops the walk.
     */
    public static void setNavigationTypeFace(BottomNavigationView view) {
        try {
            ViewGroup menuView = (ViewGroup) view.getChildAt(0);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                ViewGroup itemView = (ViewGroup) menuView.getChildAt(i);
                for (int j = 0; j < itemView.getChildCount(); j++) {
                    final View item = itemView.getChildAt(j);
                    if (item instanceof BaselineLayout) {
                        BaselineLayout itemLayout = (BaselineLayout) item;
                        for (int k = 0; k < itemLayout.getChildCount(); k++) {
                            final View innerItem = itemLayout.getChildAt(k);
                            if (innerItem instanceof TextView) {
                                TextView smallLabel = (TextView) innerItem;
                                Utils.setFontSettings(R.font.prompt_medium, smallLabel);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the typeface once and applies it to every given view. If the font lookup fails, no
     * view changes. If a view fails partway, the earlier views keep the new font.
     */
    public static void setFontSettings(int fontId, TextView... textViews) {
        try {
            Typeface typeface = ResourcesCompat.getFont(MainApplication.getContext(), fontId);
            for (TextView textView : textViews) {
                textView.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets each item icon to 20×20 dp. The loop starts at index 1, so the first item keeps its
     * size. At density 3.0, 20 dp becomes 60 px.
     */
    public static void setNavigationHeightAndWidth(Context context, BottomNavigationView view) {
        try {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            int childCount = menuView.getChildCount();
            for (int i = 1; i < childCount; i++) {
                View v = menuView.getChildAt(i);
                View iconView = v.findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // set your height here
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
                // set your width here
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
                iconView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback run by createAsyncTask on a worker thread, so it must not touch views.
     */
    public interface AsyncTaskInterface {
        void doInBackground();
    }

    /**
     * Runs the callback once through AsyncTask.execute(), which uses the serial executor, so tasks
     * queued this way run one after another. The overridden hooks only call super and report
     * nothing back.
     */
    public static void createAsyncTask(final AsyncTaskInterface asyncTaskInterface) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                asyncTaskInterface.doInBackground();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onCancelled(Void aVoid) {
                super.onCancelled(aVoid);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * A null context yields an empty list. Any file whose absolute path contains "txt" is read as
     * a record. Only its first line is parsed as JSON.
     */
    public static ArrayList<SurahModel> getDownloadedFiles(Context context) {
        if (context == null)
            return new ArrayList<>();
        File[] files = context.getFilesDir().listFiles();
        ArrayList<SurahModel> arrayList = new ArrayList<>();
        for (File file : files) {
            if (file.getAbsolutePath().contains("txt")) {
                String json = "";
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    json = reader.readLine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If reading failed, json stays "", and Gson returns null for that. The following
                // check skips it.
                Gson gson = new Gson();
                SurahModel surahModel = gson.fromJson(json, SurahModel.class);
                // An empty or unreadable record is skipped.
                if (surahModel == null)
                    continue;
                // Copies the parsed fields into a new model whose absoluteFilePath is where this
                // record actually lives on disk.
                SurahModel newSurahModel = new SurahModel(surahModel.getQariId(),
                        surahModel.getSurahId(),
                        surahModel.offlineArtist,
                        surahModel.getFileName(),
                        surahModel.getExtension(),
                        surahModel.getMetadata(),
                        surahModel.surahUrl,
                        file.getAbsolutePath());
                arrayList.add(newSurahModel);
            }
        }
        return arrayList;
    }

    /**
     * Expects the path of a .txt record. It derives the .mp3 path by swapping the extension,
     * deletes the audio first, then deletes the record itself.
     */
    public static void deleteDownload(String absoluteFilePath) {
        try {
            File file = new File(absoluteFilePath);
            file = new File(absoluteFilePath.replace(".txt", ".mp3"));
            file.delete();
            file = new File(absoluteFilePath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the saved singer list on every call and matches by id only.
     */
    public static boolean isSingerFavorite(Context context, int id) {
        ArrayList<SingerModel> arrayList = new StorageUtil(context).loadSavedSingers();
        for (SingerModel model : arrayList) {
            if (model.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the dialog immediately, so context must be an Activity; showing a window needs its
     * token. On Lollipop and later it uses the platform Material alert theme.
     */
    public static void createAlertDialog(Context context, String title, String message, boolean cancelable, String positiveText, DialogInterface.OnClickListener positiveonClick, String negativeText, DialogInterface.OnClickListener negativeonClick, String neutralText, DialogInterface.OnClickListener neutralonClick) {
        AlertDialog.Builder alert;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alert = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alert = new AlertDialog.Builder(context);
        }
        alert.setTitle(title);
        alert.setMessage(message);

        alert.setCancelable(cancelable);
        alert.setPositiveButton(positiveText, positiveonClick);

        alert.setNegativeButton(negativeText, negativeonClick);
        alert.setNeutralButton(neutralText, neutralonClick);

        alert.show();
    }

    /**
     * Returns the first downloaded record whose path contains both the qari id as text and the
     * surah's metadata title. Otherwise it returns an empty string. For example, qari id 7 and
     * title "Al-Fatiha" match any path containing "7" and "Al-Fatiha". A model without metadata or
     * title never matches.
     */
    public static String downloadExists(Context context, SurahModel surahModel) {
        ArrayList<SurahModel> array = getDownloadedFiles(context);
        for (SurahModel downloadedModel : array) {
            if (surahModel != null && surahModel.getMetadata() != null && surahModel.getMetadata().getTitle() != null && downloadedModel != null && downloadedModel.absoluteFilePath != null && downloadedModel.absoluteFilePath.contains(String.valueOf(surahModel.getQariId())) && (downloadedModel.absoluteFilePath.contains(surahModel.getMetadata().getTitle())))
                return downloadedModel.absoluteFilePath;
        }
        return "";
    }

    public static void setPadding(Context context, View view, int left, int top, int right, int bottom) {
        view.setPadding(getPixelFromDP(context, left), getPixelFromDP(context, top), getPixelFromDP(context, right), getPixelFromDP(context, bottom));
    }

    /**
     * Multiplies by display density and truncates toward zero. 10 dp at density 1.5 gives 15 px,
     * and 3 dp at 1.5 gives 4.5, which becomes 4 px.
     */
    public static int getPixelFromDP(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Starts an asynchronous load. The ad is shown from the listener as soon as it arrives. Errors
     * and other events are received but trigger no action.
     */
    public static void loadInterstitial(Activity activity) {
        // Declared final so the anonymous listener below can call show() on it.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, "YOUR_PLACEMENT_ID");
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }
}
