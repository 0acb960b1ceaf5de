/*
 * Holds one component's descriptive and build metadata as a serializable value object that is set
 * once through the full constructor and then only read. The constructor derives a combined build
 * number from the build date and build number. toString renders every field as an indented
 * key=value block, formatting the build date through ProductInfo.data2String. ProductInfo extends
 * this class and also builds instances of it from parsed properties files.
 */
package com.allavan.system;

import java.io.Serializable;
import java.util.Date;

public class ComponentInfo implements Serializable
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3968382133448073693L;
    private String            name;
    private String            description;
    private String            release;
    private String            version;
    private String            branch;
    private String            buildNo;
    /**
     * Derived, never set directly: the constructor fills it from buildDate and buildNo.
     */
    private String            buildFullNo;
    private Date              buildDate;

    /*
     * default constructor
     */
    public ComponentInfo()
    {

    }

    /*
     * construct component info
     */
    public ComponentInfo(String name, String description, String release,
            String version, String branch, String buildNo, Date buildDate)
    {
        this.name = name;
        this.description = description;
        this.release = release;
        this.version = version;
        this.branch = branch;
        this.buildNo = buildNo;
        // The combined number is derived only when both inputs are present; otherwise buildFullNo
        // stays null and prints as "null". For build number 57 the result is the twelve-digit
        // yyyyMMddHHmm timestamp followed by --57.
        if(buildNo != null && buildDate != null)
        {
            this.buildFullNo = ProductInfo.data2String(
                    "yyyyMMddHHmm", buildDate)
                    + "--" + buildNo;
        }
        this.buildDate = buildDate;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getVersion()
    {
        return version;
    }

    public String getRelease()
    {
        return release;
    }

    public String getBranch()
    {
        return branch;
    }

    public String getBuildNo()
    {
        return buildNo;
    }

    public String getBuildFullNo()
    {
        return buildFullNo;
    }

    public Date getBuildDate()
    {
        return buildDate;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("#Component ").append(name).append(" : ").append('\n');
        builder.append("    name=").append(name).append('\n');
        builder.append("    description=").append(description).append('\n');
        builder.append("    release=").append(release).append('\n');
        builder.append("    version=").append(version).append('\n');
        builder.append("    branch=").append(branch).append('\n');
        builder.append("    build.number=").append(buildNo).append('\n');
        builder.append("    build.fullnumber=").append(buildFullNo).append(
                '\n');
        // data2String returns null for a null date, so an unset build date prints as
        // build.date=null rather than failing.
        builder.append("    build.date=").append(
                ProductInfo.data2String("yyyy-MM-dd HH:mm", buildDate)).append(
                '\n');
        return builder.toString();
    }
}
