/*
 * FileFilter accepting regular files whose names begin with "session_", the prefix of default
 * Session ids.
 */
package com.cyvotia.app273661.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter
{

    @Override
    public final boolean accept(File fileName)
    {
        if (fileName.isFile() && fileName.getName().startsWith("session_")) { return true; }
        return false;
    }

}
