/*
 * Converts a string list to JSON text and back with Gson, so the path list fits in one TEXT
 * column.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringListConverter {
    public static String toJson(ArrayList<String> strings)
    {
        Gson gson=new Gson();
        return gson.toJson(strings);
    }
    public static ArrayList<String> fromJson(String jsonString)
    {
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so Gson builds an ArrayList of String.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(jsonString, type);
    }
}
