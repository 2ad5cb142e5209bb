/*
 * Counts the entries directly inside the directory at path and reports whether that count has
 * reached the limit; any failure while listing is logged and treated as zero entries.
 */
package app.httpdns;

import logging.Log;

import java.io.File;

public class DirectoryFullCheck extends BaseCheck {
  public String path;
  public DirectoryFullCheck(int checkCount,String path,BaseCheck baseCheck){
    super(baseCheck);
    this.path=path;
  }

  // true once the directory holds 30 or more entries
  @Override
  public boolean isOverFileLimit() {
    int count =0;
    try {
      File file = new File(path);
      if (file.exists()) {
        // If path names a regular file, list() returns null and the resulting exception is caught
        // below, so count stays 0 and the check reports false.
        count = file.list().length;
      }
    }catch (Throwable e){
      Log.errorWithCause("fus", "gfn", e);
    }
    return count >= 30;
  }
}
