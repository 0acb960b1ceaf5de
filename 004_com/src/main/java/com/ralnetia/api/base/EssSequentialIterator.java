package com.ralnetia.api.base;

import com.ralnetia.api.datasource.EssOlapContext;

/**
 * Wraps a server string stream and can read one string ahead, so isEndOfData can answer without
 * losing a value.
 */
public class EssSequentialIterator implements IEssSequentialIterator
{
  /*
   * This object cannot be accessed until it has been initialized.
   * This object provides helper methods to the Ralnetia API
   * and should not be directly utilized by an application
   * program.
   */
  private com.ralnetia.api.datasource.EssOlapContext m_olapCxt;

  private boolean m_endOfData;
  private boolean m_isPreFetched;
  private String m_preFetchedData;

  /**
   * This object cannot be accessed until it has been initialized.
   * This object provides helper methods to the Ralnetia API
   * and should not be directly utilized by an application
   * program.
   */
  public EssSequentialIterator( EssOlapContext context, String input)
  {
     m_olapCxt = context;
     // A null input means the sequence is already empty; otherwise input is the first string, held
     // until getNextString returns it.
     if( input == null)
     {
       m_endOfData = true;
       m_isPreFetched = false;
     }
     else
     {
       m_endOfData = false;
       m_isPreFetched = true;
       m_preFetchedData = input;
     }
  }

  /**
   * Returns a boolean value indicating whether the iterator has been
   * exhausted or not.
   */
  public boolean isEndOfData() throws EssException
  {
    String localStr_Data;

    // Reads one string ahead and buffers it, so calling this before each getNextString never skips
    // data; a null from the server ends the sequence.
    if((!m_endOfData) && (!m_isPreFetched))
    {
      localStr_Data = m_olapCxt.orbPlugin.essMainGetString( m_olapCxt.hCtx);
      if( localStr_Data == null)
      {
        m_endOfData = true;
        m_isPreFetched = false;
      }
      else
      {
        m_endOfData = false;
        m_isPreFetched = true;
        m_preFetchedData = localStr_Data;
      }
    }

    return m_endOfData;
  }

  /**
   Returns a String object from the interface.  An EssException is thrown if
   the started String could not be returned.
   */
  public String getNextString() throws EssException
  {
    String localStr_Data;
    String returnStr;

    if( m_endOfData)
    {
      return null;
    }
    // With nothing buffered, read straight from the server; a null result is returned and also
    // ends the sequence.
    if(!m_isPreFetched)
    {
      localStr_Data = m_olapCxt.orbPlugin.essMainGetString( m_olapCxt.hCtx);
      if( localStr_Data == null)
      {
        m_endOfData = true;
      }
      return localStr_Data;
    }
    else
    {
      try
      {
        returnStr = m_preFetchedData;
      }
      finally
      {
        // Clearing the buffer makes the next call read from the server instead of returning the
        // same string again.
        m_isPreFetched = false;
        m_preFetchedData = null;
      }

      return returnStr;
    }
  }

}
