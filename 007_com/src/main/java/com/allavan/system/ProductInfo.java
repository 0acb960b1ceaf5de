/*
 * Reads a product's version description from a folder on disk and exposes it as an extended
 * ComponentInfo. parse loads version.properties and pulls each recognized key out with
 * getAndRemove, so whatever remains becomes the ordered other-information map. It then loads every
 * file in the component subfolder through parseComponent into a map keyed by component name.
 * Missing or empty input yields the shared NULL_PRODUCT rather than null. string2Date and
 * data2String convert build dates using the yyyy-MM-dd HH:mm pattern, and ComponentInfo also uses
 * data2String for its derived build number and its printout.
 */
package com.allavan.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * product information, read from version.properties and component/*.properties
 * <p><b>recognized keys</b>
 * <p>
 * product.family, name, description, release, version, branch,<br>
 * build.number, build.date (yyyy-MM-dd HH:mm), vendor<br>
 * other keys are kept as other information
 * </p>
 */
public class ProductInfo extends ComponentInfo implements Serializable
{
    private static final long              serialVersionUID = 7547162811518252801L;
    private String                         productFamily;
    private String                         vendor;
    /**
     * Insertion-ordered maps, so toString lists entries in the order they were put.
     */
    private Map<String, String>            otherInfoMap     = new LinkedHashMap<String, String>();
    private Map<String, ComponentInfo> componentInfoMap = new LinkedHashMap<String, ComponentInfo>();

    /*
     * default constructor
     */
    public ProductInfo()
    {

    }

    /*
     * construct product Info
     */
    public ProductInfo(String productFamily, String name, String description,
            String release, String version, String branch, String buildNo,
            Date buildDate, String vendor, Map<String, String> otherInfoMap,
            Map<String, ComponentInfo> componentInfoMap)
    {
        super(name, description, release, version, branch, buildNo, buildDate);
        this.productFamily = productFamily;
        this.vendor = vendor;
        // The argument maps are copied into this object's own maps, so later changes to those
        // arguments do not show here; null arguments leave the maps empty.
        if(otherInfoMap != null)
        {
            this.otherInfoMap.putAll(otherInfoMap);
        }
        if(componentInfoMap != null)
        {
            this.componentInfoMap.putAll(componentInfoMap);
        }
    }

    public String getProductFamily()
    {
        return productFamily;
    }

    public String getVendor()
    {
        return vendor;
    }

    /**
     * get value for the specified other information
     * 
     * @param key
     * @return
     */
    public String getValue(String key)
    {
        // Only keys left over after parse removed the recognized ones are found here, so name or
        // vendor return null from this lookup even when they are present in the file.
        return this.otherInfoMap.get(key);
    }

    public String[] getComponentNames()
    {
        // Names follow insertion order, which for parsed products is the order listFiles returned
        // the component files.
        return componentInfoMap.keySet().toArray(
                new String[0]);
    }

    public ComponentInfo getComponentInfo(String componentName)
    {
        return componentInfoMap.get(componentName);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("=====================================================").append(
                '\n');        
        builder.append("#Product ").append(this.getName()).append(" : ").append(
                '\n');
        builder.append("    product.family=").append(productFamily).append('\n');
        builder.append("    name=").append(this.getName()).append('\n');
        builder.append("    description=").append(this.getDescription()).append(
                '\n');
        builder.append("    release=").append(this.getRelease()).append('\n');
        builder.append("    version=").append(this.getVersion()).append('\n');
        builder.append("    branch=").append(this.getBranch()).append('\n');
        builder.append("    build.number=").append(this.getBuildNo()).append(
                '\n');
        builder.append("    build.fullnumber=").append(this.getBuildFullNo()).append(
                '\n');
        builder.append("    build.date=").append(
                data2String("yyyy-MM-dd HH:mm", this.getBuildDate())).append(
                '\n');
        builder.append("    vendor=").append(vendor).append('\n');
        builder.append("    #other information").append('\n');
        // Other information prints after vendor, followed by each component's own block from
        // ComponentInfo.toString, separated by dashed lines.
        for(String key : otherInfoMap.keySet())
        {
            builder.append("    ").append(key).append("=").append(
                    otherInfoMap.get(key)).append('\n');
        }
        for(String componentName : componentInfoMap.keySet())
        {
            builder.append("-----------------------------------------------------").append('\n');
            builder.append(componentInfoMap.get(componentName));
        }
        builder.append("=====================================================").append(
                '\n');
        return builder.toString();
    }

