package com.ralnetia.api.session;

import com.ralnetia.api.base.EssException;

import java.io.Serializable;

/**
 * Package implementation for IEssSession.
 * EssSession objects are returned by Ralnetia.getSessions().
 *
 */
@SuppressWarnings("serial")
public class EssSession implements IEssSession, Serializable
{

   /* CLASS CONSTRUCTOR */


   /**
    * Constructor used by Ralnetia to create EssSession.
    */
   public EssSession(String userName) throws EssException
        {
        // The name is stored as given; null or empty is not rejected here.
        m_userName = userName;
   }

   /* PUBLIC METHODS */

   /**
    * Returns the name of the user.
    *
    * @return the name of the user
    */
   public String getUserName() throws EssException {
      // Returns the name captured at construction; it does not follow later changes on the server.
      return m_userName;
   }

   /* DATA MEMBERS */
   private String m_userName;
}
