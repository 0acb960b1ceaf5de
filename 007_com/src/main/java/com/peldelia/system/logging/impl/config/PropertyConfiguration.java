/*
 * Loads a .properties file through Apache Commons Configuration and exposes its entries as joined
 * strings, string arrays, a Properties copy or a key-to-array map, with add, set, update, remove,
 * reload and save operations on the in-memory configuration. Every method except getFileName
 * dereferences the configuration built by init, so init must run first, either directly or through
 * the one-argument constructor or the static factory. Read paths strip commas from each element
 * and join multiple elements with a comma. On save, the nested layout writes each list value on a
 * single comma-joined line, escaping backslashes and the list delimiter. After close, the
 * configuration is gone and other calls fail.
 */
package com.peldelia.system.logging.impl.config;

import com.allavan.system.utility.FilenameUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.system.logging.impl.Consts;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.PropertiesConfigurationLayout;

/**
 * 此类主要用于读取properties文件，并解析及保存文件内容为properties键值对对象。
 */
public class PropertyConfiguration {
    /**
     * Used both to join multi-value elements in getValue and to strip commas from each element in
     * getValueArray.
     */
    private static final String SPLIT_lEVEL_APPENDER = ",";

    /**
     * Null until init succeeds, and set back to null by close.
     */
    private PropertiesConfiguration configutation = null;
    /**
     * Holds the Unix-style normalized path, set only after loading succeeds, so a failed init
     * leaves it at its previous value.
     */
    private String configFileName = null;

    /**
     * Leaves the object unusable until init is called.
     */
    public PropertyConfiguration() {
        super();
    }

    public PropertyConfiguration(String configName) {
        init(configName);
    }

    public static PropertyConfiguration getPropertyConfiguration(String configName) {
        return new PropertyConfiguration(configName);
    }

    /**
     * 初始化方法
     *
     * @param configName
     */
    public void init(String configName) {
        // Blank or null names are rejected before any file access.
        if (StringUtil.isNullOrBlank(configName)) {
            throw new LogConfigRuntimeException("The config file name path is null!");
        }

        // The extension check ignores case, so "LOG.PROPERTIES" passes.
        if (!configName.toLowerCase().endsWith(".properties")) {
            throw new LogConfigRuntimeException("[Path={0}]'s extension is not illeagle besides properties!",
                    new String[]{configName});
        }
        try {
            configutation = new PropertiesConfiguration(configName);
            // Wraps the loaded layout in the single-line layout so that later save calls write
            // list values as one comma-joined line.
            configutation.setLayout(new Log4jPropertiesConfigurationLayout(configutation, configutation.getLayout()));
        } catch (Exception e) {
            // Any load failure is rethrown as an unchecked LogConfigRuntimeException that keeps
            // the path and the cause.
            throw new LogConfigRuntimeException("[ConfigFilePath={0}] load fail!", new String[]{configName}, e);
        }
        configFileName = FilenameUtil.normalizeInUnixStyle(configName);
    }

    /**
     * 获取配置文件名称
     *
     * @return
     */
    public String getFileName() {
        return configFileName;
    }

    /**
     * 将configFile属性转换为Properties实例
     *
     * @return Properties
     */
    public Properties getProperties() {
        Properties property = new Properties();
        // Each key maps to its comma-joined value from getValue. A key with no values would map to
        // null, which Properties.put rejects.
        for (Iterator<?> it = configutation.getKeys(); it.hasNext(); ) {
            String key = it.next().toString();

            property.put(key, getValue(key));
        }
        return property;
    }

    public Set<String> keySet() {
        Set<String> keys = new HashSet<String>();
        for (Iterator<?> it = configutation.getKeys(); it.hasNext(); ) {
            keys.add(it.next().toString());
        }
        return keys;
    }

    /**
     * 获取指定键的字符串格式属性
     *
     * @param key
     * @return
     */
    public String getValue(String key) {
        // An empty array means the key is absent or has no values, and the result is null rather
        // than "".
        String[] valueList = getValueArray(key);
        if (valueList.length == 0) {
            return null;
        }
        StringBuffer valueBuf = new StringBuffer();
        // Example: elements ["INFO", "stdout"] join to "INFO,stdout", with no trailing comma.
        for (int i = 0; i < valueList.length; i++) {
            valueBuf.append(valueList[i]);
            if (i != valueList.length - 1) {
                valueBuf.append(SPLIT_lEVEL_APPENDER);
            }
        }
        return valueBuf.toString();
    }

