/*
 * Loads a named asset file as UTF-8 text in one string, for the caller to parse.
 */
package com.lorvavik.pickerview.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads a text file of the app's assets, such as the region or grade list.
 */
public class GetJsonDataUtil {

    /**
     * The whole file as one string; an empty string when it cannot be read.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        // Try-with-resources closes the reader and the asset stream on every path.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), Charset.forName("UTF-8")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with no separator; after a read
                // error, whatever was gathered so far is returned.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
