package util;

import android.util.SparseArray;

import java.util.ArrayList;

import model.allOther.DataAllCatArray;
import model.allOther.DataPostType;
import model.allOther.DataTopTabCategory;
import model.allOther.DataTrendingCategory;

/**
 * App-wide shared state: the language strings (server id to text) and the start data lists the
 * splash screen fills.
 */
public class AppConstant {
    public static SparseArray<String> localLanguageList = new SparseArray<>();
    public static ArrayList<DataTopTabCategory> arrDataTopTabCategory = new ArrayList<>();
    public static ArrayList<DataTrendingCategory> arrDataTrendingCategory = new ArrayList<>();
    public static ArrayList<DataAllCatArray> ArrAllCategory = new ArrayList<>();
    public static ArrayList<DataPostType> arrDataPostType = new ArrayList<>();
}
