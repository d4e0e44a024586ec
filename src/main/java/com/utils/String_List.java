/*
 * Converts between comma-joined integer text, the form QueryData parses from index_time, and int
 * arrays or Integer lists.
 */
package com.utils;

import java.util.ArrayList;

public class String_List {
    // int[] 转换为 String
    public static String ListToString(int[] list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.length; i++) {
            sb.append(list[i] + ",");
        }
        // Cuts the trailing comma; an empty array makes the end index -1, so substring throws.
        return sb.substring(0, sb.length() - 1);
    }

    //将String 转换为 ArrayList<Integer>
    public static ArrayList<Integer> StringToList(String string) {
        ArrayList<Integer> list = new ArrayList<>();
        String[] split = string.split(",");
        for (int i = 0; i < split.length; i++) {
            list.add(Integer.parseInt(split[i]));     //确定好数据的类型，返回int类型
        }
        return list;
    }
}
