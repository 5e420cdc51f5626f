/*
 * Keeps analytics state for the whole process in one instance. A session id, the last page and
 * several timestamps are stored in the app's private SharedPreferences, named after the package.
 * Helpers keep log entries as one JSON array in a file. Every public method is synchronized on the
 * instance, so an append's read, parse and rewrite cannot interleave with another append, read or
 * delete made through this class. The first getInstance call needs a non-null context.
 */
package com.raltero.analysis.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalysisStore {
    private SharedPreferences prefs;
    private volatile static AnalysisStore instance;

    private AnalysisStore(Context context) {
        if (context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }

    /**
     * Double-checked locking over the volatile field. Only the first call's context is used, and
     * later ones are ignored.
     */
    public static AnalysisStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalysisStore.class) {
                if (instance == null) {
                    instance = new AnalysisStore(context);
                }
            }
        }
        return instance;
    }

    public synchronized String getSessionId() {
        // A new UUID is made on every call but never stored. Until setSessionId saves one, two
        // calls return different ids.
        String sessionId = UUID.randomUUID().toString();
        return prefs.getString("recently_session_id", sessionId);
    }

    public synchronized void setSessionId(String sessionId) {
        prefs.edit().putString("recently_session_id", sessionId).apply();
    }

    /**
     * Returns 0 when nothing has been stored yet.
     */
    public synchronized Long getRecentlyMills() {
        return prefs.getLong("recently_mills", 0L);
    }

    public synchronized void setRecentlyMills(Long millis) {
        prefs.edit().putLong("recently_mills", millis).apply();
    }

    public synchronized Long getRecentlySubmitMills() {
        return prefs.getLong("recently_submit_mills", 0L);
    }

    public synchronized void setRecentlySubmitMills(Long millis) {
        // commit writes synchronously, unlike the apply used elsewhere, so the value is on disk
        // when this returns.
        prefs.edit().putLong("recently_submit_mills", millis).commit();
    }

    public synchronized String getLastPage() {
        return prefs.getString("last_page", "");
    }

    public synchronized void setLastPage(String page) {
        prefs.edit().putString("last_page", page).apply();
    }

    public synchronized void updateOnResumePageTime() {
        long mills = System.currentTimeMillis();
        prefs.edit().putLong("on_resume_page_time", mills).apply();
    }

    public synchronized Long getOnResumePageTime() {
        // If updateOnResumePageTime never ran, this returns the current time instead of 0.
        return prefs.getLong("on_resume_page_time", System.currentTimeMillis());
    }

    /**
     * 向日志文件中追加
     *
     * @param path
     * @param log
     */
    public synchronized void appendJsonToFile(String path, String log) {
        //添加到日志文件中
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }

            JSONArray arr;
            // Example: a file holding [{"a":1}] plus log {"b":2} is rewritten as
            // [{"a":1},{"b":2}]. Malformed old content or a malformed log throws, and the catch
            // below swallows it, leaving the file unchanged.
            String oldLogs = readFile(path);
            if (TextUtils.isEmpty(oldLogs)) {
                arr = new JSONArray();
            } else {
                arr = new JSONArray(oldLogs);
            }
            JSONObject obj = new JSONObject(log);
            arr.put(obj);
            writeFile(path, arr.toString());
        } catch (Throwable e) {
        }
    }

    private void writeFile(String path, String json) {
        PrintWriter out = null;
        try {
            // PrintWriter opened on a path truncates the file, so the full array replaces the
            // previous content.
            out = new PrintWriter(path);
            out.write(json);
            out.println();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Joins lines without separators, so the trailing newline from writeFile disappears. Returns
     * "" for a missing file or a read error.
     */
    public synchronized String readFile(String path) {
        String fileContent = "";
        File file = new File(path);
        if (!file.exists()) {
            return fileContent;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                fileContent += tempString;
            }
        } catch (Throwable e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return fileContent;
    }

    public synchronized void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

}
