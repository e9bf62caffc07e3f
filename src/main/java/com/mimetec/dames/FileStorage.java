/*
 * Keeps small string values in named files in the app's private files folder through static
 * methods that share one Context; init must run before exists, read or write, since all of them
 * use it.
 */
package com.mimetec.dames;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Small named settings files (such as Theme.xml holding "1") in the app's private files folder.
 */
public final class FileStorage
{
	private static Context context;

	public static void init(Context c)
	{
		context = c.getApplicationContext();
	}

	public static boolean exists(String name)
	{
		return new File(context.getFilesDir(), name).exists();
	}

	public static String read(String name)
	{
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(name))))
		{
			// Only the first line is returned, and a missing file or read failure yields null
			// instead.
			return reader.readLine();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static void write(String name, String value)
	{
		// MODE_PRIVATE replaces any earlier contents of the file rather than appending.
		try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE))
		{
			out.write(value.getBytes());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
