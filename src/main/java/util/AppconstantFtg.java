package util;

import android.util.SparseArray;

import java.util.ArrayList;

import model.allOther.DataAllCatArray;
import model.allOther.DataPostTypeVideoFly;
import model.allOther.DataTopTabCategoeySMS;
import model.allOther.DataTrendingCategoryFlyVideo;

/**
 * App-wide shared state: the language strings (server id to text) and the start data lists the
 * splash screen fills.
 */
public class AppconstantFtg {
    public static SparseArray<String> localLanguageList = new SparseArray<>();
    public static ArrayList<DataTopTabCategoeySMS> arrDataTopTabCategoeySMS = new ArrayList<>();
    public static ArrayList<DataTrendingCategoryFlyVideo> arrDataTrendingCategoryFlyVideo = new ArrayList<>();
    public static ArrayList<DataAllCatArray> ArrAllCategory = new ArrayList<>();
    public static ArrayList<DataPostTypeVideoFly> arrDataPostTypeVideoFly = new ArrayList<>();
}