    /**
     * 获取指定键的字符串数组属性
     *
     * @param key
     * @return
     */
    public String[] getValueArray(String key) {
        String[] valueList = configutation.getStringArray(key);
        for (int i = 0; i < valueList.length; i++) {
            // Removes every comma from each element in place, e.g. "a,b" becomes "ab", so a joined
            // result never contains a comma from inside an element.
            valueList[i] = valueList[i].replaceAll(SPLIT_lEVEL_APPENDER, "");
        }
        return valueList;
    }

    public Map<String, String[]> getAllValueArray() {
        Map<String, String[]> valueMap = new HashMap<String, String[]>();
        // Keys are gathered first with null placeholders, then filled in. Overwriting an existing
        // key does not change the map's structure, so the second loop can iterate keySet safely.
        for (Iterator<?> it = configutation.getKeys(); it.hasNext(); ) {
            Object key = it.next();
            if (key != null) {
                valueMap.put(key.toString(), null);
            }
        }
        for (String key : valueMap.keySet()) {
            valueMap.put(key, getValueArray(key));
        }

        return valueMap;
    }

    /**
     * 增加属性到当前配置
     *
     * @param property
     */
    public void addValue(Properties property) {
        for (Iterator<?> it = property.entrySet().iterator(); it.hasNext(); ) {
            // Keys and values are cast to String, so a Properties entry holding another type
            // throws ClassCastException.
            Entry<?, ?> entry = (Entry<?, ?>) it.next();

            addValue((String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * 向指定键增加键值属性
     *
     * @param key
     * @param value
     */
    public void addValue(String key, String value) {
        // Commons Configuration adds the value alongside any existing ones for the key rather than
        // replacing them; setValue is the replacing path.
        configutation.addProperty(key, value);
    }

    public void setValue(String key, String value) {
        // Replaces the value when the key already has at least one value, and adds it otherwise.
        if (getValueArray(key).length > 0) {
            updateValue(key, value);
        } else {
            addValue(key, value);
        }
    }

    /**
     * 设置属性到当前配置
     *
     * @param property
     */
    public void setValues(Properties property) {
        for (Iterator<?> it = property.entrySet().iterator(); it.hasNext(); ) {
            Entry<?, ?> entry = (Entry<?, ?>) it.next();

            // Entries are applied one at a time through setValue, so each key is updated or added
            // on its own.
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            setValue(key, value);
        }
    }

    /**
     * 设置指定键的属性
     *
     * @param key
     * @param value
     */
    public void updateValue(String key, String value) {
        //已存在相同的不需要修改
        if (StringUtil.equal(value, getValue(key))) {
            // Skips the write when the new value equals the comma-joined current value, e.g.
            // stored ["A", "B"] against "A,B".
            return;
        }
        // Replaces all existing values of the key with the given one.
        configutation.setProperty(key, value);
    }

    /**
     * 删除指定键的属性
     *
     * @param key
     */
    public void removeValue(String key) {
        configutation.clearProperty(key);
    }

    /**
     * 清空properties对象中的键值对属性
     */
    public void clear() {
        configutation.clear();
    }

    /**
     * 热装载配置文件
     */
    public void reload() {
        try {
            // Swaps in the strategy from Consts.TRUE_RLOAD_STRATEGY only for this reload, then
            // restores Consts.FALSE_RLOAD_STRATEGY.
            configutation.setReloadingStrategy(Consts.TRUE_RLOAD_STRATEGY);
            configutation.reload();
            configutation.setReloadingStrategy(Consts.FALSE_RLOAD_STRATEGY);
        } catch (Exception e) {
            throw new LogConfigRuntimeException("[ConfigFilePath={0}] reload fail!",
                    new String[]{configFileName}, e);
        }
    }

    /**
     * 保存文件
     */
    public void save() {
        try {
            // An explicit encoding is kept. Otherwise the "encoding" system property is used,
            // falling back to UTF-8.
            if (configutation.getEncoding() == null) {
                configutation.setEncoding(System.getProperty("encoding", "UTF-8"));
            }
            // Writing goes through the layout set in init, so list values come out on one line.
            configutation.save();
        } catch (Exception e) {
            throw new LogConfigRuntimeException("[ConfigFilePath={0}] save fail!",
                    new String[]{configFileName}, e);
        }
    }

    /**
     * 释放资源
     */
    public void close() {
        // Drops the configuration reference entirely. Any later call other than getFileName throws
        // NullPointerException.
        configutation.clear();
        configutation = null;
        configFileName = null;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Lines follow the iteration order of the Properties hashtable, not the order in the file.
        Properties properties = getProperties();

        for (Iterator<?> it = properties.entrySet().iterator(); it.hasNext(); ) {
            Entry<?, ?> entry = (Entry<?, ?>) it.next();
            buf.append(String.valueOf(entry.getKey()));
            buf.append("=");
            buf.append(String.valueOf(entry.getValue()));
            buf.append("\n");
        }

        return buf.toString();
    }

    /**
     * 将列表值以单行写出的配置文件布局
     */
    private static class Log4jPropertiesConfigurationLayout extends PropertiesConfigurationLayout {
        public Log4jPropertiesConfigurationLayout(PropertiesConfiguration config,
                                                  PropertiesConfigurationLayout layout) {
            // Copies the existing layout's comments and blank-line information, so they survive
            // into the saved file.
            super(config, layout);
        }

        /**
         * @param out
         * @throws ConfigurationException
         * @see org.apache.commons.configuration.PropertiesConfigurationLayout#save(java.io.Writer)
         */
        public void save(Writer out) throws ConfigurationException {
            try {
                Log4jPropertiesWriter writer = new Log4jPropertiesWriter(out,
                        getConfiguration().getListDelimiter());

                // The header comment is followed by one empty line to separate it from the first
                // property.
                if (super.getHeaderComment() != null) {
                    writer.writeln(getCanonicalHeaderComment(true));
                    writer.writeln(null);
                }

                Iterator<?> it = getKeys().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Keys still tracked by the layout but removed from the configuration are
                    // skipped, so removed properties are not written back.
                    if (getConfiguration().containsKey(key)) {
                        for (int i = 0; i < getBlancLinesBefore(key); i++) {
                            writer.writeln(null);
                        }
                        if (getComment(key) != null) {
                            writer.writeln(getCanonicalComment(key, true));
                        }

                        // The true flag always reaches the single-line branch in
                        // Log4jPropertiesWriter.writeProperty.
                        writer.writeProperty(key, getConfiguration().getProperty(key), true);
                    }
                }
                writer.flush();
            } catch (IOException ioex) {
                throw new ConfigurationException(ioex);
            }
        }

        /**
         * The delimiter is passed to the superclass and used to escape values, while list values
         * are always joined with a comma regardless of that setting.
         */
        private static class Log4jPropertiesWriter extends PropertiesConfiguration.PropertiesWriter {
            private char delimiter;

            /**
             * @param out
             * @param delimiter
             */
            public Log4jPropertiesWriter(Writer out, char delimiter) {
                super(out, delimiter);
                // Kept locally because escapeLog4j needs it to decide which characters to escape.
                this.delimiter = delimiter;
            }

            /**
             * @param key
             * @param value
             * @param forceSingleLine
             * @throws java.io.IOException
             * @see org.apache.commons.configuration.PropertiesConfiguration$PropertiesWriter#writeProperty(java.lang.String,
             * java.lang.Object, boolean)
             */
            public void writeProperty(String key, Object value, boolean forceSingleLine)
                    throws IOException {
                String v;

                // List values are written on one line unless forceSingleLine is false
                if (value instanceof List) {
                    List<?> values = (List<?>) value;

                    // Only a caller passing false gets the superclass's standard multi-value
                    // output.
                    if (!forceSingleLine) {
                        // write the value using the standard methods
                        writeProperty(key, values);
                        return;
                    } else {
                        // join the values into a single line
                        v = makeSingleLineValueLog4j(values);
                    }
                } else {
                    v = escapeLog4j((String) value);
                }

                // Backslashes in the key are doubled. The separator is written as " = " with
                // spaces.
                write(key.replace("\\", "\\\\"));
                write(" = ");
                write(v);
                writeln(null);
            }

            /**
             * 将多个值以逗号连接为单行书写
             *
             * @param values
             * @return
             */
            private String makeSingleLineValueLog4j(List<?> values) {
                if (!values.isEmpty()) {
                    Iterator<?> it = values.iterator();
                    // Each element is escaped before joining, so with delimiter ',' the elements
                    // ["a,b", "c"] become "a\,b,c", leaving only the joining commas unescaped.
                    StringBuffer buf = new StringBuffer(escapeLog4j((String) it.next()));

                    while (it.hasNext()) {
                        buf.append(',');
                        buf.append(escapeLog4j((String) it.next()));
                    }

                    return buf.toString();
                } else {
                    // An empty list yields null rather than an empty string.
                    return null;
                }
            }

            private String escapeLog4j(String s) {
                if (s == null) {
                    return null;
                }
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    // Prefixes a backslash before each backslash or delimiter, e.g. with delimiter
                    // ',' the value "x\y,z" becomes "x\\y\,z".
                    if (c == '\\' || c == delimiter) {
                        buf.append('\\');
                    }
                    buf.append(c);
                }
                return buf.toString();
            }
        }
    }
}
