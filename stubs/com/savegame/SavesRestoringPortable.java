// Stand-in for the save-restoring add-on, which no registry here serves.
package com.savegame;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SavesRestoringPortable {
	// Moves a backup in savegame/<package> on external storage into the files folder, once.
	public static void DoSmth(Context context) {
		File backup = new File(Environment.getExternalStorageDirectory(),
				"savegame/" + context.getPackageName());
		File[] files = backup.listFiles();
		if (files == null)
			return;
		for (File file : files)
			file.renameTo(new File(context.getFilesDir(), file.getName()));
		backup.delete();
	}
}