    // ================static content=================//
    private static final ProductInfo NULL_PRODUCT       = new ProductInfo();
    private static final String PRODUCT_FAMILY_KEY  = "product.family";
    private static final String NAME_KEY            = "name";
    private static final String DESCRIPTION_KEY     = "description";
    private static final String RELEASE_KEY         = "release";
    private static final String VERSION_KEY         = "version";
    private static final String BRANCH_KEY          = "branch";
    private static final String BUILD_NO_KEY        = "build.number";
    private static final String BUILD_DATE_KEY      = "build.date";
    private static final String VENDOR_KEY          = "vendor";
    /**
     * Package-visible pattern for build.date values; the parse error message also quotes it.
     */
    final static String         DATE_FORMATE_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Returns the same NULL_PRODUCT instance, with every field null and both maps empty, when the
     * folder or its version.properties is missing or the file yields no properties.
     */
    public static ProductInfo parse(File versionDir)
    {
        if(versionDir == null || !versionDir.exists())
        {
            return NULL_PRODUCT;
        }
        //version.properties
        File versionFile = new File(versionDir, "version.properties");
        if(!versionFile.exists())
        {
            return NULL_PRODUCT;
        }
        Properties versionProp = load(versionFile);
        // load swallows read errors, so an unreadable file looks the same as an empty one here and
        // also gives NULL_PRODUCT.
        if(versionProp.size() == 0)
        {
            return NULL_PRODUCT;
        }
        // Each getAndRemove both reads and deletes its key, so every one must run before the loop
        // below copies the remainder; otherwise recognized keys would also appear as other
        // information.
        String productFamily = getAndRemove(versionProp, PRODUCT_FAMILY_KEY);
        String name = getAndRemove(versionProp, NAME_KEY);
        String description = getAndRemove(versionProp, DESCRIPTION_KEY);
        String release = getAndRemove(versionProp, RELEASE_KEY);
        String version = getAndRemove(versionProp, VERSION_KEY);
        String branch = getAndRemove(versionProp, BRANCH_KEY);
        String buildNo = getAndRemove(versionProp, BUILD_NO_KEY);
        Date buildDate = null;
        // A malformed build.date is printed and ignored, so the product still parses, with a null
        // build date and therefore a null full build number.
        try
        {
            buildDate = string2Date(
                    DATE_FORMATE_PATTERN, getAndRemove(versionProp, BUILD_DATE_KEY));
        }
        catch(Throwable e)
        {
            // keep buildDate null
            e.printStackTrace();
        }
        String vendor = getAndRemove(versionProp, VENDOR_KEY);
        Map<String, String> otherInfoMap = new LinkedHashMap<String, String>();
        for(Object key : versionProp.keySet())
        {
            otherInfoMap.put((String)key, versionProp.getProperty((String)key));
        }
        Map<String, ComponentInfo> componentInfoMap = new LinkedHashMap<String, ComponentInfo>();
        //component/*.properties
        File componentDir = new File(versionDir, "component");
        // Every entry in the component folder is read as a properties file; entries that load
        // nothing are skipped, including subfolders, which FileInputStream cannot open.
        if(componentDir.exists())
        {
            for(File componentFile : componentDir.listFiles())
            {
                Properties componentProp = load(componentFile);
                if(componentProp.size() == 0)
                {
                    continue;
                }
                ComponentInfo component = parseComponent(componentProp);
                // Components are keyed by their name property, so two files with the same name
                // leave only the later one in the map.
                componentInfoMap.put(component.getName(), component);
            }
        }
        return new ProductInfo(productFamily, name, description,
                release, version, branch, buildNo, buildDate, vendor,
                otherInfoMap, componentInfoMap);
    }

