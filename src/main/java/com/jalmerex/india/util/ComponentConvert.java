/*
 * Fills a sticker Component's resource list from a directory. It prefixes component.src with
 * parent, then lists that directory from app assets, a file-scheme path or a plain filesystem
 * path. It drops .DS_Store and Thumbs.db entries, stores the remaining count in length, and keeps
 * the full paths sorted by the number after their last underscore.
 */
package com.jalmerex.india.util;

import android.content.Context;
import android.text.TextUtils;

import cn.ezandroid.ezfilter.core.util.NumberUtil;
import cn.ezandroid.ezfilter.core.util.Path;
import cn.ezandroid.ezfilter.extra.sticker.model.Component;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComponentConvert {

    public static void convert(Context context, Component component, String parent) {
        // src is overwritten in place, so converting the same component twice prefixes parent
        // twice.
        component.src = parent + component.src;
        String[] list = null;
        if (Path.ASSETS.belongsTo(component.src)) {
            String path = Path.ASSETS.crop(component.src);
            try {
                // An IOException leaves list null, just as File.list does for a missing directory,
                // so both cases end with length 0 and an empty resources list.
                list = context.getAssets().list(path);
            } catch (IOException ignored) {
            }
        } else if (Path.FILE.belongsTo(component.src)) {
            String path = Path.FILE.crop(component.src);
            list = new File(path).list();
        } else {
            list = new File(component.src).list();
        }
        List<String> strings = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                // The filter matches case-insensitively anywhere in the name, so any entry
                // containing these system-file names is skipped.
                if (s.toLowerCase().contains(".DS_Store".toLowerCase())) {
                    continue;
                }
                if(s.toLowerCase().contains("Thumbs.db".toLowerCase())) {
                    continue;
                }
                strings.add(component.src + "/" + s);
            }
        }
        // Taken before sorting; sorting only reorders the paths, so the count stays valid.
        component.length = strings.size();
        Collections.sort(strings,
            (o1, o2) -> {
                // Each full path is split on underscores and the last piece is used as the sort
                // key, e.g. ".../sticker_12.png" gives "12.png", then "12" after the extension is
                // cut.
                String[] split1 = o1.split("_");
                String[] split2 = o2.split("_");
                String number1 = split1[split1.length - 1];
                if (number1.contains(".")) {
                    number1 = number1.substring(0, number1.indexOf("."));
                }
                if (!TextUtils.isDigitsOnly(number1)) {
                    // When the piece is not all digits, only its last two characters are kept,
                    // e.g. "ab07" becomes "07", so a two-digit suffix still orders the frames.
                    number1 = number1.substring(number1.length() - 2);
                }
                String number2 = split2[split2.length - 1];
                if (number2.contains(".")) {
                    number2 = number2.substring(0, number2.indexOf("."));
                }
                if (!TextUtils.isDigitsOnly(number2)) {
                    number2 = number2.substring(number2.length() - 2);
                }
                // Ascending numeric order, so "frame_2" sorts before "frame_10", unlike a plain
                // string sort.
                return NumberUtil.parseInt(number1) - NumberUtil.parseInt(number2);
            });
        component.resources = strings;
    }
}
