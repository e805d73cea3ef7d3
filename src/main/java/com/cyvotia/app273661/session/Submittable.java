package com.cyvotia.app273661.session;

/**
 * Contract for anything uploaded; a false return means keep the data for a later send.
 */
public interface Submittable
{
   /**
    * @return whether send was successful or not.  If false, implementations should assume that the data will be re-submitted
    */
   public boolean send();
   
}
