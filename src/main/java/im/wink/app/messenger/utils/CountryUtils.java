/*
 * Loads country entries from the bundled "countries.txt" asset into a shared map and list, then
 * answers lookups and a text search over them. Each line is split on semicolons into a code, a
 * short name and a name. Each parsed entry is indexed in one map under both its short name and its
 * code, and appended to the list in file order. Queries return nothing until read has run, and all
 * access to the shared collections goes through the class lock.
 */
package im.wink.app.messenger.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.ui.CountrySelectActivity;

public class CountryUtils {

    /**
     * Holds both keys of every entry in one map, so a later line whose code or short name equals
     * an existing key replaces that mapping. A line with only one field is stored under a null
     * short-name key, which HashMap accepts.
     */
    private static HashMap<String, CountrySelectActivity.Country> map = new HashMap<>();
    /**
     * Keeps entries in file order; search walks it in that order, so results follow the file.
     */
    private static ArrayList<CountrySelectActivity.Country> list = new ArrayList<>();

    public static void read(Context context) {
        // Loading runs on a background thread and returns at once, so lookups and search may see
        // an empty or partly filled map and list until it finishes; both share the class lock.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try{
                    InputStream inputStream = context.getResources().getAssets().open("countries.txt");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    while((line=reader.readLine())!=null){
                        // A line "a;b;c" gives code a, short name b and name c, and fields past
                        // the third are ignored. A line without semicolons sets only the code, and
                        // an empty line yields a single empty field, stored as code "".
                        String [] strArray = line.split(";");
                        CountrySelectActivity.Country item = new CountrySelectActivity.Country();
                        if(strArray!=null && strArray.length>0){
                            item.code = strArray[0];
                            if(strArray.length>1){
                                item.shortname = strArray[1];
                            }
                            if(strArray.length>2){
                                item.name = strArray[2];
                            }
                            // Adds the map keys and the list entry under one lock, so a concurrent
                            // query sees an entry in both or in neither.
                            synchronized (CountryUtils.class) {
                                map.put(item.shortname,item);
                                map.put(item.code,item);
                                list.add(item);
                            }
                        }
                    }
                    reader.close();
                    inputStream.close();
                }catch(Exception e){

                }
            }
        });
        thread.start();
    }

    /**
     * Reads the same map as getCountryByShortName, so either method resolves a code or a short
     * name alike.
     */
    public static synchronized CountrySelectActivity.Country getCountryByCode(String code) {
        return map.get(code);
    }

    public static synchronized CountrySelectActivity.Country getCountryByShortName(String shortName) {
        return map.get(shortName);
    }

    public static synchronized ArrayList<CountrySelectActivity.Country>  search(String str) {
        ArrayList<CountrySelectActivity.Country> rlist = new ArrayList<>();
        // Empty or null input yields an empty list; a lone "+" returns a copy of the whole list.
        if (TextUtils.isEmpty(str)) return rlist;
        str = str.toLowerCase();
        if (str.equals("+")) {
            return new ArrayList<>(list);
        }
        // A query containing "+" is matched only against "+code", so "+4" matches code "44".
        // Without "+" the query matches the code part, so "4" also matches "+44", or any
        // case-insensitive substring of the name, so "an" matches a name containing "An".
        for (CountrySelectActivity.Country country : list) {
            boolean isTrue = false;
            if (country.code != null && ("+" + country.code).contains(str)) {
                isTrue = true;
            } else if (!str.contains("+") && country.name != null && country.name.toLowerCase().contains(str)) {
                isTrue = true;
            }
            if (isTrue) {
                rlist.add(country);
            }
        }
        return rlist;
    }
}
