/*
 * Zips one folder into an archive file using zip4j. The constructor deletes any existing archive
 * and rejects a missing folder before zip() can run. zip() uses default ZipParameters with no
 * split archive and reports failure as false.
 */
package com.samsung.android.hostmanager.utils;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

public class Compress {

	private String _zipFile; 
	private String _folder; 

	public Compress(String zipFile, String folder) throws IllegalArgumentException { 
		_zipFile = zipFile; 
		_folder = folder; 

		_zipChecker();
	} 

	public boolean zip() { 
		try  
		{ 
			ZipFile zipFile = new ZipFile(_zipFile); 
			ZipParameters parameters = new ZipParameters(); 
			zipFile.createZipFileFromFolder(_folder, parameters, false, 0L); 
		} 
		catch (ZipException e)  
		{ 
			e.printStackTrace(); 
			return false;
		} 
		return true;
	} 

	private void _zipChecker() throws IllegalArgumentException { 
		File f = new File(_zipFile); 
		if (f.exists()) {
			f.delete(); 
		}
		File folder = new File(_folder); 
		// Also throws when the path exists but is a plain file.
		if (!folder.isDirectory() || !folder.exists()) {
			throw new IllegalArgumentException("Folder " + _folder + " does not exist");
		} 
			
	} 
}
