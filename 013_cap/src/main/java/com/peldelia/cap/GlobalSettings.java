/*
 * Holds process-wide settings in a Properties map backed by global.settings in the application
 * config directory. The single INSTANCE loads the file once when it is built. Reads come from
 * memory, and every setValue rewrites the whole file.
 */
package com.peldelia.cap;

import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class GlobalSettings {

    private static final Logger logger = TraceLoggerFactory.getLogger(GlobalSettings.class);

    /**
     * Built during class initialisation, so the file is read the first time GlobalSettings is
     * used.
     */
    public static final GlobalSettings INSTANCE = new GlobalSettings();

    public static final String FILE_NAME = "global.settings";

    public static final String KEY_DATABASE_SYNCMODE = "dataset.database.syncmode";

    public static final String KEY_AUTH_DEFAULTMODEL = "auth.default.model";

    private Properties properties = new Properties();

    private GlobalSettings() {
        load();
    }

    public int getDatabaseSyncMode(int defaultMode) {
        // A missing key gives null, parseInt throws, and the catch returns defaultMode. For
        // example, "3" yields 3 and "abc" yields defaultMode.
        try {
            String mode = getValue(KEY_DATABASE_SYNCMODE);
            return Integer.parseInt(mode);
        } catch (Throwable ex) {
            return defaultMode;
        }
    }

    public void setDatabaseSyncMode(int mode) {
        setValue(KEY_DATABASE_SYNCMODE, String.valueOf(mode));
    }

    public void setValue(String key, String value) {
        this.properties.put(key, value);

        // The map is changed before the write, so a failed save throws RuntimeException after the
        // in-memory value has already been replaced.
        save();
    }

    public String getValue(String key) {
        return this.properties.getProperty(key);
    }

    private void load() {
        String appPath = ApplicationContext.getInstance().getApplicationConfigPath();
        File file = new File(appPath, FILE_NAME);
        // A missing file leaves the map empty, and read failures are only logged, so lookups
        // return null and callers get their defaults.
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);

                this.properties.load(is);

                logger.info("Load global settings from file '" + file.getAbsolutePath() + "'.");
            } catch (Throwable ex) {
                logger.error(ex);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    private void save() {
        String appPath = ApplicationContext.getInstance().getApplicationConfigPath();
        File file = new File(appPath, FILE_NAME);
        // The file is written only if it already exists; otherwise changes live in memory until
        // the process ends.
        if (file.exists()) {
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                // store writes every entry after a comment header and a timestamp line, replacing
                // the previous file content.
                this.properties.store(os, "global settings");
                os.flush();

                logger.info("Save global settings into file '" + file.getAbsolutePath() + "'.");
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
}
