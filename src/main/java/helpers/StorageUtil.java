/*
 * Keeps user settings in the private shared-preferences file named by Consts.GLOBAL_KEY: a
 * first-use flag and the saved reciters as one JSON array. Each list change loads the whole list,
 * edits it in memory and writes it all back through storeSingers, so the stored string holds the
 * full list.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import models.SingerModel;

public class StorageUtil {
    private Context context;
    private SharedPreferences preferences;

    public StorageUtil(Context context) {
        this.context = context;
    }

    public void firstTimeUse(boolean isFirstTime){
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences(Consts.GLOBAL_KEY, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("firstTime", isFirstTime);
        // apply() writes to disk in the background, while later reads in this process already see
        // the new value.
        editor.apply();
    }
    public boolean isFirstTime(){
        boolean isFirstTime = true;
        try{
            preferences = context.getSharedPreferences(Consts.GLOBAL_KEY, Context.MODE_PRIVATE);
            // A missing key or any read error counts as first use.
            isFirstTime = preferences.getBoolean("firstTime", true);
        }catch (Exception ignored){}

        return isFirstTime;
    }

    public void storeSinger(SingerModel singer) {
        ArrayList<SingerModel> singers = loadSavedSingers();
        // contains() compares using SingerModel's equals, so duplicates are found by equals, not
        // by id.
        if(!singers.contains(singer))
        {
            singers.add(singer);
            storeSingers(singers);
        }
    }
    public void removeSinger(SingerModel singerModel)
    {
        ArrayList<SingerModel> singers = loadSavedSingers();
        for(SingerModel model : singers)
        {
            // Matches by id; the loop stops right after a removal, since continuing the for-each
            // over the changed list would throw ConcurrentModificationException.
            if(singerModel != null && model.getId() == singerModel.getId())
            {
                singers.remove(singerModel);
                storeSingers(singers);
                break;
            }
        }
    }

    public void removeSinger(int singerId)
    {
        ArrayList<SingerModel> singers = loadSavedSingers();
        for(SingerModel model : singers)
        {
            if(model.getId() == singerId)
            {
                singers.remove(model);
                storeSingers(singers);
                break;
            }
        }
    }

    public void storeSingers(ArrayList<SingerModel> singers){
        SharedPreferences.Editor editor;
        Type type = new TypeToken<ArrayList<SingerModel>>() {}.getType();
        String singersJson = new Gson().toJson(singers, type);
        preferences = context.getSharedPreferences(Consts.GLOBAL_KEY, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("SAVED_SINGERS", singersJson);
        editor.apply();
    }

    public ArrayList<SingerModel> loadSavedSingers() {
        ArrayList<SingerModel> singers;
        try{
            preferences = context.getSharedPreferences(Consts.GLOBAL_KEY, Context.MODE_PRIVATE);
            Type type = new TypeToken<ArrayList<SingerModel>>() {
            }.getType();
            // With nothing stored the default is the JSON of an empty list, so a first load yields
            // an empty list.
            String singersJson = preferences.getString("SAVED_SINGERS", new Gson().toJson(new ArrayList<SingerModel>(), type));
            singers = new Gson().fromJson(singersJson, type);
        }catch(Exception ex){
            // Any read or parse failure also gives a new empty list, so callers can add to the
            // result directly.
            return new ArrayList<>();
        }
        return singers;
    }
}
