/*
 * Holds the number, default name and actual name of one generation or level of a dimension.
 * EssDimension.getGenOrLevels builds one of these for each { number, default name, actual name }
 * triple that the outline returns.
 */
package com.ralnetia.api.metadata;

import com.ralnetia.api.base.EssException;

    //
    //   *********************************************************************************
    //
    //          represents a generation or a level of a dimension
    //
public class EssGenOrLevel implements IEssGeneration, IEssLevel
{
    private boolean m_isGen;
    private int     m_number;
    private String  m_defName,
                    m_actName,
                    m_defActName;

    //
    //   *********************************************************************************
    //
    public EssGenOrLevel(boolean isGen, int number, String name, String actName) throws EssException
    {
        m_isGen   = isGen;
        m_number  = number;
        m_defName = name;
        // actName is kept here unchanged, so getName returns it even when getActualName gives "".
        // For example, name "Gen2" with actName "Gen2" gives getName "Gen2" and getActualName "".
        m_defActName = actName;

        //
        //   if the default name equals the actual name, there is no separate actual name,
        //   so set actName to ""
        //
        if ( name.equals(actName) )
            m_actName = "";
        else
            m_actName = actName;
    }


    //
    //   *********************************************************************************
    //
    public String getName()  throws EssException
    {
        return m_defActName;
    }

    public String getDefaultName() throws EssException
    {
        return m_defName;
    }

    public String getActualName() throws EssException
    {
        return m_actName;
    }

    public int getNumber() throws EssException
    {
        return m_number;
    }
}