    /**
     * Reads the same recognized keys as the product, minus product.family and vendor; any extra
     * keys in a component file are dropped rather than kept.
     */
    private static ComponentInfo parseComponent(Properties compontentProp)
    {
        String name = getAndRemove(compontentProp, NAME_KEY);
        String description = getAndRemove(compontentProp, DESCRIPTION_KEY);
        String release = getAndRemove(compontentProp, RELEASE_KEY);
        String version = getAndRemove(compontentProp, VERSION_KEY);
        String branch = getAndRemove(compontentProp, BRANCH_KEY);
        String buildNo = getAndRemove(compontentProp, BUILD_NO_KEY);
        Date buildDate = null;
        try
        {
            buildDate = string2Date(
                    DATE_FORMATE_PATTERN, getAndRemove(compontentProp, BUILD_DATE_KEY));
        }
        catch(Throwable e)
        {
            // keep buildDate null
            e.printStackTrace();
        }
        return new ComponentInfo(name, description, release, version,
                branch, buildNo, buildDate);
    }

    private static String getAndRemove(Properties prop, String key)
    {
        String value = prop.getProperty(key);
        // Removing the key is what keeps it out of the other-information map that parse builds
        // from the remainder.
        prop.remove(key);
        return value;
    }

    /**
     * Never throws and never returns null: any failure while opening or reading gives an empty or
     * partly filled Properties.
     */
    private static Properties load(File propertiesFile)
    {
        Properties prop = new Properties();
        InputStream in = null;
        try
            {
                in = new FileInputStream(propertiesFile);
                prop.load(in);
            }
        catch(Throwable ignore)
            {
                // an unreadable file yields the properties read so far
            }
        finally
            {
                try
                    {
                        if(in != null)
                        {
                            in.close();
                        }
                    }
                catch(Throwable ignore)
                    {
                        // close failures are ignored
                    }
            }
        return prop;
    }

    private static Date string2Date(String pattern, String timeString)
    {
        if(timeString == null)
        {
            return null;
        }
        SimpleDateFormat dateFormator = new SimpleDateFormat(pattern);
        ParsePosition pos = new ParsePosition(0);
        Date date = dateFormator.parse(timeString, pos);
        // Requiring the parse position to reach the end rejects trailing text after the minutes,
        // and a null result means nothing matched. SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over rather than fail here.
        if(date == null || pos.getIndex() != timeString.length())
        {
            // The ParseException is wrapped in an unchecked exception; both callers catch it and
            // keep the date null.
            throw new IllegalArgumentException(new ParseException(
                    "Unable to parse the date: " + timeString +
                            ", the right time format is " +
                            DATE_FORMATE_PATTERN, -1));
        }
        return date;
    }

    /**
     * Package-visible so ComponentInfo can format with other patterns; each call builds its own
     * SimpleDateFormat, so no formatter state is shared between callers.
     */
    static String data2String(String pattern, Date date)
    {
        if(date == null)
        {
            return null;
        }
        SimpleDateFormat dateFormator = new SimpleDateFormat(pattern);
        return dateFormator.format(date);
    }

    /**
     * Prints the parsed product for each folder given on the command line, or for two fixed
     * default folders when none are given; an unreadable folder prints the empty NULL_PRODUCT
     * block.
     */
    public static void main(String[] args)
    {
        // Each argument is a version folder (or a server home's version folder) to read.
        String[] dirs = args.length > 0 ? args : new String[] {"D:/test", "D:/test/version"};
        for(String dir : dirs)
        {
            System.out.println(parse(new File(dir)));
        }
    }
}
