/*
 * Holds the channel security settings from channels-security.xml in the embedded config directory,
 * as named groups of key and value entries. A static initializer loads the shared instance through
 * XStream, with a custom converter for the entries. That converter encrypts any plain-text
 * password while reading, and a static flag then makes load write the encrypted form back.
 * getChannelUserCredential later picks groups by protocol name and decrypts passwords on the way
 * out.
 */
package com.peldelia.ext.system.config;

import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.CryptoUtil;
import com.allavan.system.utility.FileUtil;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityChannelConfig implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private static final String CONFIG_FILENAME = "channels-security.xml";

    private static Logger log = LogFactory.getLogger(SecurityChannelConfig.class);

    private List<ChannelGroupConfig> groups = new ArrayList<ChannelGroupConfig>();

    private static SecurityChannelConfig instance;

    static {
        // Runs the first load at class initialization, so a read or parse failure is logged then
        // rather than at first use.
        getInstance();
    }

    /**
     * The result is cached only after a successful load. On failure null is returned, and the next
     * call tries the file again.
     */
    public static SecurityChannelConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        String filename = EmbeddedSystemCache.getInstance().getConfigDir() + File.separator + CONFIG_FILENAME;
        try {
            instance = load(filename);
        } catch (Exception e) {
            log.error(e);
        }
        return instance;
    }

    /**
     * 从指定配置文件读取配置信息
     * 
     * @param configFilePath
     *        指定的配置文件路径
     * @return SecurityChannelConfig 返回从指定配置文件读取的SecurityChannelConfig对象
     * @throws ResourceLoadException
     */
    public static SecurityChannelConfig load(String configFilePath) {
        XStream sm = getXStream();

        InputStreamReader reader = null;
        try {
            File configFile = new File(configFilePath);
            // A missing file is not an error: it yields an empty configuration with no groups,
            // which getInstance then caches.
            if (!configFile.exists()) {
                return new SecurityChannelConfig();
            }
            reader = new InputStreamReader(new FileInputStream(configFile), Charset.forName("UTF-8"));

            // Reading runs ConfigValueConverter.unmarshal for each entry, which may encrypt
            // passwords and set needSave before this check.
            SecurityChannelConfig config = (SecurityChannelConfig) sm.fromXML(reader);
            if (needSave) {
                // The rewrite serializes the already converted object. Its passwords carry the
                // prefix, so marshal leaves them as read, and a write failure fails the whole
                // load.
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + sm.toXML(config);
                FileUtil.writeFile(xml, configFilePath, "UTF-8");
            }
            return config;
        } catch (Exception e) {
            // Parse and write failures alike are wrapped in ResourceLoadException, with the path
            // as reason and the original as cause.
            throw new ResourceLoadException("server's config file", CONFIG_FILENAME, "Fails to load from "
                    + configFilePath, e);
        } finally {
            // Close errors are swallowed so they cannot replace the result or the exception
            // already leaving the method.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Serializing runs marshal, which can set needSave when a password in memory lacks the
        // prefix.
        return getXStream().toXML(this);
    }

    private static XStream xSteram = null;

    /**
     * Built once and shared. module maps to this class and group to ChannelGroupConfig, with name
     * as an attribute. The implicit collections put group elements directly under module and
     * configValue elements directly under group.
     */
    private static XStream getXStream() {
        if (xSteram == null) {
            xSteram = new XStream(new DomDriver());

            xSteram.alias("module", SecurityChannelConfig.class);
            xSteram.alias("group", ChannelGroupConfig.class);
            xSteram.addImplicitCollection(SecurityChannelConfig.class, "groups");
            xSteram.addImplicitCollection(ChannelGroupConfig.class, "configValues");

            xSteram.useAttributeFor(ChannelGroupConfig.class, "name");

            xSteram.alias("configValue", ConfigValue.class);
            xSteram.registerConverter(new ConfigValueConverter());
        }
        return xSteram;
    }

    public void addGroup(ChannelGroupConfig group) {
        groups.add(group);
    }

    public void clear() {
        if (groups != null) {
            groups.clear();
        }
    }

    /**
     * Static, and only ever set to true here, so after one plain password has been met, every
     * later load in the same process also rewrites its file.
     */
    private static boolean needSave = false;

    private final static String PASSWORD_PREFIX = "{3DES}";

    /**
     * Reads and writes one configValue element as a key attribute plus text. Only the password key
     * gets special handling; values for other keys pass through unchanged.
     */
    public static class ConfigValueConverter implements Converter {
        /*
         * (non-Javadoc)
         * 
         * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
         */
        public boolean canConvert(Class clazz) {
            return clazz.equals(ConfigValue.class);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object,
         * com.thoughtworks.xstream.io.HierarchicalStreamWriter,
         * com.thoughtworks.xstream.converters.MarshallingContext)
         */
        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
            ConfigValue config = (ConfigValue) value;
            writer.addAttribute("key", config.getKey());
            
            // A value already starting with the prefix is written unchanged, so marshalling does
            // not encrypt twice. A plain one is encrypted and prefixed in the output only, not in
            // the object.
            if (config.getKey().equals("password")) {
                String passValue = config.getValue();
                if (passValue != null && !passValue.startsWith(PASSWORD_PREFIX)) {
                    passValue = PASSWORD_PREFIX + CryptoUtil.encrypt(passValue);
                    needSave = true;
                }
                writer.setValue(passValue);
            } else {
                writer.setValue(config.getValue());
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks
         * .xstream.io.HierarchicalStreamReader,
         * com.thoughtworks.xstream.converters.UnmarshallingContext)
         */
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            ConfigValue config = new ConfigValue();
            String key = reader.getAttribute("key");
            config.setKey(key);
            // The stored password keeps the prefix and ciphertext; in this code it is decrypted
            // only in getChannelUserCredential.
            if (key != null && key.equals("password")) {
                String value = reader.getValue();
                if (value != null && !value.startsWith(PASSWORD_PREFIX)) {
                    value = PASSWORD_PREFIX + CryptoUtil.encrypt(value);
                    needSave = true;
                }
                config.setValue(value);
            } else {
                config.setValue(reader.getValue());
            }
            return config;
        }
    }

    public List<ChannelGroupConfig> getGroups() {
        return groups;
    }

    /**
     * Matches groups by exact name and gathers every entry of each into one map, so with two
     * matching groups or repeated keys the last value read wins. The password key is matched
     * ignoring case and decrypted when it has the prefix. No matching group gives an empty map.
     */
    public static Map<String, String> getChannelUserCredential(String protocol) {
        Map<String, String> userCredentials = new HashMap<String, String>();
        List<ChannelGroupConfig> groups = SecurityChannelConfig.getInstance().getGroups();
        if (groups != null && groups.size() > 0) {
            for (ChannelGroupConfig group : groups) {
                String name = group.getName();
                if (protocol.equals(name)) {
                    List<ConfigValue> values = group.getConfigValues();
                    if (values != null) {
                        for (ConfigValue value : values) {
                            if ("password".equalsIgnoreCase(value.getKey())) {
                                String password = value.getValue();
                                if (password != null && password.startsWith("{3DES}")) {
                                    password = CryptoUtil.decrypt(password.substring("{3DES}".length()));
                                }
                                userCredentials.put(value.getKey(), password);
                            } else {
                                userCredentials.put(value.getKey(), value.getValue());
                            }
                        }
                    }
                }
            }
        }
        return userCredentials;
    }
}
