/*
 * Extracts a zip archive into a target directory and returns the full paths of the entries it
 * handled. The constructor creates that directory up front. unzip then walks the entries in order
 * and picks each output name from a prefix rule. It skips ".nfo" names and any entry whose
 * resolved path lands outside the directory, and copies file data through buffered streams. Any
 * exception is logged and ends the loop, so the returned list holds only the entries handled
 * before the error.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
  private String _zipFile;
  private String _location;
  private String _fileNamePrefix;
  /**
   * location is joined directly to entry names with no separator added, so it should end with one.
   * Passing an empty string makes _dirChecker create location itself.
   */
  public Decompress(String zipFile, String location, String fileNamePrefix) {
    _zipFile = zipFile;
    _location = location;
    _fileNamePrefix = fileNamePrefix;
    _dirChecker("");
  }

  public ArrayList<String> unzip() {
	  
	  ArrayList<String> targetFileList = new ArrayList<String>();
    try  {
      FileInputStream fin = new FileInputStream(_zipFile);
      ZipInputStream zin = new ZipInputStream(fin);
      BufferedInputStream bis = new BufferedInputStream(zin);
      ZipEntry ze = null;
      while ((ze = zin.getNextEntry()) != null) {
      	boolean tokenFound = false;
      	// Only the part of the prefix before the first "(" is compared, split on underscores. For
      	// example, prefix "Show_S01E02(1)" gives the tokens "Show" and "S01E02". If any non-blank
      	// token, with colons removed, appears in the entry name, the entry keeps its own name;
      	// otherwise the prefix is put in front of it.
      	String compareString = _fileNamePrefix.split("[(]")[0];
      	
      	String tokens[] = compareString.split("_");
      	for (String token : tokens) {
      		if (token.trim().length() > 0) {
	      		if (ze.getName().contains(token.replace(":", ""))) {
	      			tokenFound = true;
	      			break;
	      		}
      		}
      	}
      	
      	
      	String fileName = null;
      	
      	if (tokenFound) {
      		fileName = ze.getName();
      	} else {
      		fileName = _fileNamePrefix.concat(ze.getName());
      	}
      	
		// Entries whose final name ends in ".nfo" are neither written nor listed; the next
		// getNextEntry call moves past them.
		if (!fileName.endsWith(".nfo")) {
        	// The prefixed name must resolve inside location, and for directories so must the raw
        	// entry name. Otherwise the entry is logged and skipped.
        	if (!_isInsideLocation(_location + fileName)
        			|| (ze.isDirectory() && !_isInsideLocation(_location + ze.getName()))) {
        		Log.w("Decompress", "Skipping " + ze.getName());
        		zin.closeEntry();
        		continue;
        	}
        	// The path is listed before anything is written, so directory entries appear in the
        	// result too.
        	targetFileList.add(_location + fileName);
        	Log.v("Decompress", "Unzipping " + fileName);

          if(ze.isDirectory()) {
            // Directories are created from the raw entry name, not the prefixed one.
            _dirChecker(ze.getName());
          } else {
            // A prefixed name's folder may be missing, as directory entries keep their raw name.
            new File(_location + fileName).getParentFile().mkdirs();
            FileOutputStream fout = new FileOutputStream(_location + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            int size;
            byte[] buffer = new byte[1024];
            // bis wraps zin, and ZipInputStream returns -1 at the end of the current entry, so
            // this loop copies exactly one entry.
            while ((size = bis.read(buffer, 0, buffer.length)) >= 0) {
              bos.write(buffer, 0, size);
            }

            bos.close();
            fout.close();
            zin.closeEntry();
          }
        }
      }
      bis.close();
      zin.close();
    } catch (Exception e) {
      Log.e("Decompress", "unzip", e);
    }
    
    return targetFileList;
  }

  private boolean _isInsideLocation(String path) throws IOException {
    // Both paths are made canonical so that "..", "." and symbolic links are resolved before
    // comparing. Adding the separator to base stops a sibling such as "/data/subs2" from matching
    // a base of "/data/subs".
    String base = new File(_location).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
  }

  private void _dirChecker(String dir) {
    File f = new File(_location + dir);
    // mkdirs also creates any missing parent directories; its result is not checked.
    if(!f.isDirectory()) {
      f.mkdirs();
    }
  }
}
