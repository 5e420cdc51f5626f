/*
 * Holds the downloader settings as a lazily created singleton. DownloadManager.init replaces it
 * through setInstance. The Builder writes straight into one DownloadConfig and build returns that
 * object. The defaults are 20-second connect and read timeouts, debug and resume off, and no
 * folder or save path.
 */
package com.framework.download;

/**
 * 下载器配置；DownloadManager.init设置当前配置，未设置时使用默认值
 */
public class DownloadConfig {

    private static volatile DownloadConfig instance;

    /**
     * In milliseconds: 20 * 1000 = 20000, that is 20 seconds.
     */
    private int connectTimeout = 20 * 1000;
    private int readTimeout = 20 * 1000;
    private boolean debug;
    private boolean resumeEnabled;
    private String folderName;
    /**
     * Null by default; DownloadManager.download falls back to this when given a null dirPath.
     */
    private String savePath;

    /**
     * Until init runs, callers get a default config built here.
     */
    public static DownloadConfig getInstance() {
        if (instance == null) {
            synchronized (DownloadConfig.class) {
                if (instance == null) {
                    instance = new DownloadConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private; DownloadManager.init calls it and the instance is swapped in place without
     * copying.
     */
    static void setInstance(DownloadConfig config) {
        instance = config;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getSavePath() {
        return savePath;
    }

    public static class Builder {
        /**
         * build returns this same object every time, so setters called after build change the
         * config already handed out.
         */
        private final DownloadConfig config = new DownloadConfig();

        public Builder setConnectTimeout(int connectTimeout) {
            config.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            config.readTimeout = readTimeout;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setResumeEnabled(boolean resumeEnabled) {
            config.resumeEnabled = resumeEnabled;
            return this;
        }

        public Builder setFolderName(String folderName) {
            config.folderName = folderName;
            return this;
        }

        /**
         * Another name for setFolderName.
         */
        public Builder setTag(String tag) {
            return setFolderName(tag);
        }

        public Builder setSavePath(String savePath) {
            config.savePath = savePath;
            return this;
        }

        /**
         * Another name for setSavePath.
         */
        public Builder setDownloadDir(String downloadDir) {
            return setSavePath(downloadDir);
        }

        public DownloadConfig build() {
            return config;
        }
    }
}
