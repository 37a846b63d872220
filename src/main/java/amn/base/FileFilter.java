/*
 * Accepts directory entries whose names end with a given suffix, ".class" by default.
 */
package amn.base;

import java.io.File;
import java.io.FilenameFilter;

class FileFilter implements FilenameFilter
{
	private String Extensao;
	
	public FileFilter()
	{
		Extensao = ".class";
	}
	
	public FileFilter(String ext)
	{
		Extensao = ext;
	}
	
	public boolean accept(File dir, String name)
	{
		if(name.endsWith(this.Extensao))
		{
			return true;
		}
		return false;
	}
}
