/*
 * Collects the directories named inside the .link files found directly under the "work" folder of
 * the application work path. getLinkedDirs drives the flow: getLinkResources finds the .link files
 * once and keeps them in linkFiles, then getFileLinkedDir reads each file line by line and turns
 * every entry into a File.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.runtime.core.ApplicationContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LinkResourceHelper
{
  /**
   * Cache of the .link files, filled by the first getLinkedDirs call.
   */
  private static List<File> linkFiles = null;

  /**
   * 获得所有链接的目录集合
   * 
   * @return List<File> 链接目录集合
   */
  public static List<File> getLinkedDirs()
  {
    List<File> result = new ArrayList<File>();
    // Because getLinkResources returns the cached list once linkFiles is set, only the first call
    // scans the work folder. The .link files themselves are re-read on every call, so edits to an
    // existing one show up but newly added ones do not.
    linkFiles = getLinkResources();
    for (File f : linkFiles)
    {
      // 获得对应文件内链接到的目录
      result.addAll(getFileLinkedDir(f));
    }

    return result;
  }

  /**
   * 获得所有.link后缀的文件
   * 
   * @return List<File> .link文件集合
   */
  private static List<File> getLinkResources()
  {
    if (linkFiles != null)
    {
      return linkFiles;
    }

    List<File> resource = new ArrayList<File>();
    File workFile = new File(ApplicationContext.getInstance().getApplicationWorkPath(), "work");
    if (!workFile.exists() || !workFile.isDirectory())
    {
      // This empty list is also cached by getLinkedDirs, so a work folder created later is never
      // scanned.
      return resource;
    }

    File[] files = workFile.listFiles(new FilenameFilter()
    {
      public boolean accept(File dir, String name)
      {
        if (name.toLowerCase().endsWith(".link"))
        {
          return true;
        }
        return false;
      }
    });

    for (File f : files)
    {
      resource.add(f);
    }

    return resource;
  }

  /**
   * 获得文件内链接目录的File对象
   * 
   * @param file
   *          .link文件对象
   * @return List<File> .link文件指向的目录集合
   */
  private static List<File> getFileLinkedDir(File file)
  {
    List<File> linkedFiles = new ArrayList<File>();
    @SuppressWarnings("resource")
    InputStream is = null;
    BufferedReader reader = null;
    try
    {
      is = new FileInputStream(file);
      reader = new BufferedReader(new InputStreamReader(is));
      String line = null;
      while ((line = reader.readLine()) != null)
      {
        line = line.trim();
        // Example: the lines "# note", "" and "  /opt/ext  " yield a single File for /opt/ext. The
        // text is decoded with the platform default charset.
        if (line.startsWith("#") || "".equals(line))
        {
          continue;
        }
        linkedFiles.add(new File(line));
      }
    }
    catch (Exception e)
    {}
    finally
    {
      try
      {
        if (reader != null)
        {
          reader.close();
        }
      }
      catch (IOException e)
      {}

      try
      {
        if (is != null)
        {
          is.close();
        }
      }
      catch (IOException e)
      {}
    }

    // A read failure is swallowed in the catch above, so the entries read before it are still
    // returned.
    return linkedFiles;
  }
}
