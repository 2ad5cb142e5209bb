/*
 * Loads a key/value string table for the app's current language from an asset file and serves
 * lookups from a static map. setContext stores the context and loads the table. Every
 * getLocalizedString call runs loadLanguage again, which maps the language index to a folder name
 * and reloads only when that language differs from the loaded one. The check runs first without
 * the lock and then again inside it.
 */
package app.httpdns;

import logging.Log;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 简洁的运行时多语言字符串加载器
 * 根据选择的语言动态加载对应的Localizable_location.strings文件
 */
public class LocalizedStrings {

    // 静态变量，用于存储已加载的字符串
    public static final ConcurrentHashMap<String, String> strings = new ConcurrentHashMap<>();
    // 是否已加载
    public static volatile boolean loaded = false;

    // 当前加载的语言
    public static String loadedLanguage = null;

    // 应用上下文
    public static Context appContext;
    /**
     * 根据当前语言设置加载对应的字符串资源
     */
    public static void loadLanguage() {
        String language;
        // Any index not listed here falls back to "en".
        switch (AppInfoProvider.getLanguageIndex()) {
            case 0: language = "zh-Hans"; break;
            case 1: language = "zh-Hant-HK"; break;
            case 3: language = "es"; break;
            case 4: language = "pt"; break;
            case 5: language = "fr"; break;
            case 6: language = "de"; break;
            case 7: language = "th"; break;
            case 8: language = "ja"; break;
            case 9: language = "ko"; break;
            case 10: language = "ar"; break;
            case 11: language = "tr"; break;
            case 12: language = "he"; break;
            case 13: language = "it"; break;
            case 14: language = "ru"; break;
            case 15: language = "ms"; break;
            case 16: language = "id"; break;
            case 17: language = "vi"; break;
            case 18: language = "pl"; break;
            case 19: language = "cs"; break;
            case 20: language = "uk"; break;
            case 21: language = "az"; break;
            default: language = "en";
        }
        if (TextUtils.isEmpty(language)) {
            return;
        }
        
        // 如果已经加载过相同的语言，则不需要重新加载
        if (loaded && language.equals(loadedLanguage)) {
            return;
        }
        
        // 加锁，防止多线程重复加载
        synchronized (LocalizedStrings.class) {
            // 双重检查
            if (loaded && language.equals(loadedLanguage)) {
                return;
            }
            
            // 清除之前的字符串
            loaded = false;
            strings.clear();
            
            try {
                // 根据语言加载对应的字符串文件
                if (loadLanguageFile(language)) {
                    loadedLanguage = language;
                    loaded = true;
                }
            } catch (Exception e) {
                Log.errorWithCause("DynamicStringManager", "loadLanguage error", e);
            }
        }
    }
    
    /**
     * 加载指定语言的字符串文件
     * @param language 语言代码
     * @return 是否成功加载
     */
    public static boolean loadLanguageFile(String language) {
        try {
            // 构建文件路径
            String fileName = "Localizable/strings/" + language + "/Localizable_location.strings";
            
            // 读取文件内容
            String jsonStr;
            try {
                // Example path for "de": Localizable/strings/de/Localizable_location.strings.
                // Assets are read through appContext, so setContext must have run first.
                InputStream is = appContext.getAssets().open(fileName);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                jsonStr = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
                jsonStr = null;
            }
            // Example: the text "title"="Hello"; yields key title and value Hello. Text before the
            // first quote is ignored, entries with an empty key or value are skipped, and a later
            // duplicate key overwrites an earlier one.
            String[] stringArr = jsonStr.split("\";");
            for(String str : stringArr){
                if(!str.isEmpty()){
                    int index = str.indexOf("\"");
                    int index2 = str.indexOf("\"=\"");
                    if(index >= 0 && index2 >= 0){
                        String key = str.substring(index+1, index2);
                        String value = str.substring(index2+3);
                        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                            strings.put(key,value);
                        }
                    }
                }
            }
            
            // Returns true even when nothing was parsed, so an empty file still marks the language
            // as loaded.
            return true;
        } catch (Exception e) {
            Log.errorWithCause("DynamicStringManager", "loadLanguageFile error)", e);
            return false;
        }
    }
    
    /**
     * 获取指定key的多语言字符串
     * @param key 字符串键
     * @return 对应的多语言字符串，如果未找到则返回null
     */
    public static String getLocalizedString(String key){
        // Returns null for an empty key without loading anything.
        if(TextUtils.isEmpty(key)){
            return null;
        }
        loadLanguage();
        String str = strings.get(key);
        if(!TextUtils.isEmpty(str)){
            // Turns literal backslash-n sequences from the file into real newlines; a missing key
            // returns null.
            if(str.contains("\\n")){
                str = str.replace("\\n", "\n");
            }
            return str;
        }
        return str;
    }
    public static void setContext(Context context){
        appContext = context;
        // 加载当前语言的字符串文件
        loadLanguage();
    }
}
