/*
 * Lists the files in one directory that carry a given suffix, doing so once at construction, and
 * keeps their names for getNames. SHORT mode stores each file name with the suffix cut off, and
 * FULL mode stores canonical paths. Errors are printed to standard output and leave the list empty
 * or partial, so getNames always returns an array.
 */
package amn.base;

import java.io.File;
import java.util.Vector;

public class FileLoader
{
	public static enum Mode {SHORT, FULL };
	
	private File file;
	private Vector<String> _names;
	
	public FileLoader(String path)
	{
		initialize(path, ".class", Mode.SHORT);
	}
	
	public FileLoader(String path, String ext)
	{
		initialize(path, ext, Mode.SHORT);
	}
	
	public FileLoader(String path, String ext, Mode mode)
	{
		initialize(path, ext, mode);
	}
	
	private void initialize(String path, String ext, Mode mode)
	{
		_names = new Vector<String>();
		
		file = new File(path);
		
		try
		{
			// listFiles returns null when the path is not a readable directory; the loop then
			// throws NullPointerException, which is caught below and leaves the list empty.
			File[] files = file.listFiles(new FileFilter(ext));
			String name = "";
	
			switch(mode)
			{
				case SHORT:
					
					for(int i = 0 ; i < files.length; i++)
					{
						name = files[i].getName();	
						// For example "Piece.class" with the suffix ".class" becomes "Piece".
						name = name.substring(0, name.length()-ext.length());
						_names.add(name);
					}
					
					break;
					
				case FULL:
					
					for(int i = 0 ; i < files.length; i++)
						_names.add(files[i].getCanonicalPath());
					
					break;
			}
		}
		catch(ArrayStoreException e1)
		{
			System.out.println("Nao pode armazernar no Vetor");
		}
		catch(NullPointerException e2)
		{
			System.out.println("Existe Ponteiro null");
		}
		catch(Exception e3)
		{
			System.out.println("Ocorreru um erro nao identificado");
		}
	}
	
	public String[] getNames()
	{
		return _names.toArray(new String[_names.size()]);
	}
}
